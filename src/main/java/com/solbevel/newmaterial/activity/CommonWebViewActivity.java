/*
 * Hosts one WebView screen whose page is chosen by the "title" intent extra. initData maps each
 * known title to a relative or absolute address, often with ids and the signed-in user id packed
 * by AESUtil.produceParams into a single param value, and loads the result through
 * StringUtil.addPrestrIf. The page talks back through the "MyBrowserAPI" JavaScript bridge, whose
 * JSON messages are routed to login, report download and payment, sharing, SMS invitation or photo
 * upload, while the native side pushes lifecycle events into the page's handlePageCallBack
 * function. Requests sent with the ADD_TOCAR, GET_SHUOMING, MAKE_ORDER, ADD_DOWN_LOAD or
 * GET_SHARE_LINK codes answer in this activity's own onSucceed, and the others use inline
 * listeners. Fields such as title, url, mCallBack, imgs, mXieyiBean and resultShuoming are shared
 * across these paths, and initView (which calls initWebView) must run before initData touches
 * webView.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FileUpLoadResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.LiveMeetingFujianBean;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.OrderShareBean;
import com.solbevel.newmaterial.bean.ShareBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.XieyiBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.AESUtil;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.FileUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;
import com.solbevel.newmaterial.view.ActionSheetShopMallDialog;
import com.solbevel.newmaterial.view.WebChromeClientEx;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 公用WebView
 * 1：加载url
 * 2：js调用原生
 * 3：原生调用js
 */
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Created in initWebView from the layout. Every later loadUrl, reload, goBack or bridge call
     * uses this one instance, so initWebView must have run before initData or onResume reach it;
     * onPause is the only caller that checks it for null.
     */
    private WebViewSynCookie webView;
    /**
     * Read from the "title" extra in initView and never changed afterwards. It is the key for
     * nearly every branch in initData, bindEvent, onClickEvent, toBuy, addToCar, notifyCarCount
     * and onKeyDown, so a caller's string must match these literals exactly or the page gets no
     * URL and no share action.
     */
    private String title;
    private ProgressBar progress;
    /**
     * Request code used when the JavaScript bridge opens LoginActivity; onActivityResult reruns
     * initData under this code, which rebuilds the URL (now with user_id when user info exists)
     * and loads it again.
     */
    private final int LOGIN_TAG = 200;
    /**
     * With true, the layout's own toolbar rl_toolBar is shown over the page and fades in on
     * scroll; with false the base title bar is used and rl_toolBar is hidden.
     */
    private boolean istransbar = false;
    private boolean showTitle = false;//显示title
    private TextView titleTv;
    /**
     * Set by initData when the user is signed in while the page is built, except on "广场需求详情",
     * which keeps it false. onResume reads it together with canReload before deciding to reload.
     */
    private boolean hasLoginInit = false;
    /**
     * Holds the page address built by initData; relative paths and full addresses both end up here
     * and are passed through StringUtil.addPrestrIf just before loading.
     */
    private String url = "";
    private boolean canReload = false;
    /**
     * Lets onResume send the onPageInit event on the first resume only; every resume after that
     * sends onPageResume instead.
     */
    private boolean firstResume = true;
    /**
     * Both shop dialogs are built on first use and then reused, so the product id from the "keyId"
     * extra is bound once. mallDialog leads to direct purchase in toBuy, mallCarDialog to
     * addToCar.
     */
    private ActionSheetShopMallDialog mallDialog;
    private ActionSheetShopMallDialog mallCarDialog;
    /**
     * Share channel set by getShuoMing to "商城" or "团购"; the share branches for those pages and the
     * share dialog in onSucceed send it as "channel".
     */
    private String mChannel = "";
    /**
     * Response of the GET_SHUOMING request. It stays null until that response arrives, and the
     * share code then falls back to the plain channel-and-category share.
     */
    private BaseResult resultShuoming;
    /**
     * Keeps the invitation dialog on "订单详情" to a single showing; once it is true, the back key and
     * the back button finish the screen normally.
     */
    private boolean hasShow = false;
    /**
     * finish clears the application's temp page list only when this is true.
     */
    private boolean canClear = false;
    /**
     * Request codes passed to HttpServer.addRequest when this activity itself is the listener;
     * onSucceed switches on them to tell the responses apart, so each must stay unique among those
     * requests.
     */
    private final int ADD_TOCAR = 11;
    private final int GET_SHUOMING = 12;
    private final int MAKE_ORDER = 13;
    private final int ADD_DOWN_LOAD = 14;
    private final int GET_SHARE_LINK = 15;
    /**
     * Download progress overlay. The download listeners show and hide it, and while it is visible
     * the back key opens a cancel/continue sheet instead of navigating.
     */
    private RelativeLayout rl_process;
    private TextView tv_process;
    private RelativeLayout rl_toolBar;
    /**
     * Set only for "订单详情"; onResume then calls getShareResult on every resume so a prize dialog
     * can appear when the user returns.
     */
    private boolean isDingdanDetailPage;
    /**
     * SMS text built from the GET_SHARE_LINK response and read after the contact picker returns.
     * Being static, it is shared by every instance of this activity and keeps its last value
     * between screens.
     */
    public static String msgBody = "";
    /**
     * Request code for the SEND_SMS permission flow; when the permission screen returns under this
     * code, onActivityResult checks the permission again and fetches the share link if it is
     * granted.
     */
    private final int REQUEST_CONTACT_PERMISSION = 111;
    /**
     * Joins the user id and file title in download file names, e.g. user id 42 and title "A/B"
     * give "42==A_B.pdf".
     */
    public static final String SPERATOR = "==";
    /**
     * Request code for the contact picker opened after the invite share link arrives; its result
     * is the contact whose mobile number receives the SMS.
     */
    public static final int GET_CONTACT = 10;
    /**
     * Agreement info filled by getProtocol. While its show_protocol is 1 the buy button shows the
     * agreement dialog first; accepting sets it to 0 so later taps go straight to toBuy.
     */
    private XieyiBean mXieyiBean;

    /**
     * JavaScript function name passed with the latest handleClick call; upLoadImgList later calls
     * it with the uploaded paths, so a newer bridge call replaces the target of an upload still in
     * progress.
     */
    private String mCallBack;
    /**
     * Turned true by the first onPageFinished and never reset here; from then on every onResume
     * also calls handlePageCallBack() with no argument.
     */
    private boolean ifLoadPageFinish;
    /**
     * Last bridge message parsed by handleClick; its type chose the action that ran.
     */
    private HomeBanner banner;
    /**
     * Comma-joined paths of every image uploaded during this activity's life. Each upload appends
     * to it, so the page callback always receives all paths so far, not only the newest batch.
     */
    private String imgs = "";
    /**
     * Attachment button; getLiveMeetingFujian shows it only when the server lists at least one
     * attachment, and a tap opens DownLoadFileActivity after a login check.
     */
    private ImageView iv_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
    }

    /**
     * Reads the display extras and finds the views, then calls initWebView last so the WebView and
     * its clients exist before initData loads the URL.
     */
    @Override
    protected void initView() {
        // 透明状态栏
        istransbar = getIntent().getBooleanExtra("istransbar", false);
        rl_toolBar = findViewById(R.id.rl_toolBar);

        // The custom toolbar path: "showTitle" equal to "1" lets the page title appear in titleTv
        // once the toolbar has faded in.
        if (istransbar) {
            rl_toolBar.setVisibility(View.VISIBLE);
            if ("1".equals(getIntent().getStringExtra("showTitle"))) {
                showTitle = true;
            }
            // A missing keyId defaults to 0, so the toolbar share button is shown unless the
            // caller passes a non-zero int.
            int keyId = getIntent().getIntExtra("keyId", 0);
            if (keyId == 0) {//菜单中设置分享按钮
                findViewById(R.id.shareLl).setVisibility(View.VISIBLE);
            }
            // A statubarcolor of 0 (also the default) makes the status bar transparent and pads
            // rl_toolBar below it; any other value hides the navigation bar and is used as the
            // status bar colour.
            int statubarcolor = getIntent().getIntExtra("statubarcolor", 0);
            if (statubarcolor == 0) {
                setStatusBarColor(R.color.transparent);
                StatusBarUtil.setPaddingSmart(mContext, rl_toolBar);
            } else {
                setNavigationBarVisible(false);
                setStatusBarColor(statubarcolor);
            }
        } else {
            setStatusBarColor(R.color.white);
            rl_toolBar.setVisibility(View.GONE);
        }

        // Resets these two preference flags to false each time this screen is built.
        PreferencesUtils.putBoolean(this, "cardetail", false);
        PreferencesUtils.putBoolean(this, "orderresult", false);
        title = getIntent().getStringExtra("title");
        progress = (ProgressBar) findViewById(R.id.progress);
        rl_process = (RelativeLayout) findViewById(R.id.rl_process);
        tv_process = (TextView) findViewById(R.id.tv_process);
        titleTv = (TextView) findViewById(R.id.titleTv);
        iv_file = (ImageView) findViewById(R.id.iv_file);
        iv_file.setOnClickListener(this);
        initWebView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {            //自动翻转
            case Configuration.ORIENTATION_PORTRAIT:                       //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  //取消全屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:                      //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); //取消强制非全屏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);     //全屏
                break;
        }
    }

    /**
     * Maps the title to a page address in one long if/else chain; only the first matching branch
     * runs, and a title matching none leaves url as it was. Many branches put ids and the user id
     * into a map that AESUtil.produceParams turns into the single param value; user_id is added
     * only when user info exists, so a signed-out user gets the page without it. Because
     * onActivityResult calls this again after login, button setup and the side requests
     * getShuoMing and getProductScore run again then too.
     */
    @Override
    protected void initData() {
        if ("产业园详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            // The "id" extra is concatenated as is; when it is missing Java string concatenation
            // inserts the text "null".
            url = "/app/chanyeyuan_detail1.aspx?id=" + getIntent().getStringExtra("id");
        } else if ("ICP备案".equals(title)) {
            // Absolute addresses skip the param packing and reach addPrestrIf unchanged apart from
            // whatever that method does to full URLs.
            url = "https://beian.miit.gov.cn/";
        } else if ("有材云课堂会员服务协议".equals(title)) {
            url = "/apage/protocol_course.aspx";
        } else if ("国际新材料展".equals(title)) {
            url = "https://m.portal-site.example/app/activity/group_observation.aspx";

        } else if ("落地项目详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/chanyeyuan/luodixiangmu_detail.aspx?id=" + getIntent().getStringExtra("id");
        } else if ("产业链".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/cyl/tree.aspx";
        } else if ("产业链详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/cyl/cyl_detail.aspx?id=" + getIntent().getStringExtra("article_id");
        } else if ("企业详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            // Here the id comes from the "keyId" extra as a String, while the share branch for
            // this title sends the same extra as the category.
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            // This branch and several below put getServerPre in front themselves, whereas most
            // later branches leave a bare relative path for addPrestrIf.
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/cyl/cyl_detail.aspx?param=" + params_str;
        } else if ("邀请好友送会员".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/vip/vip_invite.aspx?param=" + params_str;
        } else if ("大数据".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("root_id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/cyl/tree.aspx?param=" + params_str;
        } else if ("应用下载".equals(title)) {
            setRightButtonVisibility(false);
            HashMap<String, Object> params2 = new HashMap<>();
            // initLinkUrl returns its first argument unchanged, so the page is exactly the
            // "keyUrl" extra and params2 stays unused.
            url = getIntent().getStringExtra("keyUrl");
            url = initLinkUrl(url, params2);
        } else if ("人才企业详细".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("company", getIntent().getStringExtra("keyType"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/rencai/company_detail.aspx?param=" + params_str;
        } else if ("职位描述".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/rencai/rencai_detail.aspx?param=" + params_str;
        } else if ("人才详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/rencai/qiuzhi_detail.aspx?param=" + params_str;
        } else if ("材料应用大数据".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/bigdata/bigdata_yingyong/bigdata_yingyong.aspx?param=" + params_str;
        } else if ("研报详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/yanbao/yanbao_detail.aspx?param=" + params_str;
        } else if ("大V认证".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/weibo/weiboV_tequan.aspx?param=" + params_str;
        } else if ("微博会员介绍".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/weibo/weboM.aspx?param=" + params_str;
            // Adds this activity to the application's temp page list, the same list that finish
            // (when canClear) and the invitation dialog's dismiss clear.
            NewMaterialApplication.getInstance().addTempPages(this);
        } else if ("商品详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            // Shows the shop bar at the bottom of the page, whose buttons bindEvent wires to
            // onClickEvent.
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
            // The badge shows the cart count stored locally under "keyCount"; zero or a missing
            // key hides it, e.g. a stored 3 shows "3".
            int result = PreferencesUtils.getInt(this, "keyCount", 0);
            if (result > 0) {
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText(result + "");
            } else {
                tv_amount.setVisibility(View.GONE);
            }
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/mall/product_detail.aspx?param=" + params_str;
            // Fetches share text and the invite discount for this product; the answer lands in
            // onSucceed under GET_SHUOMING, and mChannel becomes "商城" before it is sent.
            getShuoMing("商城");
        } else if ("积分商品详情".equals(title)) {
            Properties info = new Properties();
            info.setProperty("id", "" + getIntent().getStringExtra("keyId"));
            info.setProperty("title", "我也不知道");
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
            // The points product page reuses the shop bar: the cart icon is hidden and both
            // buttons are relabelled, and its badge reads "KEY_COUNT_SCORE" instead of "keyCount".
            findViewById(R.id.rl_car).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_buy)).setText("立即兑换");
            ((TextView) findViewById(R.id.tv_addtocar)).setText("赚积分");
            TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
            int result = PreferencesUtils.getInt(this, "KEY_COUNT_SCORE", 0);
            if (result > 0) {
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText(result + "");
            } else {
                tv_amount.setVisibility(View.GONE);
            }
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/mall/point_product_detail.aspx?param=" + params_str;
            // Compares the product's point price with the user's points once the answer arrives
            // and may disable the buy button.
            getProductScore(getIntent().getStringExtra("keyId"));
        } else if ("关于我们".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            // Here "keyId" is read as an int with default 0, unlike the String reads in most
            // branches; a caller that stores it as a String gets 0 from getIntExtra.
            params2.put("id", getIntent().getIntExtra("keyId", 0));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("type", "app");
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/my/about_us.aspx?param=" + params_str;
        } else if ("版本说明".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getIntExtra("keyId", 0));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("type", "0");
            // The installed app's version name goes into the param so the server can pick the
            // matching notes.
            params2.put("version", AppUtils.getVersionName(this));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/apage/version_remark.aspx?param=" + params_str;
        } else if ("优惠说明".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/mall/coupon_introduction.aspx?param=" + params_str;
        } else if ("订单详情".equals(title)) {
            // Marks the order page so onResume polls getShareResult and the back paths can offer
            // the invitation dialog once.
            isDingdanDetailPage = true;
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/mall/order_detail.aspx?param=" + params_str;
        } else if ("邀请好友送优惠券".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            url = getIntent().getStringExtra("keyUrl");
            url = initLinkUrl(url, params2);
        } else if ("直播广告".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            url = getIntent().getStringExtra("keyUrl");
            url = initLinkUrl(url, params2);
        } else if ("团购详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/mall/group_buy_detail.aspx?param=" + params_str;
            // Same side request as the product page but with the "团购" channel, which the group-buy
            // share branch and the share dialog then use.
            getShuoMing("团购");
        } else if ("会员权益".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            url = getIntent().getStringExtra("keyUrl");
            url = initLinkUrl(url, params2);
        } else if ("创业服务关于".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/chuangye/about.aspx?param=" + params_str;
        } else if ("科技服务关于".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/keji/about.aspx?param=" + params_str;
        } else if ("研究咨询关于".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/zhiku/about.aspx?param=" + params_str;
        } else if ("产业规划".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/zhiku/chanyeguihua.aspx?param=" + params_str;
        } else if ("投资策略".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/zhiku/touzicelue.aspx?param=" + params_str;
        } else if ("ipo咨询".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/zhiku/ipozixun.aspx?param=" + params_str;
        } else if ("专栏介绍".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/zhuanlan/jieshao.aspx?param=" + params_str;
        } else if ("link_url页面".equals(title)) {
            // Takes this activity out of the application's temp page list, the opposite of
            // addTempPages used by other branches and buttons.
            NewMaterialApplication.getInstance().removeTempPage(this);
            if ("1".equals(getIntent().getStringExtra("showTitle"))) {
                showTitle = true;
            }
            // The default here is 1, so the nav share button appears only when the caller passes
            // keyId 0; with istransbar the toolbar share button is shown as well.
            if (getIntent().getIntExtra("keyId", 1) == 0) {
                setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            }
            if (istransbar) {//透明标题栏时显示分享按钮
                findViewById(R.id.shareLl).setVisibility(View.VISIBLE);
            }
            HashMap<String, Object> params2 = new HashMap<>();
            url = getIntent().getStringExtra("link_url");
            url = initLinkUrl(url, params2);
        } else if ("我的积分".equals(title)) {
            url = NewMaterialApplication.getInstance().getServerPre() + "/app/user/mypoint.aspx";
        } else if ("通讯录邀请有礼".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("group_id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/group/group_invite.aspx?param=" + params_str;
        } else if ("企业名录企业详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/group/company/company_detail.aspx?param=" + params_str;
        } else if ("智力需求详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/ziyuan/zhili/zhilixuqiu_detail.aspx?param=" + params_str;
        } else if ("加工需求详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/ziyuan/gongchang/jiagongxuqiu_detail.aspx?param=" + params_str;
        } else if ("闲置工厂详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/ziyuan/gongchang/factory_detail.aspx?param=" + params_str;
        } else if ("测试需求详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/ziyuan/ceshi/xuqiu_detail.aspx?param=" + params_str;
        } else if ("测试服务详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/ziyuan/ceshi/xiangmu_detail.aspx?param=" + params_str;
        } else if ("测试设备详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/device/detail.aspx?param=" + params_str;
        } else if ("新材料在线VIP会员".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/vip/privilege/privilege_new.aspx?param=" + params_str;
        } else if ("年度会员权益".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/vip/privilege/privilege_compare.aspx?param=" + params_str;
        } else if ("新手礼包".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/coupon/newergifts.aspx?param=" + params_str;
        } else if ("卡包".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/vip/my_vip_card.aspx?param=" + params_str;
        } else if ("邀请兑换详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                params2.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/mall/invite_product_detail.aspx?param=" + params_str;
        } else if (getString(R.string.user_xieyi).equals(title)) {
            url = "/apage/protocol.aspx";
            // Leaves finish from clearing the temp page list when this screen closes.
            canClear = false;
        } else if (getString(R.string.user_yinsi).equals(title)) {
            url = "http://m.portal-site.example/apage/ios_yinsi.aspx";
            canClear = false;
        } else if ("帮助与反馈".equals(title)) {
            // Shows a text button instead of the share icon; its clicks arrive in onClickEvent as
            // nav_right_text and open SuggestActivity.
            setRightButtonText("意见反馈", "#06be6a");
            url = "/app/faq/default.aspx";
        } else if ("指定会议赏金页".equals(title)) {
            // The reward pages share one text button whose click fetches the rule text through
            // getShangeJinJieshao.
            setRightButtonText("赏金规则");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/activity/activity_reward_one.aspx?param=" + params_str;

        } else if ("我的会议赏金页".equals(title)) {
            setRightButtonText("赏金规则");
            url = "/app/activity/activity_reward_all.aspx";

        } else if ("我的课程赏金页".equals(title)) {
            setRightButtonText("赏金规则");
            url = "/app/university/activity_reward_all.aspx?reward_type=course";

        } else if ("开通名片墙会员".equals(title)) {
            url = "/app/card_wall/buy_vip.aspx";

        } else if ("企业号权益".equals(title)) {
            url = "/app/enterprise/quanyi.aspx";

        } else if ("企业号合作意向".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/enterprise/contact_detail.aspx?param=" + params_str;

        } else if ("入驻材料馆".equals(title)) {
            url = "/app/enterprise/ruzhu.aspx";

        } else if ("会员购买帮助更多".equals(title)) {
            url = "/app/faq/list.aspx?id=1093";

        } else if ("会员购买帮助详情".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/faq/detail.aspx?param=" + params_str;

        } else if ("会议发布帮助页".equals(title)) {
            url = "/app/activity/fabu_help.aspx";

        } else if ("买1送3".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/vip/vip_present_app.aspx";

        } else if ("砍价".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("product_id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/bargain/default.aspx?param=" + params_str;

        } else if ("通讯录介绍".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("group_id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/group/group_description.aspx?param=" + params_str;
        } else if ("通讯录邀请有礼".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("group_id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/group/group_invite.aspx?param=" + params_str;
        } else if (getString(R.string.xieyi_baoming).equals(title)) {
            url = "/apage/join_meeting_protocol.aspx";

        } else if (getString(R.string.xieyi_contact).equals(title)) {
            url = "/apage/join_group_protocol.aspx";

        } else if (getString(R.string.vip_xieyi_contact).equals(title)) {
            url = "/apage/vip_protocol.aspx";

        } else if ("专家详情页".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            // showTitle only matters when istransbar is true; then onReceivedTitle writes the page
            // title into the custom toolbar instead of the base title bar.
            showTitle = true;
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/zhiku/zhuanjia_detail.aspx?param=" + params_str;

        } else if ("专家服务".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/zhiku/zhuanjia_fuwu.aspx";

        } else if ("私董会".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/sidonghui.aspx";

        } else if ("成长营".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/chengzhangying.aspx";

        } else if ("商学院".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/shangxueyuan.aspx";

        } else if ("企业号产品".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/enterprise/product_list.aspx?enterprise_id=" + getIntent().getStringExtra("keyId");

        } else if ("投资人详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/touziren_detail.aspx?id=" + getIntent().getStringExtra("keyId");

        } else if ("投资机构详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/touzijigou_detail.aspx?id=" + getIntent().getStringExtra("keyId");

        } else if ("项目详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/project_detail.aspx?id=" + getIntent().getStringExtra("keyId");

        } else if ("项目集详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/chuangye/project_set_detail.aspx?id=" + getIntent().getStringExtra("keyId");

        } else if ("企业号产品详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/enterprise/product_detail.aspx?id=" + getIntent().getStringExtra("keyId");

        } else if ("视频制作服务介绍".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/apage/video/video_jieshao.aspx";

        } else if ("我要投稿".equals(title)) {
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("article_id", getIntent().getIntExtra("keyId", 0));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/apage/tougao.aspx?param=" + params_str;

        } else if ("成长营课程".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            showTitle = true;
            url = "/app/chuangye/course_detail.aspx?id=" + getIntent().getStringExtra("keyId");

        } else if ("口碑".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/koubei/default.aspx";

        } else if ("cmf会员介绍".equals(title)) {
            url = "/app/single_page/cmf_vip_introduce.aspx";

        } else if ("案例详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/clg/anli_detail.aspx?param=" + params_str;

        } else if ("广场需求详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/demand/detail.aspx?param=" + params_str;

        } else if ("需求广场帮助".equals(title)) {
            url = "/app/demand/help.aspx";

        } else if ("材料馆材料详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            HashMap<String, Object> params2 = new HashMap<>();
            params2.put("id", getIntent().getStringExtra("keyId"));
            String params_str = AESUtil.getInstance().produceParams(params2);
            url = "/app/clg/material.aspx?param=" + params_str;

        } else if ("供应链服务介绍".equals(title)) {
            canClear = false;
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/supply_service/default.aspx";
        } else if ("走进终端".equals(title)) {
            canClear = false;
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/clg/terminal_home.aspx";
        } else if ("机构详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/jigou/jigou_detail.aspx?id=" + getIntent().getStringExtra("keyId");
        } else if ("预约来访".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/clg/yue_clg.aspx";
        } else if ("了解更多".equals(title)) {
            url = "/app/clg/introduce.aspx";
        } else if ("入驻新材料馆".equals(title)) {
            canClear = false;
            url = "/app/clg/ruzhu.aspx";
        } else if ("需求订阅".equals(title)) {
            url = "/app/demand/demand_ding.aspx";
        } else if ("供应详情".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            // keyId is read as an int here, and the share branch for this title reads it the same
            // way.
            url = "/app/supply/supply_detail.aspx?id=" + getIntent().getIntExtra("keyId", 0);
        } else if ("黑钻VIP".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/apage/black_vip.aspx";
        } else if ("了解如何加入会员".equals(title)) {
            setRightButtonDrawable(R.drawable.icon_share_black, "分享");
            url = "/app/activity/clg.aspx?from_type=新材料";
        } else if ("定位权限".equals(title)) {
            url = "/apage/rules/location_rule.aspx";
        } else if ("相机权限".equals(title)) {
            url = "/apage/rules/camera_rule.aspx";
        } else if ("相册权限".equals(title)) {
            url = "/apage/rules/album_rule.aspx";
        } else if ("麦克风权限".equals(title)) {
            url = "/apage/rules/mic_rule.aspx";
        } else if ("账号注销协议".equals(title)) {
            url = "/apage/app_cancel_protocol.aspx";
        }
        // Records that the page was built with a signed-in user; "广场需求详情" keeps hasLoginInit
        // false, the value onResume checks.
        if (NewMaterialApplication.getInstance().isLogin()) {
            hasLoginInit = true;
            if ("广场需求详情".equals(title)) {
                hasLoginInit = false;
            }
        }
        Logger.i(StringUtil.addPrestrIf(url));
        // Relative paths and full addresses alike pass through StringUtil.addPrestrIf; the value
        // logged above and the one loaded here come from the same call on the same input.
        url = StringUtil.addPrestrIf(url);
        webView.loadUrl(url);
    }

    /**
     * Asks the server for agreement info on an id; on status 1 the bean is kept, and when it asks
     * for the agreement, the cart icon and add-to-cart button are hidden so only the buy button
     * remains, which then shows the agreement first. Failures and other statuses change nothing.
     */
    private void getProtocol(String id) {
        RequestJavaBean<BaseResult<XieyiBean>> request = new RequestJavaBean<>
                (UrlConstants.GET_PROTOCOOL, RequestMethod.POST,
                        new TypeToken<BaseResult<XieyiBean>>() {
                        }.getType());

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // addEncryptMap packs the parameters the same way as the other requests in this activity
        // instead of sending plain form fields.
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<XieyiBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<XieyiBean>> response) {
                BaseResult<XieyiBean> result = response.get();
                if (result.getStatus() == 1) {
                    mXieyiBean = result.getDs();
                    if (mXieyiBean.getShow_protocol() == 1) {
                        findViewById(R.id.rl_car).setVisibility(View.GONE);
                        findViewById(R.id.tv_addtocar).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<XieyiBean>> response) {

            }
        }, true, true);

    }

    /**
     * Requests the attachment list with the caller's parameters and toggles iv_file: a null or
     * empty list hides it, one or more entries show it. A non-1 status or a failure leaves the
     * button as it was.
     */
    public void getLiveMeetingFujian(HashMap<String, Object> params) {
        RequestJavaBean<BaseResult<LiveMeetingFujianBean>> request = new RequestJavaBean<>
                (UrlConstants.GET_ATTATCH, RequestMethod.POST,
                        new TypeToken<BaseResult<LiveMeetingFujianBean>>() {
                        }.getType());
        request.addEncryptMap(params);

        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<LiveMeetingFujianBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<LiveMeetingFujianBean>> response) {
                BaseResult<LiveMeetingFujianBean> result = response.get();
                if (result.getStatus() == 1) {
                    List<LiveMeetingFujianBean.ListAttachBean> list_attach = result.getDs().getList_attach();
                    if (list_attach == null || list_attach.size() == 0) {
                        iv_file.setVisibility(View.GONE);
                    } else {
                        iv_file.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<LiveMeetingFujianBean>> response) {

            }
        }, true, false);
    }


    /**
     * 获取商品积分
     */
    private void getProductScore(String id) {
        // Fetches the point price of one product; the value is read from the raw JSON ("ds" then
        // "point_price") rather than from a typed bean.
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_PRODUCT_POINT,
                RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        Log.i("TAG", "-----------------productId--------------" + id);
        requestJavaBean.addEncryptMap(params);

        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    JSONObject jsonObject = baseResult.getJsonObject();
                    int point_price = jsonObject.optJSONObject("ds").optInt("point_price");
                    // Only signed-in users get the comparison; e.g. 300 points against a price of
                    // 500 greys the button out with "积分不足" and disables it, while 500 or more
                    // relabels it and enables it. Signed-out users keep the label set in initData.
                    if (NewMaterialApplication.getInstance().isLogin()) {
                        if (NewMaterialApplication.getInstance().getUserInfo().getPoint() < point_price) {
                            ((TextView) findViewById(R.id.tv_buy)).setText("积分不足");
                            ((TextView) findViewById(R.id.tv_buy)).setEnabled(false);
                            ((TextView) findViewById(R.id.tv_buy)).setBackgroundColor(Color.parseColor("#cccccc"));
                        } else {
                            ((TextView) findViewById(R.id.tv_buy)).setText("立即兑换");
                            ((TextView) findViewById(R.id.tv_buy)).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    /**
     * Wires the bottom bar, toolbar back and toolbar share views to onClickEvent; they are wired
     * on every page, hidden or not.
     */
    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_car).setOnClickListener(this);
        findViewById(R.id.tv_addtocar).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.back_current).setOnClickListener(this);
        findViewById(R.id.shareLl).setOnClickListener(this);
        // On the order page the title-bar back button is replaced: the first press shows the
        // invitation dialog unless the caller passed keyShow -1, and later presses finish the
        // screen.
        if ("订单详情".equals(title)) {
            setBackListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().getIntExtra("keyShow", 0) != -1 && !hasShow) {
                        hasShow = true;
                        showYaoqingDialog();
                    } else {
                        finish();
                    }
                }
            });
        }
    }


    /**
     * Runs on every return to the screen: an optional reload after login, the order-page share
     * poll, then lifecycle notices to the page. The JavaScript calls are sent even if the page is
     * still loading, and they only have an effect when the page defines handlePageCallBack.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when reloading is allowed, the page was not built while signed in and the
        // user is signed in now; hasLoginInit is set first so later resumes do not reload again,
        // except on "广场需求详情".
        if (canReload && !hasLoginInit && NewMaterialApplication.getInstance().isLogin()) {
            hasLoginInit = true;
            if ("广场需求详情".equals(title)) {
                hasLoginInit = false;
            }
            webView.reload();
        }

        Logger.e("reload ************************");
        // Checks on each return whether the order earned a share prize; the dialog appears from
        // the response.
        if (isDingdanDetailPage) {
            getShareResult();
        }

        // After the first completed load every resume also calls handlePageCallBack with no
        // argument, on top of the event call below.
        if (ifLoadPageFinish) {
            webView.loadUrl("javascript:handlePageCallBack()");
            Log.i("TAG", "**************************加载handlePageCallBack()方法************************");

        }

        if (firstResume) {
            // 页面状态： onPageInit（只回调一次）
            firstResume = false;
            webView.loadUrl("javascript:handlePageCallBack({\"event_type\":\"onPageInit\"})");
        } else {
            // 页面状态：onPageResume
            webView.loadUrl("javascript:handlePageCallBack({\"event_type\":\"onPageResume\"})");
        }
    }

    /**
     * Tells the page it is going out of view, then pauses the first video element in the document
     * so playback stops while the activity is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // 页面状态：onPageOut
            webView.loadUrl("javascript:handlePageCallBack({\"event_type\":\"onPageOut\"})");
            webView.loadUrl("javascript: " + "(function(){ var video = document.getElementsByTagName('video')[0]; video.pause(); })()");
        }
    }

    /**
     * Polls the order's share state. When is_pop is 1 a centred dialog shows the title, and its
     * button claims prize_id through getJiangping; closing it claims nothing. The dialog is
     * skipped if the activity was destroyed before the response arrived.
     */
    private void getShareResult() {
        RequestJavaBean<BaseResult<OrderShareBean>> request = new RequestJavaBean<>
                (UrlConstants.GET_SHARE_RESULT, RequestMethod.POST,
                        new TypeToken<BaseResult<OrderShareBean>>() {
                        }.getType());

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("keyId"));
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<OrderShareBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<OrderShareBean>> response) {
                BaseResult<OrderShareBean> result = response.get();
                if (result.getStatus() == 1) {
                    final OrderShareBean shareBean = result.getDs();
                    if (shareBean != null) {
                        if (shareBean.getIs_pop() == 1) {
                            final Dialog mDialog = new Dialog(mContext, R.style.CustomDialog);
                            final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_get, null);
                            ((TextView) view.findViewById(R.id.contentTv)).setText(shareBean.getTitle());
                            view.findViewById(R.id.closeIv).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });
                            view.findViewById(R.id.btnOneTv).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                    getJiangping(shareBean.getPrize_id());
                                }
                            });
                            mDialog.setContentView(view);
                            mDialog.setCanceledOnTouchOutside(false);
                            Window window = mDialog.getWindow();
                            WindowManager.LayoutParams params = window.getAttributes();
                            params.gravity = Gravity.CENTER;
                            // Width is the screen width minus 40 dp as converted by
                            // ScreenUtils.dpToPxInt, e.g. 1080 px minus 120 px gives 960 px when
                            // that conversion returns 120.
                            params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(params);
                            if (!isDestroyed())
                                mDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<OrderShareBean>> response) {

            }
        }, true, true);
    }

    /**
     * Claims the prize with its id and shows the server's message only on status 1; other statuses
     * and failures are silent.
     */
    private void getJiangping(int id) {
        RequestJavaBean<BaseResult> requestBean = new RequestJavaBean<>
                (UrlConstants.GET_SHARE_PRIZE, RequestMethod.POST, BaseResult.class);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        requestBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    showToast(result.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Single click dispatcher for the bottom bar, toolbar, nav buttons and iv_file.
     * nav_right_button falls through to shareLl, so both share buttons take the same title-based
     * share path.
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.nav_right_button:
            case R.id.shareLl: {
                // Share style depends on the title: detail pages send an article_id to
                // shareDetailCommon, list-like pages send channel and category to SHARE_LIST_LINK,
                // and link pages send the WebView's current address to SHARE_LINK. A title not
                // listed does nothing.
                if ("产业园详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("id"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("产业链".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "产业链");
                    params.put("category", 0);
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("产业链详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "产业链");
                    params.put("category", getIntent().getStringExtra("article_id"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("大数据".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "大数据列表");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("企业详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "大数据详情");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("人才企业详细".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "人才企业");
                    params.put("category", getIntent().getStringExtra("keyType"));
                    if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                        params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
                    }
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("职位描述".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("人才详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("材料应用大数据".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("研报详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("大V认证".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "大V权益");
                    params.put("category", 0);
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("微博会员介绍".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "微博会员介绍");
                    params.put("category", 0);
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("商品详情".equals(title)) {
                    try {
                        // When the GET_SHUOMING response says isShow is 1, its content and the
                        // product id are passed to the share call too; a missing response, another
                        // status, isShow not 1, or any JSON exception falls back to the plain
                        // channel-and-category share.
                        if (resultShuoming != null && resultShuoming.getStatus() == 1) {
                            JSONObject isShow = resultShuoming.getJsonObject();
                            if (isShow.getInt("isShow") == 1) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("channel", mChannel);
                                params.put("category", getIntent().getStringExtra("keyId"));
                                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, resultShuoming.getJsonObject().getString("content"), getIntent().getStringExtra("keyId"), params);
                            } else {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("channel", mChannel);
                                params.put("category", getIntent().getStringExtra("keyId"));
                                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                            }
                        } else {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("channel", mChannel);
                            params.put("category", getIntent().getStringExtra("keyId"));
                            ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("channel", mChannel);
                        params.put("category", getIntent().getStringExtra("keyId"));
                        ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                    }


                } else if ("积分商品详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "积分商城");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("关于我们".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "关于我们");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("版本说明".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "版本说明");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("优惠说明".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "优惠说明");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("订单详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "订单详情");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("邀请好友送优惠券".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "邀请好友送优惠券");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("直播广告".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "直播");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("团购详情".equals(title)) {
                    try {
                        if (resultShuoming != null && resultShuoming.getStatus() == 1) {
                            JSONObject isShow = resultShuoming.getJsonObject();
                            if (isShow.getInt("isShow") == 1) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("channel", mChannel);
                                params.put("category", getIntent().getStringExtra("keyId"));
                                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, resultShuoming.getJsonObject().getString("content"), getIntent().getStringExtra("keyId"), params);
                            } else {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("channel", mChannel);
                                params.put("category", getIntent().getStringExtra("keyId"));
                                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                            }
                        } else {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("channel", mChannel);
                            params.put("category", getIntent().getStringExtra("keyId"));
                            ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("channel", mChannel);
                        params.put("category", getIntent().getStringExtra("keyId"));
                        ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                    }


                } else if ("创业服务关于".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "创业服务关于");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("科技服务关于".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "科技服务关于");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("研究咨询关于".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "智库关于");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("产业规划".equals(title)) {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "产业规划");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("投资策略".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "投资策略");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("ipo咨询".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "ipo咨询");
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("邀请好友送会员".equals(title)) {
                    showShareDialog();
                } else if ("link_url页面".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Shares the address the WebView shows now, which after in-page navigation can
                    // differ from the URL first loaded.
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("企业号产品".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("企业名录企业详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "企业名录企业");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("智力需求详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("加工需求详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("闲置工厂详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("测试需求详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "测试共享详情");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("测试服务详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "测试共享详情");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("测试设备详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "设备详情");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("落地项目详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("id"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("邀请兑换详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "邀请兑换详情");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(mContext).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("砍价".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params, ShareUtils.PLATFORM_OUTER);
                } else if ("买1送3".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("专家详情页".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("专家服务".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "专家服务介绍");
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("投资人详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("投资机构详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("私董会".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "私董会");
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("成长营".equals(title)) {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "成长营");
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("商学院".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "商学院");
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("项目详情".equals(title)) {

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("项目集详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "项目集");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(mContext).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                } else if ("企业号产品详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("视频制作服务介绍".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("成长营课程".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "成长营课程");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("口碑".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("案例详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("广场需求详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "需求广场");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("材料馆材料详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("article_id", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(this).shareDetailCommon(params);
                } else if ("机构详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "测试机构");
                    params.put("category", getIntent().getStringExtra("keyId"));
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("走进终端".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("供应链服务介绍".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("预约来访".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("供应详情".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("channel", "供应");
                    params.put("category", getIntent().getIntExtra("keyId", 0));
                    ShareUtils.getInstance(mContext).shareListCommon(params);
                } else if ("黑钻VIP".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                } else if ("了解如何加入会员".equals(title)) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("link_url", webView.getUrl());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LINK, params);
                }
                break;
            }
            // Steps back in the page history first and finishes only when there is no history
            // left.
            case R.id.back_current:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            // Adds this screen to the temp pages, then shows the agreement dialog when mXieyiBean
            // asks for it and otherwise goes straight to toBuy.
            case R.id.tv_buy:
                NewMaterialApplication.getInstance().addTempPages(this);
                if (mXieyiBean != null && mXieyiBean.getShow_protocol() == 1) {
                    showXieyiDialog();
                } else {
                    toBuy();
                }
                break;
            case R.id.tv_addtocar:
                // On points products this opens the earn-points screen after a login check; other
                // products open the shop dialog, and addToCar posts quantity 1 whatever count the
                // dialog returns.
                if ("积分商品详情".equals(title)) {
                    if (LoginUtils.checkLogin(mContext)) {
                        startActivity(new Intent(mContext, ScoreGetActivity.class));
                    }
                } else {
                    NewMaterialApplication.getInstance().addTempPages(this);
                    if (mallCarDialog == null) {
                        mallCarDialog = new ActionSheetShopMallDialog(mContext).builder(getIntent().getStringExtra("keyId")).onResult(new ActionSheetShopMallDialog.OnGoodResultListener() {
                            @Override
                            public void onGoodResult(String id, int count) {
                                addToCar(id);
                            }
                        });
                    }
                    if (!isDestroyed())
                        mallCarDialog.show();
                }
                break;
            // Opens the points cart or the normal cart depending on the title; both add this
            // screen to the temp pages first.
            case R.id.rl_car:
                if ("积分商品详情".equals(title)) {
                    NewMaterialApplication.getInstance().addTempPages(this);
                    startActivity(new Intent(this, ShoppingScoreCartActivity.class));
                } else {
                    NewMaterialApplication.getInstance().addTempPages(this);
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                }
                break;
            // The text button means feedback on the help page and reward rules on the three reward
            // pages; other titles ignore it.
            case R.id.nav_right_text:
                if ("帮助与反馈".equals(title)) {
                    startActivity(new Intent(mContext, SuggestActivity.class));
                } else if ("指定会议赏金页".equals(title) || "我的会议赏金页".equals(title) || "我的课程赏金页".equals(title)) {
                    getShangeJinJieshao();
                }
                break;
            case R.id.iv_file:
                String keyId = getIntent().getStringExtra("keyId");
                int articleId = 0;
                // An empty or missing keyId gives article 0; otherwise it must be a decimal
                // integer string, since Integer.valueOf throws NumberFormatException on anything
                // else.
                if (!TextUtils.isEmpty(keyId)) {
                    articleId = Integer.valueOf(keyId);
                }
                if (LoginUtils.checkLogin(this)) {
                    Intent intent = new Intent(this, DownLoadFileActivity.class);
                    intent.putExtra("article_id", articleId);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * 获取赏金介绍文字
     */
    private void getShangeJinJieshao() {
        // Requests the reward rule text with type 9 and shows it in showShangjingDialog on status
        // 1; failures are silent.
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>
                (UrlConstants.GETJIESHAO, RequestMethod.POST, BaseResult.class);

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 9);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    showShangjingDialog(result.getContent());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Centred, non-cancellable-by-outside-touch dialog showing the given text with a confirm
     * button that only dismisses it.
     */
    private void showShangjingDialog(String content) {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shangjing, null);
        view.findViewById(R.id.confirmTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ((TextView) view.findViewById(R.id.contentTv)).setText(content);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Four fifths of the screen width; multiplying before dividing keeps integer precision,
        // e.g. 1080 * 4 / 5 = 864 px.
        params.width = ScreenUtils.getScreenWidth(mContext) * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        if (!isDestroyed())
            dialog.show();
    }

    /**
     * Full-screen dialog that loads the agreement page into its own WebViewSynCookie; cancel only
     * closes it, and mXieyiBean must be non-null when this runs.
     */
    private void showXieyiDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_xieyi, null);

        ((TextView) view.findViewById(R.id.titleTv)).setText(mXieyiBean.getProtocol_title());
        ((WebViewSynCookie) view.findViewById(R.id.webView)).loadUrl(StringUtil.addPrestrIf(mXieyiBean.getProtocol_url()));

        ((TextView) view.findViewById(R.id.comfirmTv)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Clearing the flag on the shared bean means the next buy tap skips this dialog;
                // the purchase then continues in toBuy.
                mXieyiBean.setShow_protocol(0);
                toBuy();
            }
        });

        ((TextView) view.findViewById(R.id.cancleTv)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        if (!isDestroyed())
            dialog.show();
    }

    /**
     * Bottom sheet of share targets for the "invite" channel. Each item dismisses the sheet before
     * asking ShareUtils for that platform's share URL, and the same params map is reused by every
     * item.
     */
    public void showShareDialog() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("channel", "invite");

        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_share_yaoqing, null);
        dialog.setContentView(subView);

        subView.findViewById(R.id.ll_weixin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtils.getInstance(CommonWebViewActivity.this).getShareUrl("Wechat", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        subView.findViewById(R.id.ll_wx_moment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ShareUtils.getInstance(CommonWebViewActivity.this).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        subView.findViewById(R.id.ll_qq_ad).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                ShareUtils.getInstance(CommonWebViewActivity.this).getShareUrl("QQ", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        //短信
        subView.findViewById(R.id.ll_contact).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The SMS item requests SEND_SMS; once granted, getShareLink fetches the link, and
                // its response opens the contact picker that leads to the SMS composer.
                AndPermission.with(CommonWebViewActivity.this).requestCode(REQUEST_CONTACT_PERMISSION)
                        .permission(Manifest.permission.SEND_SMS).
                        rationale(new PermissionRationaleListener(CommonWebViewActivity.this)).
                        callback(new PermissionCallBackListener(CommonWebViewActivity.this) {
                            @Override
                            protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                                getShareLink();
                            }
                        }).start();
            }
        });
        subView.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!isDestroyed())
            dialog.show();
    }

    /**
     * 去购买各种类型
     */
    private void toBuy() {
        // Points products open CarScoreDetailActivity directly. Other products go through the shop
        // dialog, whose result becomes a one-entry map of product id to count, e.g. {"123": 2},
        // passed as KEY_PARAMS to CarDetailActivity.
        if ("积分商品详情".equals(title)) {
            startActivity(new Intent(this, CarScoreDetailActivity.class)
                    .putExtra("keyId", getIntent().getStringExtra("keyId"))
                    .putExtra("title", "直接购买"));
        } else {
            if (mallDialog == null) {
                mallDialog = new ActionSheetShopMallDialog(mContext).builder(getIntent().getStringExtra("keyId")).onResult(new ActionSheetShopMallDialog.OnGoodResultListener() {
                    @Override
                    public void onGoodResult(String id, int count) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put(id, count);
                        startActivity(new Intent(mContext, CarDetailActivity.class).putExtra("keyId", id)
                                .putExtra("KEY_PARAMS", params)
                                .putExtra("title", "直接购买"));
                    }
                });
            }
            if (!isDestroyed())
                mallDialog.show();
        }
    }

    /**
     * Posts one unit of the product, adding type 1 for points products, with this activity as
     * listener; the answer arrives in onSucceed under ADD_TOCAR, which shows the message and bumps
     * the badge.
     */
    private void addToCar(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("quantity", 1);

        if ("积分商品详情".equals(title)) {
            params.put("type", 1);
        }

        RequestJavaBean<BaseResult> request = new RequestJavaBean<>
                (UrlConstants.MALL_ADD_CAR, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);

        HttpServer.getInstance().addRequest(this, ADD_TOCAR, request, this, true, true);
    }

    /**
     * Increments the locally stored cart count instead of reading it from the server, broadcasts
     * KEY_NOTIFY_CAR_COUNT, and refreshes the badge; e.g. a stored 2 becomes 3 and the badge shows
     * "3". Points products use "KEY_COUNT_SCORE", others "keyCount".
     */
    private void notifyCarCount() {
        if ("积分商品详情".equals(title)) {
            int count = PreferencesUtils.getInt(this, "KEY_COUNT_SCORE", 0);
            PreferencesUtils.putInt(this, "KEY_COUNT_SCORE", ++count);
            sendBroadcast(new Intent().setAction("KEY_NOTIFY_CAR_COUNT"));

            TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
            if (PreferencesUtils.getInt(this, "KEY_COUNT_SCORE", 0) > 0) {
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText(PreferencesUtils.getInt(this, "KEY_COUNT_SCORE", 0) + "");
            } else {
                tv_amount.setVisibility(View.GONE);
            }
        } else {
            PreferencesUtils.putInt(this, "keyCount", PreferencesUtils.getInt(this, "keyCount", 0) + 1);
            sendBroadcast(new Intent().setAction("KEY_NOTIFY_CAR_COUNT"));

            TextView tv_amount = (TextView) findViewById(R.id.tv_amount);
            if (PreferencesUtils.getInt(this, "keyCount", 0) > 0) {
                tv_amount.setVisibility(View.VISIBLE);
                tv_amount.setText(PreferencesUtils.getInt(this, "keyCount", 0) + "");
            } else {
                tv_amount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the channel before sending, so the share paths have it even when the request fails;
     * the response is handled in onSucceed under GET_SHUOMING.
     */
    private void getShuoMing(String channel) {
        mChannel = channel;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("keyId"));
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>
                (UrlConstants.GET_PRODUCT_SHAREINFO, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);

        HttpServer.getInstance().addRequest(this, GET_SHUOMING, request, this, true, false);
    }

    /**
     * Back key order: a visible download overlay opens a cancel/continue sheet, then page history,
     * then the one-time invitation dialog on the order page, then default handling. Choosing
     * cancel in the sheet hides the overlay.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //表示按返回键
            if (rl_process.isShown()) {
                new ActionSheetDialog(this).builder().addSheetItem("取消下载", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                rl_process.setVisibility(View.GONE);
                            }
                        }).addSheetItem("继续下载", ActionSheetDialog.SheetItemColor.Blue, null).setTitle("研报正在下载中,您想？").create().show();

                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if ("订单详情".equals(title)) {
                if (getIntent().getIntExtra("keyShow", 0) != -1 && !hasShow) {
                    hasShow = true;
                    showYaoqingDialog();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Invitation dialog shown once from the order page. Its dismiss listener clears the temp pages
     * and finishes this activity, so any way of closing it ends the screen.
     */
    private void showYaoqingDialog() {
        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_yaoqing, null);
        final Dialog libaoDialog = new Dialog(this, R.style.ActionDialogStyle);
        libaoDialog.setCanceledOnTouchOutside(false);


        libaoDialog.setContentView(subView);

        libaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NewMaterialApplication.getInstance().clearTempPages();
                finish();
            }
        });

        TextView tv_yaoqing = (TextView) subView.findViewById(R.id.tv_yaoqing);
        ImageView iv_buyVip = (ImageView) subView.findViewById(R.id.iv_buyVip);
        tv_yaoqing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite item dismisses (and so finishes this screen) before its login check;
                // the buy-VIP item below dismisses only after a successful check, so a failed
                // check leaves that dialog up.
                libaoDialog.dismiss();

                if (LoginUtils.checkLogin(CommonWebViewActivity.this)) {
                    Intent intent = new Intent(CommonWebViewActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("title", "邀请好友送会员");
                    startActivity(intent);
                }

            }
        });

        iv_buyVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.checkLogin(mContext)) {
                    libaoDialog.dismiss();
                    startActivity(new Intent(CommonWebViewActivity.this, HuiyuanBuyActivity.class));
                }
            }
        });

        ImageView iv_close = (ImageView) subView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                libaoDialog.dismiss();
            }
        });
        if (!isDestroyed())
            libaoDialog.show();
    }


    /**
     * Refreshes the stored profile using the current user id and token and, on status 1, saves it
     * and posts LoginStatusEvent(1) on RxBus. It reads user info and token without null checks, so
     * it needs a signed-in user.
     */
    protected void loadUserInfo() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());

        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<BaseResult<UserInfo>>
                (UrlConstants.USER_API_URL, RequestMethod.POST,
                        new TypeToken<BaseResult<UserInfo>>() {
                        }.getType());
        request.addEncryptMap(params);

        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> result = response.get();
                if (result.getStatus() == 1) {
                    NewMaterialApplication.getInstance().saveUserInfo(result.getDs());
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

            }
        }, true, true);
    }

    /**
     * Clears the application's temp page list after finishing, but only when canClear is true.
     */
    @Override
    public void finish() {
        super.finish();
        if (canClear) {
            NewMaterialApplication.getInstance().clearTempPages();
        }
    }

    /**
     * Sets up the WebView: JavaScript on, a chrome client for progress and titles, a view client
     * for special links and load completion, the MyBrowserAPI bridge, and on the
     * transparent-toolbar path a scroll listener that fades the toolbar in.
     */
    private void initWebView() {
        webView = (WebViewSynCookie) findViewById(R.id.wv_webview);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        WebChromeClientEx chromeClient = new WebChromeClientEx(this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // With the custom toolbar and showTitle, the title is written fully transparent
                // and only becomes visible once scrolling passes the fade range; otherwise the
                // base title bar shows it.
                if (istransbar && showTitle) {
                    titleTv.setText(title);
                    titleTv.setTextColor(Color.parseColor("#00ffffff"));
                } else {
                    setTitleText(title);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels that load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    final String url) {
                // tel: links open the dialer and links ending in .apk open in whatever app handles
                // them; returning true keeps both out of the WebView, while other links load
                // normally.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.endsWith(".apk")) {
                    Uri apkurl = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, apkurl);
                    startActivity(intent);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Flushes cookies, hides the progress bar and marks the first completed load,
                // which onResume uses for the extra handlePageCallBack call.
                webView.flushCookie();
                progress.setVisibility(View.GONE);
                ifLoadPageFinish = true;

            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
        webView.setWebViewClient(webViewClient);

        // Exposed to page JavaScript as MyBrowserAPI. The annotated methods run off the UI thread,
        // so each posts its work through runOnUiThread, and every call returns early unless
        // webView.isAppPage() is true.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(final String jsonMsg) {
                // The one-argument form is the two-argument form with a null callback.
                handleClick(jsonMsg, null);
            }

            @JavascriptInterface
            public void handleClick(final String jsonMsg, final String callBack) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!webView.isAppPage()) {
                            return;
                        }
                        try {
                            Logger.e(jsonMsg);
                            // Stored before the JSON is parsed, so even a message that fails to
                            // parse replaces the callback used by a later image upload.
                            mCallBack = callBack;
                            JSONObject json = new JSONObject(jsonMsg);

                            // Gson maps the JSON onto HomeBanner and its type picks the action: 49
                            // always opens login, 56, 249 and 57 need user info and otherwise open
                            // login, 127 opens the share sheet, 193 opens the picker with
                            // article_id as the maximum count, and anything else goes to
                            // AppUtils.doPageJump. Login returns under LOGIN_TAG and rebuilds the
                            // page.
                            banner = new Gson().fromJson(json.toString(), HomeBanner.class);
                            if (banner != null) {
                                if (banner.getType() == 49) {//去登录
                                    startActivityForResult(new Intent(CommonWebViewActivity.this, LoginActivity.class), LOGIN_TAG);
                                } else if (banner.getType() == 56) {
                                    if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                                        gotoNext(banner);
                                    } else {
                                        startActivityForResult(new Intent(CommonWebViewActivity.this, LoginActivity.class), LOGIN_TAG);
                                    }
                                } else if (banner.getType() == 249) {//下载文件
                                    if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                                        gotoNextFile(banner);
                                    } else {
                                        startActivityForResult(new Intent(CommonWebViewActivity.this, LoginActivity.class), LOGIN_TAG);
                                    }
                                } else if (banner.getType() == 57) {//购买研报
                                    if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                                        showPayDialog(banner);
                                    } else {
                                        startActivityForResult(new Intent(CommonWebViewActivity.this, LoginActivity.class), LOGIN_TAG);
                                    }
                                } else if (banner.getType() == 127) {//分享
                                    showShareDialog();
                                } else if (banner.getType() == 193) {//从相册上传图片
                                    selectPic(banner.getArticle_id());
                                } else {
                                    AppUtils.doPageJump(mContext, banner);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // 网页调用分享
            @JavascriptInterface
            public void handleShare(final String jsonMsg) {
                handleShare(jsonMsg, null);
            }

            // 网页调用分享，type：1 QQ，2 微信，3 朋友圈，4 短信
            @JavascriptInterface
            public void handleShare(final String jsonMsg, final String callBack) {
                // JSON type 1 to 4 selects QQ, Wechat, WechatMoments or SMS, all with the "invite"
                // channel; other values do nothing, and a missing type throws a JSONException that
                // is caught and printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!webView.isAppPage()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(jsonMsg);

                            HashMap<String, Object> params = new HashMap<>();
                            params.put("channel", "invite");
                            switch (json.getInt("type")) {
                                case 1:
                                    //分享到qq
                                    ShareUtils.getInstance(CommonWebViewActivity.this).getShareUrl("QQ", UrlConstants.SHARE_LIST_LINK, params);
                                    break;
                                case 2:
                                    //分享到微信
                                    ShareUtils.getInstance(CommonWebViewActivity.this).getShareUrl("Wechat", UrlConstants.SHARE_LIST_LINK, params);
                                    break;
                                case 3:
                                    //分享到朋友圈
                                    ShareUtils.getInstance(CommonWebViewActivity.this).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);
                                    break;
                                case 4:
                                    //短信
                                    AndPermission.with(CommonWebViewActivity.this).requestCode(REQUEST_CONTACT_PERMISSION)
                                            .permission(Manifest.permission.SEND_SMS).
                                            rationale(new PermissionRationaleListener(CommonWebViewActivity.this)).
                                            callback(new PermissionCallBackListener(CommonWebViewActivity.this) {
                                                @Override
                                                protected void onRequestSuccess(int requestCode, List<String> grantPermissions) {
                                                    getShareLink();
                                                }
                                            }).start();
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }


        }, "MyBrowserAPI");


        setWebView(webView);


        // setOnScrollChangeListener on View needs API 23, so on older devices the toolbar keeps
        // the colour set in initView.
        if (istransbar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                        // i1 is the new vertical scroll offset. From 21 to 499 the toolbar alpha
                        // follows offset/500, e.g. 250 gives 0.5 and alpha byte 127; below 20 it
                        // is fully transparent; from 500 up it is opaque and the title text turns
                        // white.
                        if (i1 < 500 && i1 > 20) {
                            int alpha = mixtureColor("343434", i1 / 500f);
                            RxBus.getDefault().post(new PositionEvent(alpha));
                            titleTv.setTextColor(Color.parseColor("#00ffffff"));
                        } else if (i1 < 20) {
                            int alpha = mixtureColor("343434", 0);
                            RxBus.getDefault().post(new PositionEvent(alpha));
                            titleTv.setTextColor(Color.parseColor("#00ffffff"));
                        } else if (i1 > 20) {
                            int alpha = mixtureColor("343434", 1);
                            RxBus.getDefault().post(new PositionEvent(alpha));
                            titleTv.setTextColor(Color.parseColor("#ffffff"));
                        }
                    }
                });
                // The colour travels through RxBus as a PositionEvent and is applied to rl_toolBar
                // on the main thread; with DROP, events are discarded while the consumer falls
                // behind.
                add(RxBus.getDefault().register(PositionEvent.class, new Consumer<PositionEvent>() {
                    @Override
                    public void accept(PositionEvent positionEvent) throws Exception {
                        rl_toolBar.setBackgroundColor(positionEvent.getPosition());
                    }
                }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
            }
        }
    }

    /**
     * Builds an ARGB int from six hex RGB digits and an alpha from 0 to 1: alpha is scaled to
     * 0..255, truncated and written as hex. E.g. 0.5 gives 127, "7f" and "#7f343434"; alpha above
     * 1 yields three hex digits, which Color.parseColor rejects, so callers keep it within range.
     */
    public static int mixtureColor(String color, float alpha) {
        String alpha_str = Integer.toHexString((int) (alpha * 255));
        // Pads one-digit values, e.g. alpha 0 gives "0" and becomes "00"; 1 gives 255 and "ff".
        String alpha2_str = alpha_str.length() < 2 ? "0" + alpha_str : alpha_str;
        return Color.parseColor("#" + alpha2_str + color);
    }

    /**
     * 选择照片
     */
    private void selectPic(int limit) {
        // Multi-select picker with camera, at most limit images in a two-column grid; an empty
        // result uploads nothing.
        Album.image(mContext) // Image selection.
                .multipleChoice()
                .camera(true)
                .selectCount(limit)
                .columnCount(2)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        if (result.size() > 0) {
                            upLoadImgList(result);
                        }
                    }
                })
                .start();
    }

    /**
     * Opens a file that is already on disk; otherwise it counts the download, places the order,
     * and downloads link_url into the app's external files directory under getFileName, opening
     * the file when the download finishes. A blank link_url only shows a toast.
     */
    private void gotoNext(HomeBanner banner) {
        boolean isDowned = checkDownLoadStatus(banner);
        if (isDowned) {
            startPDFReaderActivity(banner);
        } else {
            /*下载量统计*/
            addDownLoadNum();
            makeOrder();
            if (!StringUtil.isBlank(banner.getLink_url())) {
                String url = banner.getLink_url();

                // Relative links get the server prefix, e.g. "/f/a.pdf" becomes getServerPre()
                // plus "/f/a.pdf"; links starting with "http" are used as they are.
                if (url != null && !url.startsWith("http")) {
                    url = NewMaterialApplication.getInstance().getServerPre() + url;
                }
                // The target name is the same one checkDownLoadStatus and startPDFReaderActivity
                // compute, which is how a finished download is found again later.
                DownloadRequest request = NoHttp.createDownloadRequest(url, getExternalFilesDir(null).getAbsolutePath(), getFileName(banner), false, true);
                HttpServer.getInstance().addDownload(100, request, new DownloadListener() {
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        tv_process.setText("下载出错啦！！！");
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        rl_process.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        tv_process.setText("正在下载 " + progress + "%");
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        rl_process.setVisibility(View.GONE);
                        startPDFReaderActivity(banner);
                    }

                    @Override
                    public void onCancel(int what) {
                        rl_process.setVisibility(View.GONE);
                    }
                });
            } else {
                showToast("文件不存在或已损坏!");
            }
        }
    }

    /**
     * Same flow as gotoNext without the download count and order requests; handleClick uses it for
     * type 249 messages.
     */
    private void gotoNextFile(HomeBanner banner) {
        boolean isDowned = checkDownLoadStatus(banner);
        if (isDowned) {
            startPDFReaderActivity(banner);
        } else {
            if (!StringUtil.isBlank(banner.getLink_url())) {
                String url = banner.getLink_url();

                if (url != null && !url.startsWith("http")) {
                    url = NewMaterialApplication.getInstance().getServerPre() + url;
                }
                DownloadRequest request = NoHttp.createDownloadRequest(url, getExternalFilesDir(null).getAbsolutePath(), getFileName(banner), false, true);
                HttpServer.getInstance().addDownload(100, request, new DownloadListener() {
                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        tv_process.setText("下载出错啦！！！");
                    }

                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        rl_process.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        tv_process.setText("正在下载 " + progress + "%");
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        rl_process.setVisibility(View.GONE);
                        startPDFReaderActivity(banner);
                    }

                    @Override
                    public void onCancel(int what) {
                        rl_process.setVisibility(View.GONE);
                    }
                });
            } else {
                showToast("文件不存在或已损坏!");
            }
        }
    }

    /**
     * Posts the order for the keyId article with user id and token from getUserToken, which has to
     * be non-null here; the MAKE_ORDER response is ignored in onSucceed.
     */
    private void makeOrder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", getIntent().getStringExtra("keyId"));
        params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());

        RequestJavaBean<BaseResult> request = new RequestJavaBean<>
                (UrlConstants.PAY_YANBAO, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);

        HttpServer.getInstance().addRequest(this, MAKE_ORDER, request, this, true, false);
    }

    private void startPDFReaderActivity(HomeBanner banner) {
        String fileName = getFileName(banner);
        String filePath = getFilePath(fileName);

        File file = new File(filePath);
        if (file.exists()) {
            try {
                FileUtils.startActionFile(this, file, "application/*");
            } catch (ActivityNotFoundException anfe) {
                showToast("没有找到相关应用");
            }
        } else {
            showToast("无法读取下载的文件！");
        }
    }

    /**
     * The only test is whether a file exists at the computed path for this user and title.
     */
    private boolean checkDownLoadStatus(HomeBanner banner) {
        String filename = getFileName(banner);
        String pathString = getFilePath(filename);
        File file = new File(pathString);

        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Name is user id, "==", then the title with slashes and backslashes replaced by underscores,
     * plus ".pdf" when the title has no dot. E.g. user 42 and "Q1/Q2 report" give "42==Q1_Q2
     * report.pdf", while "data.xlsx" stays as is.
     */
    private String getFileName(HomeBanner yanbao) {
        String filename = NewMaterialApplication.getInstance().getUserToken().getUser_id() + CommonWebViewActivity.SPERATOR;
        String title = yanbao.getTitle().replace('/', '_').replace('\\', '_');
        if (!title.contains(".")) {
            title += ".pdf";
        }

        filename += title;
        return filename;
    }

    /**
     * Joins the app's external files directory and the file name with "/", the same directory the
     * download requests write to.
     */
    private String getFilePath(String filename) {
        String pathString = getExternalFilesDir(null).getAbsolutePath() + "/" + filename;
        return pathString;
    }


    /**
     * Counts one download of the keyId article; the ADD_DOWN_LOAD response has no case in
     * onSucceed.
     */
    private void addDownLoadNum() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", getIntent().getStringExtra("keyId"));

        RequestJavaBean<BaseResult> request = new RequestJavaBean<>
                (UrlConstants.DOWNLOAD_COUNT_ADD, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, ADD_DOWN_LOAD, request, this, true, false);
    }

    /**
     * Opens the payment sheet for the report's article_id and title; the result comes back through
     * IPayCallBack.
     */
    private void showPayDialog(HomeBanner yanbao) {
        ActionSheetPaylDialog dialog = new ActionSheetPaylDialog(this).builder(new IPayCallBack()).
                setPayMessage(PayUtils.OrderType.ORDER_TYPE_YANBAO.getValue(), yanbao.getArticle_id() + "", yanbao.getTitle());
        if (!isDestroyed())
            dialog.show();
    }

    /**
     * Reloads the page on payment status 0, so the page can show the purchased state, and shows
     * the message for every status.
     */
    class IPayCallBack implements ActionSheetPaylDialog.PayCallBack {
        @Override
        public void payResult(int status, String msg) {
            if (status == 0) {
                webView.reload();
            }
            showToast(msg);
        }
    }

    /**
     * Handles responses of requests sent with this activity as listener, keyed by their request
     * code; codes not listed fall through.
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case ADD_TOCAR:
                BaseResult result = (BaseResult) response.get();
                if (result.getStatus() == 1) {
                    showToast(((BaseResult) response.get()).getMsg());
                    notifyCarCount();
                }
                break;
            case GET_SHUOMING:
                resultShuoming = (BaseResult) response.get();
                // A reduction_per_invite of "0" hides the invite discount row; any other value,
                // including "" when the key is missing, shows it, e.g. "20" produces the text with
                // 20 and a button that opens the invite page.
                String item_price = resultShuoming.getJsonObject().optString("reduction_per_invite");
                if ("0".equals(item_price)) {
                    findViewById(R.id.lijianLl).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.lijianLl).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.lijian)).setText("邀请1名立减" + item_price + "元，");
                    findViewById(R.id.yaoqingTv).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                            intent.putExtra("title", "邀请好友送会员");
                            startActivity(intent);
                        }
                    });
                }

                /*
                 * 分享界面
                 */
                int is_pop_share = resultShuoming.getJsonObject().optInt("pop_share");
                // A pop_share of 1 shows a share dialog with the server message; its share button
                // shares with mChannel and the product id, and closing it shares nothing.
                if (is_pop_share == 1) {
                    // is_pop_share：==1显示分享弹框
                    final String pop_share_msg = resultShuoming.getJsonObject().optString("pop_share_msg");
                    final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_shop_share, null);
                    ((TextView) view.findViewById(R.id.messageTv)).setText("恭喜您\n收到" + pop_share_msg);
                    ((TextView) view.findViewById(R.id.tvTips)).setText(Html.fromHtml("最高减免<font color='#FF5D5A'>500</font>元<br/>分享即可获得"));


                    view.findViewById(R.id.closeIv).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    view.findViewById(R.id.shareTv).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("channel", mChannel);
                            params.put("category", getIntent().getStringExtra("keyId"));
                            ShareUtils.getInstance(CommonWebViewActivity.this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                        }
                    });
                    dialog.setContentView(view);
                    dialog.setCanceledOnTouchOutside(false);
                    if (!isDestroyed())
                        dialog.show();
                }
                break;
            case MAKE_ORDER:
                break;
            // Builds the SMS text from the title, the server prefix plus msg as the link, and
            // zhaiyao, keeps it in msgBody, then opens the contact picker; the SMS is composed
            // when a contact comes back.
            case GET_SHARE_LINK:
                ShareBean share = (ShareBean) response.get();
                if (share.getStatus() == 1) {
                    String img = share.getImg();
                    String link = NewMaterialApplication.getInstance().getServerPre() + share.getMsg();
                    String zhaiyao = share.getZhaiyao();
                    String title = share.getTitle();
                    msgBody = title + "\n申请会员请点击链接 " + link + "\n" + zhaiyao;

                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI)
                            , GET_CONTACT);
                }
                break;
        }
    }

    /**
     * Any failed request sent with this activity as listener only hides the progress dialog.
     */
    @Override
    public void onFailed(int what, Response response) {
        dissmissProgressDialog();
    }

    /**
     * Fetches the invite share link; the response arrives in onSucceed under GET_SHARE_LINK as a
     * ShareBean.
     */
    private void getShareLink() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("channel", "invite");
        RequestJavaBean<ShareBean> request = new RequestJavaBean<>
                (UrlConstants.SHARE_LIST_LINK, RequestMethod.POST, ShareBean.class);
        request.addEncryptMap(params);

        HttpServer.getInstance().addRequest(this, GET_SHARE_LINK, request, this, true, true);
    }

    /**
     * Routes results from the permission screen, the contact picker and login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CONTACT_PERMISSION:
                if (AndPermission.hasPermission(this, Manifest.permission.SEND_SMS)) {
                    getShareLink();
                } else {
                    showToast("无法获取权限,请检查手机是否正常!");
                }
                break;
            // Only a successful pick is used; the picked contact's mobile number, or an empty
            // string when it has none, becomes the SMS recipient.
            case GET_CONTACT:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Cursor contacts = managedQuery(uri, null, null, null, null);
                    if (contacts != null) {
                        // The picker returns one contact, so the first row is the whole answer.
                        contacts.moveToFirst();
                        String contact = getContactPhone(contacts);
                        sendSmsWithBody(contact, msgBody);
                    }

                }
                break;
            // Rebuilds and reloads the page whatever resultCode login returned.
            case LOGIN_TAG:
                initData();
                break;

        }
    }

    /**
     * Uploads every picked image in one multipart request under "Filedata", each named
     * "image.jpg", then adds the returned paths to imgs and calls the stored page callback with
     * the whole list.
     */
    private void upLoadImgList(final ArrayList<AlbumFile> mAlbumFiles) {
        showProgressDialog();
        List<Binary> binaryList = new ArrayList<>();
        for (AlbumFile file : mAlbumFiles) {
            binaryList.add(new FileBinary(new File(file.getPath()), "image.jpg", "image/*"));
        }
        RequestJavaBean<BaseResult<ArrayList<FileUpLoadResult>>> request = new RequestJavaBean<>
                (UrlConstants.UPLOAD_IMAGE_muti, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<FileUpLoadResult>>>() {
                }.getType());
        request.add("Filedata", binaryList);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<FileUpLoadResult>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<FileUpLoadResult>>> response) {
                dissmissProgressDialog();
                BaseResult<ArrayList<FileUpLoadResult>> result = response.get();
                if (result.getStatus() == 1) {
                    // Joins old and new paths with commas, e.g. imgs "a" plus new "b" and "c"
                    // gives "a,b,c," and the trailing comma is trimmed to "a,b,c", sent as
                    // javascript:cb('a,b,c') when mCallBack is "cb".
                    if (imgs.length() > 0) imgs += ",";
                    for (FileUpLoadResult bean : result.getFiles()) {
                        imgs += bean.getPath() + ",";
                    }
                    if (imgs.endsWith(",")) imgs = imgs.substring(0, imgs.length() - 1);

                    webView.loadUrl("javascript:" + mCallBack + "('" + imgs + "')");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<FileUpLoadResult>>> response) {
                dissmissProgressDialog();
            }
        }, true, false);
    }

    /**
     * Reads HAS_PHONE_NUMBER on the picked contact, then queries all its numbers and keeps the
     * last one typed as mobile; other types are skipped, so a contact with only a home number
     * gives an empty string.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneNum = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
        String phoneResult = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人的电话号码列表
            Cursor phone = getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                            + contactId, null, null);
            // Walks every phone row of the contact; a later mobile number overwrites an earlier
            // one.
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    switch (phone_type) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneResult = phoneNumber;
                            break;
                    }
                }
            }
            if (!phone.isClosed()) {
                phone.close();
            }
        }
        return phoneResult;
    }

    /**
     * Opens the SMS app addressed through an smsto: URI with the body prefilled under "sms_body";
     * the user still has to send it.
     */
    public void sendSmsWithBody(String telno, String smsBody) {
        Uri uri = Uri.parse("smsto:" + telno);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    /**
     * Returns link_url unchanged; params is not read.
     */
    private String initLinkUrl(String link_url, HashMap<String, Object> params) {
        return link_url;
    }

    /**
     * RxBus message from the scroll listener to the toolbar subscriber in initWebView; position
     * holds the ARGB colour produced by mixtureColor.
     */
    class PositionEvent {
        private int position;

        public PositionEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
