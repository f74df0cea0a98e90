/*
 * Runs the membership purchase screen: it loads the plan list, the user's coupons, a prize
 * lottery, a scrolling purchase log, FAQ items and four sample content sections, and it opens a
 * payment sheet for the chosen plan. initView builds the header, the embedded web page, every list
 * with its click rules and the request parameter maps; bindEvent wires the plan picker, pay
 * buttons and per-section refresh buttons; initData resets paging and fires the requests, and
 * expects the maps from initView to exist already. Pricing state is shared: curSelectVipInfo,
 * finalPrice, couponId, lijianMoney and couponList are written by loadVipTypeInfo, loadTiket,
 * setCurVipInfo, plan clicks and the coupon dialog, then read by openVIP and the upsell dialogs.
 * Lottery state flows from loadLottery into prizes, through the image listener that inserts the
 * draw button, and into getLotteryAward and showWinDialog.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ContactGroupAdapterForVIP;
import com.solbevel.newmaterial.adapter.HuiyuanFaqAdapter;
import com.solbevel.newmaterial.adapter.ProJectAdapterRcForVIP;
import com.solbevel.newmaterial.adapter.ProductAdapterForVIP;
import com.solbevel.newmaterial.adapter.QuanYiAdapter;
import com.solbevel.newmaterial.adapter.VIPCouponSelectAdapter;
import com.solbevel.newmaterial.adapter.VipTypeAdapter1;
import com.solbevel.newmaterial.adapter.ZhiliaoAdapterForVIP;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.bean.ContactGroupDetailBean;
import com.solbevel.newmaterial.bean.CouponBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.LotteryAward;
import com.solbevel.newmaterial.bean.MarqueeBean;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.bean.Prize;
import com.solbevel.newmaterial.bean.ProductBean;
import com.solbevel.newmaterial.bean.Project;
import com.solbevel.newmaterial.bean.QuanyiBean;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.bean.VipBuySuccessEvent;
import com.solbevel.newmaterial.bean.VipTypeInfoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.DeviceIdUtil;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.utils.UserManagerUtils;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;
import com.solbevel.newmaterial.view.FullyGridLayoutManager;
import com.solbevel.newmaterial.view.GlideUtil;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.solbevel.newmaterial.view.LotteryViewNew;
import com.solbevel.newmaterial.view.MarqueeView;
import com.solbevel.newmaterial.view.WebViewSynCookie;
import com.solbevel.newmaterial.view.endlessrecyclerview.GridSpacingItemDecoration;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员购买
 */
public class HuiyuanBuyActivity extends BaseActivity {
    /**
     * Lists for the project, contact-group, plan-type, mall, encyclopedia and benefit sections;
     * recyclerType is created in bindEvent and the others in initView, so bindEvent-only views are
     * null until it runs.
     */
    private RecyclerView recyclerViewProject;
    private RecyclerView recyclerView_recommentTxl;
    private RecyclerView recyclerType;
    private RecyclerView shopRv;
    private RecyclerView ziliaoRv;
    private RecyclerView quyiRv;

    /**
     * Section adapters; each section's load method clears and refills its adapter, and the
     * listeners attached in initView choose between an upsell dialog and the detail screen.
     */
    private ZhiliaoAdapterForVIP ziliaoAdapter;
    private ContactGroupAdapterForVIP adapter_recommentTxl;// 通讯录
    private QuanYiAdapter quanyiAdapter;
    private ProJectAdapterRcForVIP proJectAdapterRc;
    private ProductAdapterForVIP productAdapter;
    private VipTypeAdapter1 vipTypeAdapter;
    private HuiyuanFaqAdapter faqAdapter;
    /**
     * Registered in onCreate for the "KEY_SHARE_SUCCESS" action and unregistered in onDestroy,
     * both on mContext.
     */
    private RefreshReciver refreshReciver;
    /**
     * Built on the first showYoukeDialog call and reused afterwards, so its view and click
     * listeners are created only once.
     */
    private Dialog accountDialog;
    /**
     * Replaced with a new adapter every time the coupon dialog opens; the confirm button clears
     * the check flags on its data.
     */
    VIPCouponSelectAdapter vipCouponAdapter;
    /**
     * Prize wheel; it receives the prize list from the image listener and getLotteryAward, and
     * reports start and winning through the listener set in initView.
     */
    private LotteryViewNew lotteryView;

    /**
     * Floating pay bar that the scroll listener shows once the page scrolls past 200 px.
     */
    private RelativeLayout rlVIPPay;
    /**
     * tvVIPPay and tvVIPPay1 always carry the same price text and both call openVIP, so every
     * price update writes both of them.
     */
    private TextView tvVIPPay;
    private TextView tvVIPPay1;
    /**
     * Discount label; clicking it opens the coupon picker, and loadTiket shows it only when the
     * user has at least one coupon.
     */
    private TextView tvVIPManJian;
    private MarqueeView marqueeView;
    private TextView tv_lottery_title, tv_lottery_guize;
    /**
     * Set by getLotteryAward before the wheel starts and read by showWinDialog after the winning
     * callback, so the dialog always reflects the most recent draw.
     */
    private LotteryAward award;
    private TextView tvNoCoupon;

    /**
     * Intent extra; one fixed value changes the right-hand toolbar label and makes showPayDialog
     * use the other order type.
     */
    private String title;
    /**
     * Selected plan; null until loadVipTypeInfo returns a non-empty list, and openVIP does nothing
     * while it is null.
     */
    private VipTypeInfoBean.VipInfo curSelectVipInfo;
    /**
     * Link opened by the knownLL click; loadQuanyi fills it and prefixes the server address when
     * it does not start with "http".
     */
    private String mUrl = "";
    /**
     * Page index per section; each refresh button adds one, and a page shorter than its page size
     * resets the index to 0, so the next tap asks for page 1 again and the sections cycle.
     */
    private int mCurrentZLPageIndex = 1;
    private int mCurrentTXLPageIndex = 1;
    private int mCurrentSPPageIndex = 1;
    private int mCurrentXMPageIndex = 1;

    /**
     * One animation per section's refresh icon; the section's load method starts it and both
     * request callbacks cancel it.
     */
    private Animation zhiliaoAnimation;
    private Animation shopAnimation;
    private Animation xiangmuAnimation;
    private Animation txlAnimation;

    /**
     * Icons that spin while their section reloads; the contact section uses refreshIvTxl instead.
     */
    private ImageView refreshzhiliaoIv;
    private ImageView refreshshopIv;
    private ImageView refreshxiangmuIv;

    /**
     * Request bodies per section holding pagesize, pageindex and filters; the refresh handlers
     * only overwrite pageindex and resend the same map.
     */
    private HashMap<String, Object> ziliaoParams;
    private HashMap<String, Object> txlParams;
    private Map<String, Object> shopParams;
    private Map<String, Object> xiangmuParams;

    /**
     * Prize list from loadLottery; once all images have loaded the listener inserts the
     * draw-button entry at index 4, which getLotteryAward later retitles.
     */
    private ArrayList<Prize> prizes;
    private String mTitle;
    /**
     * Remaining draws from loadLottery, used only for the first title of the button entry; later
     * titles come from each award's own count.
     */
    private int chance_count;
    private String mContent;
    /**
     * Coupons from loadTiket; null until that request succeeds, and read by setCurVipInfo and the
     * coupon dialog.
     */
    private ArrayList<CouponBean> couponList;
    /**
     * Coupon chosen in the coupon dialog; it persists between dialog openings, and the pre-check
     * loop overwrites it whenever a coupon matches lijianMoney.
     */
    CouponBean selectedCouponBean;
    /**
     * Price to pay: the selected plan price minus the applied deduction. It is cast to int for
     * display and for the pay sheet, so 248.8 shows and is sent as "248".
     */
    double finalPrice;
    /**
     * Deduction currently applied; the coupon dialog pre-checks every coupon whose deduction
     * equals this value.
     */
    double lijianMoney;
    boolean firstTime;
    /**
     * Created once and reused; showCancelPayVipDialog gives it a fresh content view on each call.
     */
    Dialog dialogCancelPay;
    private ImageView refreshIvTxl;

    /**
     * Default and only value assigned to mCategory in this class, so loadGroupDetail takes the
     * contact-group URL and screens.
     */
    public static final int category_contact = 10;

    private int mCategory = category_contact;

    /**
     * Collects prize bitmaps as they load and fills the wheel only once every prize has one.
     */
    private SimpleImageLoadingListener simpleImageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Debug log of the decoded bitmap size.
            Logger.e("bWidth=" + loadedImage.getWidth() + "  bHeight=" + loadedImage.getHeight());
            // Every prize whose URL matches gets the bitmap, so prizes sharing one image are
            // filled by a single callback.
            for (Prize prize : prizes) {
                if (imageUri.equals(prize.getImg_url())) {
                    // A second callback for a URL already filled returns here before the
                    // completion check, so the button entry cannot be inserted twice.
                    if (prize.getPrizeImg() != null) return;
                    prize.setPrizeImg(loadedImage);
                }
            }
            // Completion check over the whole list; any prize still without a bitmap keeps the
            // wheel empty.
            boolean loadFinish = true;
            for (Prize prize : prizes) {
                if (prize.getPrizeImg() == null) {
                    loadFinish = false;
                }
            }
            if (loadFinish) {
                // Synthetic entry for the draw button with a remaining-count title; with
                // chance_count 3 the title reads "剩余3次".
                Prize prize = new Prize();
                prize.setTitle("剩余" + chance_count + "次");
                prize.setPrizeImg(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lottery_button_text));
                // Inserted at position 4, which getLotteryAward relies on when it rewrites this
                // entry's title after each draw.
                prizes.add(4, prize);
                if (prizes != null && prizes.size() > 0) {
                    lotteryView.setPrizes(prizes);
                }
            }
        }
    };

    /**
     * Registers the share-success receiver; the receiver must be unregistered on the same context
     * in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiyuan_buy);
        refreshReciver = new RefreshReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("KEY_SHARE_SUCCESS");
        mContext.registerReceiver(refreshReciver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The marquee loops only while the screen is started; the null check covers a start before
        // initView has assigned the view.
        if (marqueeView != null) marqueeView.startLooping();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the marquee loop while the screen is not visible; onStart restarts it.
        if (marqueeView != null) marqueeView.stopLooping();
    }

    /**
     * Builds the header for the user's group, the embedded page with its JavaScript bridge, and
     * every section list with its click rules and parameter map.
     */
    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        StatusBarUtil.setPaddingSmart(mContext, findViewById(R.id.toolbarRl));
        title = getIntent().getStringExtra("title");
        // Only this exact title text changes the right-hand toolbar label; any other title keeps
        // the layout's own text.
        if ("购买微博会员".equals(title)) {
            TextView rightTvNew = (TextView) findViewById(R.id.rightTvNew);
            rightTvNew.setText(title);
        }
        // A guest (no stored user object) gets the non-member header without avatar and name; the
        // item click handlers below check for null too.
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // group_id 2 gets the header with member type and expiry date; every other case, guests
        // included, gets the other header, which shows avatar and name only when a user object
        // exists.
        if (userInfo != null && userInfo.getGroup_id() == 2) {
            LinearLayout headerContanerLl = (LinearLayout) findViewById(R.id.headerContanerLl);
            View headerView = getLayoutInflater().inflate(R.layout.item_vip_buy_header, null);
            headerContanerLl.addView(headerView);
            // Views found below by id live in the inflated header, so the header must be added to
            // headerContanerLl before these lookups.
            GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(userInfo.getAvatar())).into((ImageView) findViewById(R.id.avatarIv));
            ((TextView) findViewById(R.id.userNameTv)).setText(userInfo.getNick_name());
            TextView vipTypeTv = (TextView) findViewById(R.id.vipTypeTv);
            vipTypeTv.setText(userInfo.getMember_type());
            ((TextView) findViewById(R.id.youxiaoqiTv)).setText("有效期 " + userInfo.getVip_expire_time());
            // Tapping the member type opens the benefits link from loadUrl after the login check
            // passes.
            vipTypeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtils.checkLogin(mContext)) {
                        loadUrl();
                    }
                }
            });
        } else {
            LinearLayout headerContanerLl = (LinearLayout) findViewById(R.id.headerContanerLl);
            View headerView = getLayoutInflater().inflate(R.layout.item_un_vip_buy_header, null);
            headerContanerLl.addView(headerView);
            if (userInfo != null) {
                GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(userInfo.getAvatar())).into((ImageView) findViewById(R.id.avatarIv));
                ((TextView) findViewById(R.id.userNameTv)).setText(userInfo.getNick_name());
            }
            // Same loadUrl action as the member-type label, placed on the non-member header's own
            // view.
            findViewById(R.id.notVipTv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginUtils.checkLogin(mContext)) {
                        loadUrl();
                    }
                }
            });
        }
        // avatarIv and userNameTv exist in both header layouts, so these listeners work whichever
        // header was added.
        findViewById(R.id.avatarIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
            }
        });
        findViewById(R.id.userNameTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                }
            }
        });
        // The marquee gets its item layout now; its data arrives later from loadVipList.
        marqueeView = (MarqueeView) findViewById(R.id.viewSwitcher);
        marqueeView.setAnimalOritation(MarqueeView.RIGHT_TO_LEFT);
        marqueeView.addView(R.layout.item_marquee);
        WebViewSynCookie webView = (WebViewSynCookie) findViewById(R.id.webView);
        webView.setWebChromeClient(new WebChromeClient());
        // Any SSL error cancels that load instead of proceeding with the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // Exposed to page scripts as "MyBrowserAPI"; the one-argument handleClick delegates to the
        // two-argument one, whose second argument is ignored.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void handleClick(String value) {
                handleClick(value, null);
            }

            @JavascriptInterface
            public void handleClick(final String value, String id) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Parsing with JSONObject first makes malformed input throw
                            // JSONException, which is only logged; valid input is then mapped to
                            // HomeBanner by Gson.
                            JSONObject jsonObject = new JSONObject(value);
                            Gson gson = new Gson();
                            HomeBanner homeBanner = gson.fromJson(jsonObject.toString(), HomeBanner.class);
                            if (homeBanner != null) {
                                // Types 128 and 129 open the pay sheet for logged-in users and the
                                // account dialog for others; any other type goes to
                                // AppUtils.doPageJump.
                                if (homeBanner.getType() == 128 || homeBanner.getType() == 129) {
                                    if (NewMaterialApplication.getInstance().isLogin()) {
                                        showPayDialog(homeBanner);
                                    } else {
                                        showYoukeDialog();
                                    }
                                } else {
                                    AppUtils.doPageJump(mContext, homeBanner);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, "MyBrowserAPI");
        // Relative page path passed through StringUtil.addPrestrIf before loading.
        webView.loadUrl(StringUtil.addPrestrIf("/app/vip/buy_vip.aspx"));

        // 权益
        quyiRv = (RecyclerView) findViewById(R.id.quyiRv);
        // Benefits grid with 5 columns and 10 dp spacing; FullyGridLayoutManager is used for the
        // grids inside the page's scroll view.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mContext, 5);
        quyiRv.setLayoutManager(gridLayoutManager);
        quyiRv.addItemDecoration(new GridSpacingItemDecoration(5, ScreenUtils.dpToPxInt(mContext, 10f), false));
        quanyiAdapter = new QuanYiAdapter(mContext);
        quyiRv.setAdapter(quanyiAdapter);

        // 资料百科
        ziliaoRv = (RecyclerView) findViewById(R.id.ziliaoRv);
        // Encyclopedia grid with 3 columns; with pagesize 6 a full page fills two rows.
        FullyGridLayoutManager gridLayoutManagerZiliao = new FullyGridLayoutManager(mContext, 3);
        ziliaoRv.setLayoutManager(gridLayoutManagerZiliao);
        ziliaoRv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dpToPxInt(mContext, 10f), false));
        ziliaoAdapter = new ZhiliaoAdapterForVIP(mContext);
        // group_id 1 users get the upsell dialog; everyone else, guests with no user object
        // included, opens the article directly.
        ziliaoAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<News>() {
            @Override
            public void onChildViewClick(View view, News bean) {
                UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getGroup_id() == 1) {//普通用户
                    showZiliaoVipDialog(bean);
                } else {
                    Intent it = new Intent(mContext, NewsDetail2Activity.class);
                    it.putExtra("id", bean.getId());
                    mContext.startActivity(it);
                }
            }
        });
        ziliaoRv.setAdapter(ziliaoAdapter);

        refreshzhiliaoIv = (ImageView) findViewById(R.id.refreshzhiliaoIv);
        // Four animation instances from one resource, one per section, so each section's callbacks
        // stop only its own icon.
        zhiliaoAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);
        shopAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);
        xiangmuAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);
        txlAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);

        // pagesize 6 is also the threshold in initBaikeData: a page with fewer items resets the
        // page index.
        ziliaoParams = new HashMap<>();
        ziliaoParams.put("pagesize", 6);
        ziliaoParams.put("pageindex", mCurrentZLPageIndex);
        ziliaoParams.put("needVip", "1");

        // 通讯录
        recyclerView_recommentTxl = (RecyclerView) findViewById(R.id.recyclerView_recomment);
        // Vertical contact-group list with a 1 px gray divider.
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10);
        recyclerView_recommentTxl.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView_recommentTxl.addItemDecoration(divider);
        adapter_recommentTxl = new ContactGroupAdapterForVIP(mContext, 3);
        // group_id 1 users get the upsell dialog. Others must pass the login check, then
        // need_improve_info 1 shows the profile prompt, pop_vip 1 opens HuiyuanBuyDialog with
        // request(8), and anything else loads the group detail.
        adapter_recommentTxl.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ContactGroupBean>() {
            @Override
            public void onChildViewClick(View view, final ContactGroupBean bean) {
                UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getGroup_id() == 1) {
                    showTXLVipDialog(bean);
                } else {
                    if (LoginUtils.checkLogin(mContext)) {
                        if (bean.getNeed_improve_info() == 1) {
                            showWansanMessage(bean.getNeed_improve_info_str());
                        } else {
                            if (bean.getPop_vip() == 1) {
                                HuiyuanBuyDialog dialog = new HuiyuanBuyDialog(mContext);
                                dialog.build(new HuiyuanBuyDialog.PayCallBack() {
                                    @Override
                                    public void payResult(int code, String message) {
                                        // The pay callback ignores its code: whatever is passed,
                                        // it broadcasts "refresh_data" and shows the success
                                        // dialog.
                                        mContext.sendBroadcast(new Intent("refresh_data"));
                                        createSuccessDialog().show();
                                    }
                                }).request(8).show();
                            } else {
                                loadGroupDetail(bean.getId());
                            }
                        }
                    }
                }
            }
        });
        recyclerView_recommentTxl.setAdapter(adapter_recommentTxl);
        refreshIvTxl = (ImageView) findViewById(R.id.refreshIvTxl);
        // pagesize 3 matches the reset threshold in loadGroupTxlList; list_type 3 is sent
        // unchanged on every refresh.
        txlParams = new HashMap<>();
        txlParams.put("pagesize", 3);
        txlParams.put("pageindex", mCurrentTXLPageIndex);
        txlParams.put("list_type", 3);

        // 商城
        shopRv = (RecyclerView) findViewById(R.id.shopRv);
        // Mall grid with 2 columns; pagesize 4 fills two rows and is the reset threshold in
        // initShop.
        FullyGridLayoutManager gridLayoutManagerShop = new FullyGridLayoutManager(mContext, 2);
        shopRv.setLayoutManager(gridLayoutManagerShop);
        shopRv.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dpToPxInt(mContext, 10f), false));
        productAdapter = new ProductAdapterForVIP(mContext);
        // group_id 1 users get the upsell dialog; others open the web detail, titled by jump_type
        // 1 or any other value, with no login check in this section.
        productAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ProductBean>() {
            @Override
            public void onChildViewClick(View view, final ProductBean bean) {
                UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getGroup_id() == 1) {
                    showYanjiuReportVipDialog(bean);
                } else {
                    if (bean.getJump_type() == 1) {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("title", "团购详情")
                                .putExtra("keyId", bean.getId()));
                    } else {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("title", "商品详情")
                                .putExtra("keyId", bean.getId()));
                    }
                }
            }
        });
        shopRv.setAdapter(productAdapter);

        refreshshopIv = (ImageView) findViewById(R.id.refreshshopIv);

        shopParams = new HashMap<>();
        shopParams.put("pagesize", 4);
        shopParams.put("pageindex", mCurrentSPPageIndex);
        shopParams.put("needVip", "1");

        // 项目
        recyclerViewProject = (RecyclerView) findViewById(R.id.lv_project);
        RecycleViewDivider dividerR = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10);
        recyclerViewProject.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerViewProject.addItemDecoration(dividerR);
        proJectAdapterRc = new ProJectAdapterRcForVIP(mContext);
        // group_id 1 users get the upsell dialog; others need the login check before the project
        // web view opens with a transparent bar and the id sent as a string.
        proJectAdapterRc.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<Project>() {
            @Override
            public void onChildViewClick(View view, Project bean) {
                UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
                if (userInfo != null && userInfo.getGroup_id() == 1) {
                    showBPVipDialog(bean);
                } else {
                    if (LoginUtils.checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("istransbar", true)
                                .putExtra("title", "项目详情")
                                .putExtra("keyId", "" + bean.getId()));
                    }
                }
            }
        });
        recyclerViewProject.setAdapter(proJectAdapterRc);

        refreshxiangmuIv = (ImageView) findViewById(R.id.refreshxiangmuIv);
        // pagesize 3 matches the reset threshold in initRecommendProjectData1.
        xiangmuParams = new HashMap<>();
        xiangmuParams.put("needVip", "1");
        xiangmuParams.put("pagesize", 3);
        xiangmuParams.put("pageindex", mCurrentXMPageIndex);

        // 优惠券
        tvNoCoupon = (TextView) findViewById(R.id.tvNoCoupon);
        tvVIPManJian = (TextView) findViewById(R.id.tvVIPManJian);
        // The coupon picker reads couponList and curSelectVipInfo, so it depends on loadTiket and
        // loadVipTypeInfo having succeeded.
        tvVIPManJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVIPCouponDialog();
            }
        });

        lotteryView = (LotteryViewNew) findViewById(R.id.lotteryView);
        tv_lottery_title = (TextView) findViewById(R.id.tv_lottery_title);
        tv_lottery_guize = (TextView) findViewById(R.id.tv_lottery_guize);
        lotteryView.setWindowColor(mContext.getResources().getColor(R.color.white));
        // onStart asks the server for the draw after the login check; onWinning runs once the
        // wheel stops on the returned index.
        lotteryView.setOnTransferWinningListener(new LotteryViewNew.OnTransferWinningListener() {
            @Override
            public void onWinning(int index) {
                // The win dialog opens 800 ms after the wheel stops, together with re-enabling the
                // draw button; award was set before the wheel started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lotteryView.resetButtonStatus();
                        showWinDialog();
                    }
                }, 800);
            }

            @Override
            public void onStart() {
                if (LoginUtils.checkLogin(mContext))
                    getLotteryAward();
            }
        });
        // FAQ list; loadFaqList puts a blank SortItem first, which the adapter renders as a header
        // row.
        RecyclerView recyclerViewFaq = (RecyclerView) findViewById(R.id.recyclerViewFAQ);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.frame_bg_color);
        recyclerViewFaq.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerViewFaq.addItemDecoration(recycleViewDivider);
        faqAdapter = new HuiyuanFaqAdapter(mContext);
        faqAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<SortItem>() {
            @Override
            public void onChildViewClick(View view, SortItem bean) {
                // Only the moreTv child opens a screen, the help-more web page; other child ids
                // fall through.
                switch (view.getId()) {
                    case R.id.moreTv:
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("title", "会员购买帮助更多")
                        );
                        break;
                }
            }
        });
        faqAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SortItem>() {
            @Override
            public void onItemClick(View view, SortItem bean) {
                // Items with an empty title do nothing, which covers the blank first entry added
                // by loadFaqList.
                if (!StringUtil.isEmpty(bean.getTitle())) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("title", "会员购买帮助详情")
                            .putExtra("keyId", bean.getId())
                    );
                }
            }
        });
        recyclerViewFaq.setAdapter(faqAdapter);
    }

    /**
     * Wires the plan picker, both pay buttons, section refresh and more buttons, and the
     * scroll-driven pay bar.
     */
    @Override
    protected void bindEvent() {
        // These two views route to onClickEvent through the activity's own click listener.
        findViewById(R.id.backIvCurrent).setOnClickListener(this);
        findViewById(R.id.rightTvNew).setOnClickListener(this);
        recyclerType = (RecyclerView) findViewById(R.id.recyclerType);
        recyclerType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        vipTypeAdapter = new VipTypeAdapter1(mContext);
        // Single selection: every plan's flag is cleared, the tapped one is set, and the list is
        // redrawn.
        vipTypeAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<VipTypeInfoBean.VipInfo>() {
            @Override
            public void onChildViewClick(View view, VipTypeInfoBean.VipInfo bean) {
                switch (view.getId()) {
                    case R.id.llItemVIP:
                        curSelectVipInfo = bean;
                        for (int i = 0; i < vipTypeAdapter.getDatas().size(); i++) {
                            vipTypeAdapter.getDatas().get(i).setClick(false);
                        }
                        bean.setClick(true);
                        vipTypeAdapter.notifyDataSetChanged();
                        // finalPrice is reset to the full plan price first because setCurVipInfo
                        // subtracts the deduction from it; without the reset, repeated taps would
                        // subtract again, 298 becoming 248 and then 198.
                        finalPrice = Double.valueOf(curSelectVipInfo.getPrice());
                        setCurVipInfo(curSelectVipInfo);
                        ((TextView) findViewById(R.id.tvVIPPrivilegeIntroduce)).setText("" + bean.getTips());
                        break;
                }
            }
        });
        recyclerType.setAdapter(vipTypeAdapter);

        rlVIPPay = (RelativeLayout) findViewById(R.id.rlVIPPay);
        tvVIPPay = (TextView) findViewById(R.id.tvVIPPay);
        tvVIPPay1 = (TextView) findViewById(R.id.tvVIPPay1);
        // Both pay buttons, in the page and in the floating bar, start the same payment flow.
        tvVIPPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVIP();
            }
        });
        tvVIPPay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVIP();
            }
        });
        // Opens whatever mUrl holds when tapped; loadQuanyi sets it.
        findViewById(R.id.knownLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommonLinkUrlWebViewActivity.class)
                        .putExtra("banner", new HomeBanner(0, 0,
                                        mUrl
                                )
                        )
                );
            }
        });
        // Each refresh button follows the same order: bump the index, write it into the map,
        // reload. Skipping the put would resend the old page.
        findViewById(R.id.refreshZhiliao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentZLPageIndex++;
                ziliaoParams.put("pageindex", mCurrentZLPageIndex);
                initBaikeData();
            }
        });
        findViewById(R.id.ziliao_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MaterialsEncyclopediaActivity.class));
            }
        });
        findViewById(R.id.imgInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("title", "邀请好友送会员");
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.imgJifen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ScoreGetActivity.class));
            }
        });
        // Contact refresh; loadGroupTxlList sends txlParams.
        findViewById(R.id.refreshTxl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentTXLPageIndex++;
                txlParams.put("pageindex", mCurrentTXLPageIndex);
                loadGroupTxlList();
            }
        });
        findViewById(R.id.txl_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContactListActivity.class)
                        .putExtra("keyType", 0)
                );
            }
        });
        findViewById(R.id.shop_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ShoppingMallActivity.class));
            }
        });
        // Mall refresh; initShop sends shopParams.
        findViewById(R.id.refreshShop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSPPageIndex++;
                shopParams.put("pageindex", mCurrentSPPageIndex);
                initShop();
            }
        });
        findViewById(R.id.project_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ProjectNewActivity.class));
            }
        });
        // Project refresh; initRecommendProjectData1 sends xiangmuParams.
        findViewById(R.id.refreshXiangmu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentXMPageIndex++;
                xiangmuParams.put("pageindex", mCurrentXMPageIndex);
                initRecommendProjectData1();
            }
        });
        findViewById(R.id.tvVIPServiceXieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", getString(R.string.vip_xieyi_contact))
                );
            }
        });
        findViewById(R.id.tvVIPPrivilegeIntroduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "年度会员权益")
                );
            }
        });
        // View.setOnScrollChangeListener exists from API level 23. Past 200 px the pay bar shows
        // and the toolbar turns opaque 0xff222222; otherwise the bar hides and the toolbar gets
        // the same color with zero alpha, fully transparent.
        findViewById(R.id.scorllView).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.i("TAG", "-------------scrollY:" + scrollY + ",oldScrollY:" + oldScrollY);
                if (scrollY > 200) {
                    rlVIPPay.setVisibility(View.VISIBLE);
                    findViewById(R.id.toolbarRl).setBackgroundColor(0xff222222);
                } else {
                    rlVIPPay.setVisibility(View.GONE);
                    findViewById(R.id.toolbarRl).setBackgroundColor(0x00222222);
                }
            }
        });
    }

    /**
     * Id of the coupon applied to the price, sent to the pay sheet; it stays 0 when no coupon
     * qualifies.
     */
    int couponId = 0;

    /**
     * Applies the best coupon to finalPrice, which must already hold the full price. A coupon
     * whose limit equals the price exactly wins first; otherwise the largest deduction among
     * coupons with a limit below the price is used. Example: price 298 with coupons (limit 200,
     * 20) and (limit 100, 30) has no exact match, picks 30, and gives finalPrice 268 and the label
     * "满298立减30元".
     */
    private void setCurVipInfo(VipTypeInfoBean.VipInfo vipInfo) {
        if (vipInfo != null) {
            double vipPrice = Double.valueOf(vipInfo.getPrice());//当前所选VIP套餐的价格
            boolean isFindDirect = false;
            double maxDeductionValue = 0;
            for (int i = 0; i < couponList.size(); i++) {
                // Exact double comparison; the first exact match ends the loop even if a later
                // coupon deducts more.
                if (vipPrice == couponList.get(i).getDeduction_limit()) {//match,直接减免
                    isFindDirect = true;
                    finalPrice = finalPrice - couponList.get(i).getDeduction();
                    couponId = couponList.get(i).getId();
                    lijianMoney = couponList.get(i).getDeduction();
                    tvVIPManJian.setText("满" + (int) couponList.get(i).getDeduction_limit() + "立减" + (int) lijianMoney + "元");
                    break;
                }
            }
            if (!isFindDirect) {
                couponId = 0;
                for (int i = 0; i < couponList.size(); i++) {
                    // Strict "greater than" excludes equal limits, which the first pass already
                    // handled; on equal deductions the earlier coupon keeps its place.
                    if (vipPrice > couponList.get(i).getDeduction_limit() && maxDeductionValue < couponList.get(i).getDeduction()) {
                        maxDeductionValue = couponList.get(i).getDeduction();
                        couponId = couponList.get(i).getId();
                    }
                }
                Log.i("TAG", "--------------------maxDeductionValue:" + maxDeductionValue);
                finalPrice = finalPrice - maxDeductionValue;
                lijianMoney = maxDeductionValue;
                // In this branch the label shows the plan price as the threshold, not the chosen
                // coupon's own limit.
                tvVIPManJian.setText("满" + (int) vipPrice + "立减" + (int) lijianMoney + "元");
            }
            // The int cast truncates, so 267.5 is shown as 267.
            tvVIPPay.setText("支付" + (int) finalPrice + "元开通VIP");
            tvVIPPay1.setText("支付" + (int) finalPrice + "元开通VIP");
        }
    }

    /**
     * Guests get the account dialog. A logged-in user with a selected plan gets the pay sheet with
     * the VIP order type, the plan category, the truncated finalPrice and couponId; the result
     * comes back to IPayCallBack.
     */
    private void openVIP() {
        if (NewMaterialApplication.getInstance().isLogin()) {
            if (curSelectVipInfo != null) {
                ActionSheetPaylDialog sheetPaylDialog = new ActionSheetPaylDialog(mContext).builder(new IPayCallBack());
                sheetPaylDialog.setPayMessage(PayUtils.OrderType.ORDER_TYPE_VIP.getValue(),
                        curSelectVipInfo.getCategory() + "",
                        (int) finalPrice + "",
                        couponId);
                // Showing a dialog on a destroyed activity fails, so the sheet is shown only while
                // the activity is alive.
                if (!isDestroyed())
                    sheetPaylDialog.show();
            }
        } else {
            showYoukeDialog();
        }
    }

    // 获取vip类型信息
    @SuppressWarnings("unchecked")
    private void loadVipTypeInfo(int place) {
        // Sends place in the encrypted body; on status 1 it refills the plan list, selects the
        // first plan at full price, then calls loadTiket, which applies the coupon through
        // setCurVipInfo. An empty plan list still clears the adapter and still loads coupons, and
        // curSelectVipInfo keeps its earlier value.
        RequestJavaBean<BaseResult<VipTypeInfoBean>> javaBean = new RequestJavaBean(UrlConstants.GET_VIP_POP_INFO,
                RequestMethod.POST, new TypeToken<BaseResult<VipTypeInfoBean>>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("place", place);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<VipTypeInfoBean>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<VipTypeInfoBean>> response) {
                BaseResult<VipTypeInfoBean> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    VipTypeInfoBean vipTypeInfoBean = baseResult.getDs();

                    vipTypeAdapter.clear();
                    if (vipTypeInfoBean.getVip_list() != null && vipTypeInfoBean.getVip_list().size() > 0) {
                        // The first plan is marked before the data goes to the adapter, so the
                        // list draws it already highlighted.
                        vipTypeInfoBean.getVip_list().get(0).setClick(true);
                        curSelectVipInfo = vipTypeInfoBean.getVip_list().get(0);
                        finalPrice = Double.valueOf(curSelectVipInfo.getPrice());
                        vipTypeAdapter.addData(vipTypeInfoBean.getVip_list());
                        // At this point the text shows the undiscounted price; loadTiket rewrites
                        // it once coupons arrive.
                        tvVIPPay.setText("支付" + (int) finalPrice + "元开通VIP");
                        tvVIPPay1.setText("支付" + (int) finalPrice + "元开通VIP");
                        ((TextView) findViewById(R.id.tvVIPPrivilegeIntroduce)).setText("" + vipTypeInfoBean.getVip_list().get(0).getTips());
                    }
                    loadTiket();
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<VipTypeInfoBean>> response) {
            }
        }, true, true);
    }

    public void showShareDialog() {
        // Bottom sheet for sharing with the "channel" value set; each share target dismisses the
        // sheet before ShareUtils builds the share link for its platform key.
        HashMap<String, Object> paramsYaoqing = new HashMap<>();
        paramsYaoqing.put("channel", "通讯录邀请");
        final Dialog mCameraDialog = new Dialog(mContext, R.style.bottom_dialog);
        Window window = mCameraDialog.getWindow();
        // Zero decor padding with MATCH_PARENT width and WRAP_CONTENT height lets the sheet span
        // the screen width at the bottom.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mCameraDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_yaoqing, null);
        mCameraDialog.setContentView(view);
        view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
                ShareUtils.getInstance(mContext).getShareUrl("Wechat", UrlConstants.SHARE_LIST_LINK, paramsYaoqing);
            }
        });
        view.findViewById(R.id.ll_wx_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, paramsYaoqing);
            }
        });
        view.findViewById(R.id.ll_qq_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
                ShareUtils.getInstance(mContext).getShareUrl("QQ", UrlConstants.SHARE_LIST_LINK, paramsYaoqing);
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraDialog.dismiss();
            }
        });
        if (!isDestroyed())
            mCameraDialog.show();
    }

    @SuppressWarnings("unchecked")
    private void exchangeVip(int category) {
        // Posts the plan category; on status 1 it shows the server message and reloads plans,
        // which reloads coupons and prices through loadTiket.
        RequestJavaBean<BaseResult> javaBean = new RequestJavaBean(UrlConstants.EXCHANGE_VIP, RequestMethod.POST, BaseResult.class);
        Map<String, Object> pagerMap = new HashMap<>();
        pagerMap.put("category", category);

        javaBean.addEncryptMap(pagerMap);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult> response) {
                if (response.get().getStatus() == 1) {
                    ToastUtil.showShort(mContext, response.get().getMsg());
                    loadVipTypeInfo(19);
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Handles the views registered with `this` in bindEvent: the right label opens the benefits
     * link after login, and the back icon closes the screen.
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rightTvNew:
                if (LoginUtils.checkLogin(this)) loadUrl();
                break;
            case R.id.backIvCurrent:
                finish();
                break;
        }
    }

    /**
     * Resets all four page indexes to 1 and writes them into the maps, so a reload starts every
     * section from its first page, then fires all requests. They run independently; only
     * loadVipTypeInfo chains loadTiket.
     */
    @Override
    protected void initData() {
        mCurrentZLPageIndex = 1;
        ziliaoParams.put("pageindex", mCurrentZLPageIndex);
        mCurrentTXLPageIndex = 1;
        txlParams.put("pageindex", mCurrentTXLPageIndex);
        mCurrentSPPageIndex = 1;
        shopParams.put("pageindex", mCurrentSPPageIndex);
        mCurrentXMPageIndex = 1;
        xiangmuParams.put("pageindex", mCurrentXMPageIndex);

        loadVipTypeInfo(19);
        loadVipList();
        loadFaqList();
        loadQuanyi();
        initBaikeData();
        loadGroupTxlList();
        initShop();
        initRecommendProjectData1();
        loadLottery();
    }

    /**
     * Reads title, chance_count and content from the result's raw JSON object; getString and
     * getInt throw JSONException on a missing key, which also skips the prize image loads.
     */
    private void loadLottery() {
        RequestJavaBean<BaseResult<ArrayList<Prize>>> javaBean = new RequestJavaBean(UrlConstants.GET_LOTTERY,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Prize>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<Prize>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<Prize>>> response) {
                BaseResult<ArrayList<Prize>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    try {
                        mTitle = baseResult.getJsonObject().getString("title");
                        chance_count = baseResult.getJsonObject().getInt("chance_count");
                        mContent = baseResult.getJsonObject().getString("content");
                        if (!StringUtil.isEmpty(mContent)) {
                            // Turns the two-character sequence backslash-n into a real line break,
                            // so "a\nb" in the text shows on two lines.
                            mContent = mContent.replace("\\n", "\n");
                        }
                        tv_lottery_title.setText(mTitle);
                        tv_lottery_guize.setText(mContent);

                        // prizes is assigned before the image loads start, because the listener
                        // walks this list. A cached image completes at once and the listener then
                        // inserts the draw button, so the loop walks a copy.
                        prizes = baseResult.getDs();
                        // Only onLoadingComplete is overridden in the listener, so the wheel is
                        // filled only after every prize image has loaded.
                        for (Prize prize : new ArrayList<>(prizes)) {
                            ImageLoader.getInstance().loadImage(prize.getImg_url(), simpleImageLoadingListener);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<Prize>>> response) {
            }
        }, true, true);
    }

    /**
     * Builds a new dialog for each draw from award: zhong 1 shows the gift image and links to the
     * coupon list, any other value shows the empty image and links to the invite page after the
     * login check.
     */
    private void showWinDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_award, null);
        final Dialog libaoDialog = new Dialog(mContext, R.style.ActionDialogStyle);
        libaoDialog.setCanceledOnTouchOutside(false);
        libaoDialog.setContentView(dialogView);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message);
        ImageView iv_libao = (ImageView) dialogView.findViewById(R.id.iv_libao);
        TextView tv_info = (TextView) dialogView.findViewById(R.id.tv_info);

        if (award.getZhong() == 1) {//zhong=1表示抽中，zhong=0表示未抽中
            tv_title.setText("恭喜您获得");
            iv_libao.setImageResource(R.drawable.lottery_libao);

            tv_info.setText("去查看");
            tv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    libaoDialog.dismiss();
                    //跳转到我的优惠券
                    mContext.startActivity(new Intent(mContext, QuanTicketActivity.class)
                            .putExtra("title", "我的优惠券")
                    );
                }
            });
        } else {
            tv_title.setText("很遗憾");
            iv_libao.setImageResource(R.drawable.lottery_nolibao);

            tv_info.setText("换个姿势拿红包");
            tv_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) { //跳转到邀请好友送会员
                    libaoDialog.dismiss();
                    if (LoginUtils.checkLogin(mContext)) {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra("title", "邀请好友送会员");
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // Both branches share the server's draw title as the message.
        tv_message.setText(award.getDraw_title());

        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                libaoDialog.dismiss();
            }
        });
        // Skipped once the activity is destroyed, since the 800 ms delay can outlive it.
        if (!isDestroyed())
            libaoDialog.show();
    }

    private void getLotteryAward() {
        // Requests one draw; award is parsed from the raw JSON before the status check, so it is
        // replaced even on a refused draw, but the wheel starts only on status 1.
        RequestJavaBean<BaseResult<LotteryAward>> javaBean = new RequestJavaBean(UrlConstants.GET_LUCK,
                RequestMethod.POST, new TypeToken<BaseResult<LotteryAward>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<LotteryAward>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<LotteryAward>> response) {
                BaseResult<LotteryAward> baseResult = response.get();
                Gson gson = new Gson();
                award = gson.fromJson(baseResult.getJsonObject().toString(), LotteryAward.class);
                if (baseResult.getStatus() == 1) {
                    // index ends as the last prize whose id equals draw_id, or 0 when none
                    // matches; with prize ids [3, 7, 9] and draw_id 7 it is 1.
                    int index = 0;
                    for (int i = 0; i < prizes.size(); i++) {
                        if (award.getDraw_id() == prizes.get(i).getId()) {
                            index = i;
                        }
                    }
                    // Position 4 is the button entry inserted by the image listener; its title
                    // takes the new remaining count before the list is pushed back to the wheel.
                    prizes.get(4).setTitle("剩余" + award.getChance_count() + "次");
                    lotteryView.setPrizes(prizes);
                    lotteryView.startLottery(index);
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<LotteryAward>> response) {
            }
        }, true, true);
    }

    /**
     * Activity-level listener callbacks left empty; every request here passes its own listener.
     */
    @Override
    public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response response) {

    }

    @Override
    public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response response) {

    }

    /**
     * On the share-success broadcast it reloads plans, which also reloads coupons and recomputes
     * the price.
     */
    class RefreshReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if ("KEY_SHARE_SUCCESS".equals(intent.getAction())) {
                loadVipTypeInfo(19);
            }
        }
    }

    // 获取会员购买帮助数据
    @SuppressWarnings("unchecked")
    private void loadFaqList() {
        // Adds a blank SortItem at position 0 before appending; the adapter is never cleared, so
        // each call appends another full set.
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> javaBean = new RequestJavaBean(UrlConstants.GET_VIP_BANGZHU,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<SortItem> resultList = baseResult.getDs();
                    resultList.add(0, new SortItem());
                    faqAdapter.addData(resultList);
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<SortItem>>> response) {
            }
        }, true, true);
    }

    // 获取跑马灯数据
    @SuppressWarnings("unchecked")
    private void loadVipList() {
        // Fills the marquee only with a non-empty list, cycling every 4000 ms, and restarts the
        // loop after the new data is set.
        RequestJavaBean<BaseResult<ArrayList<MarqueeBean>>> requestJavaBean = new RequestJavaBean(UrlConstants.GET_VIP_LOG,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<MarqueeBean>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(this, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<MarqueeBean>>>() {

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<MarqueeBean>>> response) {
                BaseResult<ArrayList<MarqueeBean>> mResult = response.get();
                ArrayList<MarqueeBean> ds;
                if (mResult.getStatus() == 1) {
                    ds = mResult.getDs();
                    if (ds != null && ds.size() > 0) {
                        marqueeView.upDataListAndView(ds, 4000);
                        marqueeView.startLooping();
                    }
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<MarqueeBean>>> response) {
            }
        }, true, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void loadUrl() {
        // Uses the same endpoint as loadQuanyi but reads only the "url" field of the raw JSON,
        // with no status check, and opens it in the link web view after prefixing.
        RequestJavaBean<BaseResult<ArrayList<QuanyiBean>>> requestJavaBean = new RequestJavaBean(UrlConstants.GET_QUANYI,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<QuanyiBean>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<QuanyiBean>>>() {

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<QuanyiBean>>> response) {
            }

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<QuanyiBean>>> response) {
                String link_url = response.get().getJsonObject().optString("url");
                mContext.startActivity(new Intent(mContext, CommonLinkUrlWebViewActivity.class)
                        .putExtra("banner", new HomeBanner(0, 0,
                                        StringUtil.addPrestrIf(link_url)
                                )
                        )
                );
            }
        }, true, true);
    }

    /**
     * The dialog offers the login screen, guest login or cancel; each button dismisses it first.
     */
    private void showYoukeDialog() {
        if (accountDialog == null) {
            accountDialog = new Dialog(this, R.style.ActionDialogStyle);
            accountDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_vip_account, null);
            view.findViewById(R.id.tv_solbevel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountDialog.dismiss();
                    startActivity(new Intent(HuiyuanBuyActivity.this, LoginActivity.class));
                }
            });
            view.findViewById(R.id.tv_youke).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountDialog.dismiss();
                    loginYouke();
                }
            });
            view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountDialog.dismiss();
                }
            });
            accountDialog.setContentView(view);
        }
        // Shown only while the activity is alive; the cached dialog keeps its listeners across
        // calls.
        if (!isDestroyed())
            accountDialog.show();
    }

    /**
     * Guest login uses the device id; on success loadUserInfo gets the new token, and a failure is
     * ignored.
     */
    private void loginYouke() {
        UserManagerUtils.loginYouke(mContext, DeviceIdUtil.getDeviceId(mContext), new UserManagerUtils.LoginListener() {
            @Override
            public void onSuccess(UserToken userToken) {
                loadUserInfo(userToken);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Code 0 refreshes the user and shows the success dialog, -2 shows the give-up dialog; every
     * code, those two included, also shows the message as a toast.
     */
    class IPayCallBack implements ActionSheetPaylDialog.PayCallBack {
        @Override
        public void payResult(int code, String message) {
            if (code == 0) {
                reloadUserInfo();
                showVIPOpenSuccessDialog(message);
            } else if (code == -2) {
                showCancelPayVipDialog();
            }
            showToast(message);
        }
    }

    /**
     * Pay sheet for a plan chosen in the embedded page: article_id and link_url come from the
     * page's JSON, the order type follows the screen title, and no coupon id is passed.
     */
    private void showPayDialog(HomeBanner banner) {
        ActionSheetPaylDialog sheetPaylDialog = new ActionSheetPaylDialog(this).builder(new IPayCallBack());
        if ("购买微博会员".equals(title)) {
            sheetPaylDialog.setPayMessage(PayUtils.OrderType.ORDER_TYPE_WEIBOVIP.getValue(),
                    banner.getArticle_id() + "",
                    banner.getLink_url());
        } else {
            sheetPaylDialog.setPayMessage(PayUtils.OrderType.ORDER_TYPE_VIP.getValue(),
                    banner.getArticle_id() + "",
                    banner.getLink_url());
        }
        if (!isDestroyed())
            sheetPaylDialog.show();
    }

    /**
     * Builds a new dialog each time with the server message as its title, and shows it only if the
     * activity is not finishing.
     */
    private void showVIPOpenSuccessDialog(String message) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_open_success, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("" + message);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    /**
     * For a logged-in user it posts VipBuySuccessEvent on RxBus, then reloads the profile with the
     * stored token.
     */
    private void reloadUserInfo() {
        if (NewMaterialApplication.getInstance().isLogin()) {
            RxBus.getDefault().post(new VipBuySuccessEvent());
            loadUserInfo(null);
        }
    }

    /**
     * A passed token, from guest login, is sent and saved together with the profile only after
     * status 1, then LoginStatusEvent(1) is posted. A null token sends the stored one and updates
     * only the profile. A failed request leaves the stored login unchanged.
     */
    private void loadUserInfo(final UserToken userToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        if (userToken != null) {
            params.put("user_id", userToken.getUser_id());
            params.put("token", userToken.getToken());
        } else {
            params.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
            params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        }

        RequestJavaBean<BaseResult<UserInfo>> javaBean = new RequestJavaBean(UrlConstants.USER_API_URL,
                RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
        }.getType());
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    if (userToken != null) {
                        NewMaterialApplication.getInstance().saveUserToken(userToken);
                        NewMaterialApplication.getInstance().saveUserInfo(baseResult.getDs());
                        RxBus.getDefault().post(new LoginStatusEvent(1));
                    } else {
                        NewMaterialApplication.getInstance().saveUserInfo(baseResult.getDs());
                    }
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<UserInfo>> response) {

            }
        }, true, true);
    }

    /**
     * Returns the dialog without showing it; callers call show(). The image tap shares through
     * ShareUtils with the "channel" value and leaves the dialog open.
     */
    private Dialog createSuccessDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("channel", "送好友VIP");
                ShareUtils.getInstance(mContext).shareListCommon(params);
            }
        });
        return dialog;
    }

    @SuppressWarnings("unchecked")
    private void loadQuanyi() {
        // Replaces the benefit grid on status 1. The "url" field is read on every successful
        // response, whatever the status, and gets the server prefix unless it starts with "http":
        // "/app/x" becomes the prefix followed by "/app/x".
        RequestJavaBean<BaseResult<ArrayList<QuanyiBean>>> requestJavaBean = new RequestJavaBean(UrlConstants.GET_QUANYI,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<QuanyiBean>>>() {
        }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<QuanyiBean>>>() {

            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<QuanyiBean>>> response) {
                BaseResult<ArrayList<QuanyiBean>> mResult = response.get();
                ArrayList<QuanyiBean> ds;
                if (mResult.getStatus() == 1) {
                    ds = mResult.getDs();
                    quanyiAdapter.clear();
                    quanyiAdapter.addData(ds);
                }
                mUrl = response.get().getJsonObject().optString("url");
                if (!mUrl.startsWith("http")) {
                    mUrl = NewMaterialApplication.getInstance().getServerPre() + mUrl;
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<QuanyiBean>>> response) {
            }
        }, true, false);
    }

    // 获取百科数据
    @SuppressWarnings("unchecked")
    private void initBaikeData() {
        // Spins the icon, sends ziliaoParams and replaces the grid on status 1. A page under 6
        // items sets the index to 0: page 3 returning 4 items makes the next refresh ask for page
        // 1. The icon stops on success and failure.
        refreshzhiliaoIv.startAnimation(zhiliaoAnimation);
        RequestJavaBean<BaseResult<ArrayList<News>>> javaBean = new RequestJavaBean(UrlConstants.NEWS_LIST_URL,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        javaBean.addEncryptMap(ziliaoParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> mResult = response.get();
                ArrayList<News> resultList;
                if (mResult.getStatus() == 1) {
                    resultList = mResult.getDs();
                    if (resultList.size() < 6) {
                        mCurrentZLPageIndex = 0;//重置页码索引
                    }
                    ziliaoAdapter.clear();
                    ziliaoAdapter.addData(resultList);
                }
                zhiliaoAnimation.cancel();
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<News>>> response) {
                zhiliaoAnimation.cancel();
            }
        }, true, false);
    }

    // 获取通讯录数据
    @SuppressWarnings("unchecked")
    private void loadGroupTxlList() {
        // This section has its own Animation instance, so its callbacks stop only this icon.
        refreshIvTxl.startAnimation(txlAnimation);
        // Same paging rule with a threshold of 3: a short page resets the index so the next
        // refresh returns to page 1.
        RequestJavaBean<BaseResult<ArrayList<ContactGroupBean>>> javaBean = new RequestJavaBean(UrlConstants.CONTACT_LIST,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ContactGroupBean>>>() {
        }.getType());
        javaBean.addEncryptMap(txlParams);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<ContactGroupBean>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                BaseResult<ArrayList<ContactGroupBean>> mResult = response.get();
                ArrayList<ContactGroupBean> resultList;
                if (mResult.getStatus() == 1) {
                    resultList = mResult.getDs();
                    if (resultList.size() < 3) {
                        mCurrentTXLPageIndex = 0;//重置页码索引
                    }
                    adapter_recommentTxl.clear();
                    adapter_recommentTxl.addData(resultList);
                }
                txlAnimation.cancel();
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                txlAnimation.cancel();
            }
        }, true, false);
    }

    // 获取商城数据
    @SuppressWarnings("unchecked")
    private void initShop() {
        // Same paging rule with a threshold of 4, matching the mall page size.
        refreshshopIv.startAnimation(shopAnimation);
        RequestJavaBean<BaseResult<ArrayList<ProductBean>>> javaBean = new RequestJavaBean(UrlConstants.MALL_LIST,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ProductBean>>>() {
        }.getType());
        javaBean.addEncryptMap(shopParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<ProductBean>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<ProductBean>>> response) {
                BaseResult<ArrayList<ProductBean>> mResult = response.get();
                ArrayList<ProductBean> resultList;
                if (mResult.getStatus() == 1) {
                    resultList = mResult.getDs();
                    if (resultList.size() < 4) {
                        mCurrentSPPageIndex = 0;//重置页码索引
                    }
                    productAdapter.clear();
                    productAdapter.addData(resultList);
                }
                shopAnimation.cancel();
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<ProductBean>>> response) {
                shopAnimation.cancel();
            }
        }, true, false);
    }

    // 获取推荐项目数据
    @SuppressWarnings("unchecked")
    private void initRecommendProjectData1() {
        // Same paging rule with a threshold of 3, matching the project page size.
        refreshxiangmuIv.startAnimation(xiangmuAnimation);
        RequestJavaBean<BaseResult<ArrayList<Project>>> javaBean = new RequestJavaBean(UrlConstants.PROJECT_LIST_URL,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Project>>>() {
        }.getType());
        javaBean.addEncryptMap(xiangmuParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<Project>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<Project>>> response) {
                BaseResult<ArrayList<Project>> mResult = response.get();
                ArrayList<Project> resultList;
                if (mResult.getStatus() == 1) {
                    resultList = mResult.getDs();
                    if (resultList.size() < 3) {
                        mCurrentXMPageIndex = 0;//重置页码索引
                    }
                    proJectAdapterRc.clear();
                    proJectAdapterRc.addData(resultList);
                }
                xiangmuAnimation.cancel();
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<Project>>> response) {
                xiangmuAnimation.cancel();
            }
        }, true, false);
    }

    /**
     * Requests page 1 of up to 40 coupons with target_type 1, toggles between the discount label
     * and the no-coupon text, then applies the best coupon to the selected plan.
     */
    private void loadTiket() {
        Map<String, Object> pagerMap = new HashMap<>();
        pagerMap.put("pageindex", 1);
        pagerMap.put("pagesize", 40);
        pagerMap.put("target_type", 1);
        RequestJavaBean<BaseResult<ArrayList<CouponBean>>> javaBean = new RequestJavaBean(UrlConstants.MALL_GET_COUPON,
                RequestMethod.POST, new TypeToken<BaseResult<ArrayList<CouponBean>>>() {
        }.getType());

        javaBean.addEncryptMap(pagerMap);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<CouponBean>>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<CouponBean>>> response) {
                BaseResult<ArrayList<CouponBean>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    couponList = baseResult.getDs();
                    if (couponList != null && couponList.size() > 0) {
                        tvVIPManJian.setVisibility(View.VISIBLE);
                        tvNoCoupon.setVisibility(View.GONE);
                    } else {
                        tvVIPManJian.setVisibility(View.GONE);
                        tvNoCoupon.setVisibility(View.VISIBLE);
                    }
                    if (curSelectVipInfo != null) {
                        double vipPrice = Double.valueOf(curSelectVipInfo.getPrice());//当前所选VIP套餐的价格
                        // Writes the label for an exact limit match; setCurVipInfo below
                        // recomputes and rewrites the same label.
                        for (int i = 0; i < couponList.size(); i++) {
                            if (vipPrice == couponList.get(i).getDeduction_limit()) {
                                tvVIPManJian.setText("满" + (int) couponList.get(i).getDeduction_limit() + "立减" + (int) couponList.get(i).getDeduction() + "元");
                            }
                        }
                    }
                    // setCurVipInfo subtracts from finalPrice, which loadVipTypeInfo has just set
                    // to the selected plan's full price, so the discount is applied once.
                    setCurVipInfo(curSelectVipInfo);
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ArrayList<CouponBean>>> response) {
            }
        }, true, false);
    }

    /**
     * Opens a bottom sheet listing couponList with the applied coupon pre-checked. Confirming
     * recomputes the price from the plan's full price, not from finalPrice, so it replaces rather
     * than stacks the earlier discount.
     */
    private void showVIPCouponDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_coupon_buy, null);
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        RecyclerView recyclerViewCoupon = (RecyclerView) view.findViewById(R.id.recyclerViewCoupon);
        recyclerViewCoupon.setLayoutManager(new LinearLayoutManager(mContext));
        vipCouponAdapter = new VIPCouponSelectAdapter(mContext);

        // Every coupon whose deduction equals lijianMoney is checked, and selectedCouponBean ends
        // as the last such coupon.
        for (int i = 0; i < couponList.size(); i++) {
            couponList.get(i).setIs_checked(false);
            if (lijianMoney == couponList.get(i).getDeduction()) {
                couponList.get(i).setIs_checked(true);
                selectedCouponBean = couponList.get(i);
            }
        }

        vipCouponAdapter.changeData(couponList);
        vipCouponAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<CouponBean>() {
            @Override
            public void onChildViewClick(View view, CouponBean bean) {
                switch (view.getId()) {
                    case R.id.flItem:
                    case R.id.checkBox:
                        //金额判断
                        if (Double.valueOf(curSelectVipInfo.getPrice()) >= bean.getDeduction_limit()) {
                            for (CouponBean coupon : vipCouponAdapter.getDatas()) {
                                coupon.setIs_checked(false);
                            }
                            bean.setIs_checked(true);
                            vipCouponAdapter.notifyDataSetChanged();

                            selectedCouponBean = bean;
                        } else {
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                            checkBox.setChecked(false);
                            showToast("当前优惠券不可用于您所选的VIP套餐");
                            Log.i("TAG", "---------------当前优惠券不可用于您所选的VIP套餐-------------------");
                        }
                        break;
                }
            }
        });
        recyclerViewCoupon.setAdapter(vipCouponAdapter);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // Bottom-aligned and full width with content height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Confirming with nothing selected only closes the dialog and keeps the current
                // price.
                if (selectedCouponBean == null)
                    return;

                if (selectedCouponBean.getDeduction_limit() > Double.valueOf(curSelectVipInfo.getPrice())) {//当前优惠券不可用于您所选的VIP套餐
                    showToast("当前优惠券不可用于您所选的VIP套餐");
                } else {
                    couponId = selectedCouponBean.getId();
                    Log.i("TAG", "-----------couponId:" + couponId);

                    // Example: plan 298 and coupon (limit 200, deduction 50) give finalPrice 248
                    // and the label "满200立减50元".
                    finalPrice = Double.valueOf(curSelectVipInfo.getPrice()) - selectedCouponBean.getDeduction();
                    tvVIPPay.setText("支付" + (int) finalPrice + "元开通VIP");
                    tvVIPPay1.setText("支付" + (int) finalPrice + "元开通VIP");

                    // lijianMoney is stored truncated, so the next pre-check matches only coupons
                    // whose deduction equals that whole number.
                    lijianMoney = (int) selectedCouponBean.getDeduction();
                    tvVIPManJian.setText("满" + (int) selectedCouponBean.getDeduction_limit() + "立减" + (int) selectedCouponBean.getDeduction() + "元");
                }
                // Clears the check flags on every confirm, whether or not the coupon was applied.
                for (CouponBean coupon : vipCouponAdapter.getDatas()) {
                    coupon.setIs_checked(false);
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Upsell dialog for an article: it shows the current truncated finalPrice. "Open" runs
     * openVIP; the detail button still opens the article.
     */
    private void showZiliaoVipDialog(final News bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_open_free_download, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        ImageView imgIv = (ImageView) view.findViewById(R.id.imgDownloadZiliao);
        GlideUtil.load(mContext, StringUtil.addPrestrIf(bean.getImg_url())).into(imgIv);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("" + bean.getTitle());

        TextView tvOpenVIP = (TextView) view.findViewById(R.id.tvOpenVIP);
        tvOpenVIP.setText("立即支付" + (int) finalPrice + "元开通VIP");
        TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOpenVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openVIP();//open VIP
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent it = new Intent(mContext, NewsDetail2Activity.class);
                it.putExtra("id", bean.getId());
                mContext.startActivity(it);
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Upsell dialog for a contact group; its detail button repeats the list click flow: login
     * check, profile prompt, pop_vip purchase dialog or group detail.
     */
    private void showTXLVipDialog(final ContactGroupBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_open_free_add_contact, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        com.solbevel.newmaterial.view.RoundedImageView imgIv = (com.solbevel.newmaterial.view.RoundedImageView) view.findViewById(R.id.imgTxl);
        GlideUtil.load(mContext, StringUtil.addPrestrIf(bean.getImg_url())).into(imgIv);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("" + bean.getTitle());

        TextView tvOpenVIP = (TextView) view.findViewById(R.id.tvOpenVIP);
        tvOpenVIP.setText("立即支付" + (int) finalPrice + "元开通VIP");
        TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOpenVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openVIP();//open VIP
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    if (bean.getNeed_improve_info() == 1) {
                        showWansanMessage(bean.getNeed_improve_info_str());
                    } else {
                        if (bean.getPop_vip() == 1) {
                            // This local HuiyuanBuyDialog shadows the outer dialog variable inside
                            // the listener; the outer one was already dismissed above.
                            HuiyuanBuyDialog dialog = new HuiyuanBuyDialog(mContext);
                            dialog.build(new HuiyuanBuyDialog.PayCallBack() {
                                @Override
                                public void payResult(int code, String message) {
                                    mContext.sendBroadcast(new Intent("refresh_data"));
                                    createSuccessDialog().show();
                                }
                            }).request(8).show();
                        } else {
                            loadGroupDetail(bean.getId());
                        }
                    }
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Upsell dialog for a mall item with member and original prices; its detail button uses the
     * same jump_type rule as the list click.
     */
    private void showYanjiuReportVipDialog(final ProductBean bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_open_free_visit_yanbao, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
        GlideUtil.load(mContext, StringUtil.addPrestrIf(bean.getImg_url())).into(iv_img);
        ((TextView) view.findViewById(R.id.tv_title)).setText("" + bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_xianjia)).setText("会员价:¥" + bean.getPrice());
        ((TextView) view.findViewById(R.id.tv_yuanjia)).setText("¥" + bean.getOrigin_price());

        TextView tvOpenVIP = (TextView) view.findViewById(R.id.tvOpenVIP);
        tvOpenVIP.setText("立即支付" + (int) finalPrice + "元开通VIP");
        TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOpenVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openVIP();//open VIP
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (bean.getJump_type() == 1) {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("title", "团购详情")
                            .putExtra("keyId", bean.getId()));
                } else {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("title", "商品详情")
                            .putExtra("keyId", bean.getId()));
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Upsell dialog for a project; setStatusTv styles or hides the funding status label, and the
     * detail button needs the login check.
     */
    private void showBPVipDialog(final Project bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_open_free_visit_bp, null);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        com.solbevel.newmaterial.view.RoundedImageView imgIv = (com.solbevel.newmaterial.view.RoundedImageView) view.findViewById(R.id.imgTxl);
        GlideUtil.load(mContext, StringUtil.addPrestrIf(bean.getImg_url())).into(imgIv);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("" + bean.getTitle());

        TextView tvOpenVIP = (TextView) view.findViewById(R.id.tvOpenVIP);
        tvOpenVIP.setText("立即支付" + (int) finalPrice + "元开通VIP");
        TextView tvRongziState = (TextView) view.findViewById(R.id.tvRongziState);
        tvRongziState.setText("" + bean.getRongzi_status_name());
        setStatusTv(bean.getRongzi_status_name(), tvRongziState);
        TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOpenVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openVIP();//open VIP
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("istransbar", true)
                            .putExtra("title", "项目详情")
                            .putExtra("keyId", "" + bean.getId()));
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reuses one dialog instance but inflates a new view and listeners on every call; "continue"
     * dismisses it and runs openVIP again.
     */
    private void showCancelPayVipDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_give_up_open_vip, null);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        TextView tvContinueOpen = (TextView) view.findViewById(R.id.tvContinueOpen);

        if (dialogCancelPay == null) {
            dialogCancelPay = new Dialog(mContext, R.style.ActionDialogStyle);
        }
        dialogCancelPay.setCanceledOnTouchOutside(false);
        dialogCancelPay.setContentView(view);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelPay.dismiss();
            }
        });
        tvContinueOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancelPay.dismiss();
                openVIP();//open VIP
            }
        });

        if (!dialogCancelPay.isShowing() && !isFinishing()) {
            dialogCancelPay.show();
        }
    }

    /**
     * Maps four known status texts to a background color and label; any other text, null included,
     * hides the view, which still gets the white background and empty text.
     */
    public void setStatusTv(String status, TextView tv) {
        String color = "#ffffff";
        String statusStr = "";
        tv.setVisibility(View.VISIBLE);
        if ("过往项目".equals(status)) {
            color = "#8a8a8a";
            statusStr = "过往项目";
        } else if ("成功项目".equals(status)) {
            color = "#ff9f17";
            statusStr = "成功项目";
        } else if ("预热项目".equals(status)) {
            color = "#de117b";
            statusStr = "预热项目";
        } else if ("正在融资".equals(status)) {
            color = "#e81b42";
            statusStr = "正在融资";
        } else {
            tv.setVisibility(View.GONE);
        }
        // Color.parseColor accepts the "#rrggbb" strings used above.
        tv.setBackgroundColor(Color.parseColor(color));
        tv.setText(statusStr);
    }

    /**
     * "Confirm" opens the profile screen with keyType 1 for result code 999 after the login check;
     * "cancel" only closes the dialog.
     */
    private void showWansanMessage(String content) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wansan, null);
        TextView cancleTv = (TextView) view.findViewById(R.id.cancleTv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirmTv);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);

        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        contentTv.setText(content);
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    ((Activity) mContext).startActivityForResult(new Intent(mContext, UserInfoActivity.class)
                            .putExtra("keyType", 1), 999);
                }
            }
        });
        dialog.show();
    }

    @SuppressWarnings("unchecked")
    private void loadGroupDetail(final String id) {
        // The company-detail URL is used only when mCategory differs from category_contact.
        String url = UrlConstants.CONTACT_GROUP_DETAIL;
        if (mCategory != category_contact) {
            url = UrlConstants.CONTACT_COMPANY_DETAIL;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestJavaBean<BaseResult<ContactGroupDetailBean>> javaBean = new RequestJavaBean(url,
                RequestMethod.POST, new TypeToken<BaseResult<ContactGroupDetailBean>>() {
        }.getType());
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ContactGroupDetailBean>>() {
            @Override
            public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ContactGroupDetailBean>> response) {
                BaseResult<ContactGroupDetailBean> baseResult = response.get();
                ContactGroupDetailBean groupDetailBean;
                if (baseResult.getStatus() == 1) {
                    // This response is read through getObj, not getDs as the list requests are.
                    groupDetailBean = baseResult.getObj();

                    if (groupDetailBean.getNeed_join() == 0) {//无需加入
                        //是否已加入和待加入，且跳转相应界面
                        if (groupDetailBean.getJoin_status() == 1) {//已加入
                            if (mCategory == category_contact) {
                                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class)
                                        .putExtra("keyId", groupDetailBean.getId())
                                );
                            } else {
                                mContext.startActivity(new Intent(mContext, EnterpriseGroupJionedDetailActivity.class)
                                        .putExtra("keyId", groupDetailBean.getId())
                                        .putExtra("keyType", groupDetailBean.getJoin_status())
                                );
                            }
                        } else {//待加入
                            if (mCategory == category_contact) {
                                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class)
                                        .putExtra("keyId", groupDetailBean.getId())
                                        .putExtra("KEY_JOIN_TYPE", 1)
                                );
                            } else {
                                mContext.startActivity(new Intent(mContext, EnterpriseGroupJionedDetailActivity.class)
                                        .putExtra("keyId", groupDetailBean.getId())
                                        .putExtra("keyType", groupDetailBean.getJoin_status()));
                            }
                        }
                    } else {//未加入
                        if (mCategory == category_contact) {
                            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class)
                                    .putExtra("keyId", groupDetailBean.getId())
                            );
                        } else {
                            mContext.startActivity(new Intent(mContext, EnterpriseContactOptionFillActivity.class)
                                    .putExtra("keyId", groupDetailBean.getId())
                            );
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<BaseResult<ContactGroupDetailBean>> response) {
            }
        }, true, true);
    }

    /**
     * Unregisters on mContext, the same context the receiver was registered on in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshReciver != null)
            mContext.unregisterReceiver(refreshReciver);
    }
}
