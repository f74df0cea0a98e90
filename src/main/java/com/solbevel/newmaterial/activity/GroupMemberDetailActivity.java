/*
 * Shows one member's profile, fetched with the keyId and keygroupid intent extras, and runs the
 * friend actions on it. On each onResume, loadMemberDetail posts an encrypted request, stores the
 * returned ContactMemberDetailBean and calls bindView. bindView fills the views and chooses the
 * action buttons from the bean's switch status and from whether the bean's id equals the logged-in
 * user's id. Clicks go to onClickEvent, which reads the stored bean and the isSelf flag that
 * bindView sets, so most click cases do nothing until the first load succeeds. Friend requests,
 * approval, refusal and deletion each post their own request, then either change the buttons in
 * place or reload the detail. The Weixin-number flow can chain a purchase dialog, a user-info
 * refresh and a reload that ends in a success dialog.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.AddStatusBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactMemberDetailBean;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.SerializableMap;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserWeixinInfo;
import com.solbevel.newmaterial.bean.WeiboBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.ActionSheetXmlDialog;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.solbevel.newmaterial.view.MarqueeTextView;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.solbevel.newmaterial.view.imgpreview.ImageDetailsActivity;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the BaseActivity hooks initView, bindEvent, initData and onClickEvent, plus its
 * request callbacks onSucceed and onFailed. Those two callbacks stay empty here because every
 * request in this class passes its own anonymous RequestListener.
 */
public class GroupMemberDetailActivity extends BaseActivity{

    private MarqueeTextView tvActiveInfo;
    private LinearLayout ll_weibo_vip;
    private ImageView iv_weibo_vip,iv_vip_logo,iv_renzhen_logo;
    private TextView tv_weibo_vip,tv_renzheng,tv_renzhengRemak;
    /**
     * Built on the first btnRight click and reused afterwards, so its four item listeners are
     * wired only once.
     */
    private ActionSheetXmlDialog mDialogMore;
    /**
     * True when the loaded bean's id equals the logged-in user's id. It is written only inside
     * bindView, and only while user info exists. The rl_profile click reads it to choose which
     * screen to open.
     */
    private boolean isSelf;
    int online;
    private RelativeLayout rl_renzhengRemak;
    /**
     * Latest member detail from a successful load, null before that. Most click cases check it
     * before use, and the friend request methods read its id for the request body.
     */
    private ContactMemberDetailBean contactMemberDetailBean;

    /**
     * Request code for the video-permission round trip. When a result arrives with this code,
     * onActivityResult checks the camera and audio permissions before starting the call.
     */
    private final int REQUEST_VIDEO_PERMISSION = 10;
    private TextView tv_check_wx_number;//查看微信号
    private String weixin_number;//查看微信号
    /**
     * Set from the last successful Weixin-info response and read at once to choose one of its
     * three action types.
     */
    private UserWeixinInfo userWeixinInfo;//查看微信号
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_detail);
    }
    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        StatusBarUtil.setPaddingSmart(mContext, findViewById(R.id.toobarRl));
        tvActiveInfo=(MarqueeTextView) findViewById(R.id.tvActiveInfo);
        ll_weibo_vip=(LinearLayout)findViewById(R.id.ll_weibo_vip);
        iv_weibo_vip=(ImageView)findViewById(R.id.iv_weibo_vip);
        iv_vip_logo=(ImageView)findViewById(R.id.iv_vip_logo);
        iv_renzhen_logo=(ImageView)findViewById(R.id.iv_renzhen_logo);
        tv_weibo_vip=(TextView)findViewById(R.id.tv_weibo_vip);
        tv_renzheng=(TextView)findViewById(R.id.tv_renzheng);
        tv_renzhengRemak=(TextView)findViewById(R.id.tv_renzhengRemak);
        tv_check_wx_number=(TextView)findViewById(R.id.tv_check_wx_number);
        rl_renzhengRemak=(RelativeLayout)findViewById(R.id.rl_renzhengRemak);

    }

    @Override
    protected void bindEvent() {
        // Registers the activity as click listener for the fixed views that onClickEvent handles.
        // tv_jujueadd is not registered here; bindView registers it only when a request from the
        // other side can be refused.
        findViewById(R.id.ll_weibo).setOnClickListener(this);
        findViewById(R.id.ll_focus).setOnClickListener(this);
        findViewById(R.id.ll_fensi).setOnClickListener(this);
        findViewById(R.id.rl_profile).setOnClickListener(this);
        findViewById(R.id.rl_more).setOnClickListener(this);
        findViewById(R.id.tv_sendMessage).setOnClickListener(this);
        findViewById(R.id.rl_weibo_info).setOnClickListener(this);
        findViewById(R.id.tv_sendVideo).setOnClickListener(this);
        findViewById(R.id.iv_header).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.rl_beizhu).setOnClickListener(this);
        // bindView replaces this listener whenever the member has a VIP image. After such a load,
        // taps on the logo run that listener, not the iv_vip_logo case in onClickEvent.
        iv_vip_logo.setOnClickListener(this);
        findViewById(R.id.rl_shouchang).setOnClickListener(this);
        findViewById(R.id.rl_xiaozu).setOnClickListener(this);
        findViewById(R.id.rl_weibovrenzheng).setOnClickListener(this);
        ll_weibo_vip.setOnClickListener(this);
        tv_check_wx_number.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after creation and every return from
        // screens opened here. Edits made elsewhere therefore show up without a manual refresh.
        loadMemberDetail(false);
    }

    @Override
    protected void onClickEvent(View view) {
        // Dispatches by view id. Each case matches an id registered in bindEvent or, for
        // tv_jujueadd, in bindView.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btnRight:
                // The menu view is inflated once; later taps only show the cached dialog.
                if (mDialogMore == null) {
                    View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_more_1, null);
                    view1.findViewById(R.id.item_tuijian).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogMore.dismiss();
                            // The share payload names the personal-page channel and passes the
                            // profile's keyId as its category.
                            HashMap<String,Object> map=new HashMap<>();
                            map.put("channel","个人主页");
                            map.put("category",getIntent().getStringExtra("keyId"));
                            ShareUtils.getInstance(mContext).shareListCommon(map);
                        }
                    });
                    view1.findViewById(R.id.item_delete).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogMore.dismiss();
                            // Deletion needs a second tap on the red sheet item. The sheet title
                            // warns that the chat history with the contact is removed as well.
                            new ActionSheetDialog(mContext).builder().addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    deleteFriend();
                                }
                            }).setTitle("提示：同时会删除与该联系人的聊天记录！").create().show();
                        }
                    });
                    view1.findViewById(R.id.item_jubao).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogMore.dismiss();
                            startActivity(new Intent(mContext, ComplainActivity.class)
                                    .putExtra("keyId",getIntent().getStringExtra("keyId"))
                            );
                        }
                    });
                    view1.findViewById(R.id.item_delete_history).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialogMore.dismiss();

                        }
                    });
                    // The dialog is assigned only after all item listeners are attached. Those
                    // listeners dismiss mDialogMore, which is set by the time a user can tap them.
                    mDialogMore = new ActionSheetXmlDialog(this).builder(view1);
                }
                mDialogMore.show();
                break;
            case R.id.rl_profile:
                // Worked cases when isSelf is true: with keygroupid and KEY_MEMBER_ID both set,
                // ContactMemberInfoActivity opens for the member id. With keygroupid alone,
                // ContactMemberCardActivity opens for keyId with a minus sign in front, so keyId
                // 42 is sent as -42. Without keygroupid, UserInfoActivity opens. When isSelf is
                // false, the card activity opens for KEY_MEMBER_ID if present, else for the
                // minus-prefixed keyId. KEY_FROM_TYPE is forwarded with a default of 1.
                if (contactMemberDetailBean != null) {
                    if(isSelf){
                        if(!StringUtil.isEmpty(getIntent().getStringExtra("keygroupid"))&&!StringUtil.isEmpty(getIntent().getStringExtra("KEY_MEMBER_ID"))){
                            startActivity(new Intent(this, ContactMemberInfoActivity.class)
                                    .putExtra("keyId",getIntent().getStringExtra("KEY_MEMBER_ID"))
                                    .putExtra("KEY_FROM_TYPE",getIntent().getIntExtra("KEY_FROM_TYPE",1))
                                    .putExtra("keygroupid",getIntent().getStringExtra("keygroupid"))
                            );
                        }else if(!StringUtil.isEmpty(getIntent().getStringExtra("keygroupid"))&&StringUtil.isEmpty(getIntent().getStringExtra("KEY_MEMBER_ID"))){
                            startActivity(new Intent(this, ContactMemberCardActivity.class)
                                    .putExtra("keyId","-"+getIntent().getStringExtra("keyId"))
                                    .putExtra("KEY_FROM_TYPE",getIntent().getIntExtra("KEY_FROM_TYPE",1))
                                    .putExtra("keygroupid",getIntent().getStringExtra("keygroupid"))
                            );
                        }else{
                            startActivity(new Intent(this, UserInfoActivity.class));
                        }
                    }else{
                        if(!StringUtil.isEmpty(getIntent().getStringExtra("KEY_MEMBER_ID"))){
                            startActivity(new Intent(this, ContactMemberCardActivity.class)
                                    .putExtra("keyId",getIntent().getStringExtra("KEY_MEMBER_ID"))
                                    .putExtra("KEY_FROM_TYPE",getIntent().getIntExtra("KEY_FROM_TYPE",1))
                                    .putExtra("keygroupid",getIntent().getStringExtra("keygroupid"))
                            );
                        }else{
                            startActivity(new Intent(this, ContactMemberCardActivity.class)
                                    .putExtra("keyId","-"+getIntent().getStringExtra("keyId"))
                                    .putExtra("KEY_FROM_TYPE",getIntent().getIntExtra("KEY_FROM_TYPE",1))
                                    .putExtra("keygroupid",getIntent().getStringExtra("keygroupid"))
                            );
                        }

                    }

                }
                break;
            case R.id.iv_header:
                if (contactMemberDetailBean != null) {
                    // Wraps the avatar URL in a one-item album, using it as both thumbnail and
                    // original, so the shared image viewer can open it at position 0 with a fade.
                    ArrayList<WeiboBean.WeiboAlbum> list = new ArrayList<>();
                    WeiboBean.WeiboAlbum weiboAlbum= new WeiboBean().new WeiboAlbum();
                    weiboAlbum.setThumb_path(contactMemberDetailBean.getAvatar());
                    weiboAlbum.setOriginal_path(contactMemberDetailBean.getAvatar());
                    list.add(weiboAlbum);
                    Intent intent = new Intent(mContext, ImageDetailsActivity.class);
                    intent.putExtra("keyImgList", list);
                    intent.putExtra("keyPosition", 0);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.ll_focus:
                // The focus and fensi rows open the same list screen, told apart only by keyType 3
                // or 4. Both use the member's weibo name as title.
                if (contactMemberDetailBean != null) {
                    Intent intent = new Intent(this, WeiboUserListActivity.class);
                    intent.putExtra("keyType",3);
                    intent.putExtra("title",contactMemberDetailBean.getWeibo_name());
                    startActivity(intent);
                }
                break;
            case R.id.ll_fensi:
                if (contactMemberDetailBean != null) {
                    Intent intent = new Intent(this, WeiboUserListActivity.class);
                    intent.putExtra("keyType",4);
                    intent.putExtra("title",contactMemberDetailBean.getWeibo_name());
                    startActivity(intent);
                }
                break;
            case R.id.ll_weibo:
                if (contactMemberDetailBean != null) {
                    Intent intent = new Intent(this, WeiboUserInfoActivity.class);
                    intent.putExtra("title",contactMemberDetailBean.getWeibo_name());
                    startActivity(intent);
                }
                break;
            // Needs no loaded bean: it always opens the same introduction page.
            case R.id.ll_weibo_vip: {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("title", "微博会员介绍");
                startActivity(intent);
                break;
            }
            case R.id.tv_sendMessage:
                // The button label comes from bindView. Status 0 or 3 ("加好友") sends a request
                // through addFriend. Status 1 with type 2 ("通过") approves the other side's
                // request. Status 1 with any other type ("审核中") and status 2 do nothing on tap.
                if (contactMemberDetailBean != null) {
                    if(contactMemberDetailBean.getSwitch_status() == 0||contactMemberDetailBean.getSwitch_status() == 3){
                        addFriend();
                    }else if(contactMemberDetailBean.getSwitch_status() == 1){
                        if(contactMemberDetailBean.getSwitch_type() == 2){
                            //对方直接申请（需要审核） 当自己通过后在变成已加好友
                            agreeAddFriend();
                        }
                    }else if(contactMemberDetailBean.getSwitch_status() == 2){
                        //已加好友
                    }
                }
                break;
            case R.id.tv_sendVideo:
                // Needs login and a loaded bean. A positive getWeiboM on the cached user info
                // takes the loadNickName path; zero or less shows the membership dialog.
                if (LoginUtils.checkLogin(this)) {
                    if (contactMemberDetailBean == null) {
                        return;
                    }
                    if (NewMaterialApplication.getInstance().getUserInfo().getWeiboM() > 0) {
                        loadNickName();
                    } else {
                        showVipDialog();
                    }
                }
                break;
            case R.id.rl_weibo_info:
                if (contactMemberDetailBean != null) {
                    startActivity(new Intent(this, WeiboUserInfoActivity.class)
                            .putExtra("title",contactMemberDetailBean.getWeibo_name())
                    );
                }
                break;
            case R.id.rl_more:
                // Passes the member id and the stored friend source text to the detail page.
                if (contactMemberDetailBean != null) {
                    startActivity(new Intent(this, GroupMemberMoreDetailActivity.class)
                            .putExtra("keyId",contactMemberDetailBean.getId())
                            .putExtra("keyContent",contactMemberDetailBean.getFriend_source())
                    );
                }
                break;
            case R.id.rl_beizhu:
                if (contactMemberDetailBean != null) {
                    // Request code 999 makes onActivityResult reload the detail, so an edited
                    // remark shows up here.
                    startActivityForResult(new Intent(mContext, EditBeizhuActivity.class)
                            .putExtra("keyId",contactMemberDetailBean.getId())
                            .putExtra("keyContent",contactMemberDetailBean.getRemark_name()),999
                    );
                }
                break;
            case R.id.iv_vip_logo:
                // Compares the logged-in user's own VIP image, after addPrestrIf, with one fixed
                // address written with either scheme. A match opens the 黑钻VIP page; anything else
                // opens the purchase page after a login check.
                String vip_img= StringUtil.addPrestrIf(NewMaterialApplication.getInstance().getUserInfo().getUser_vip_img());
                if (vip_img.equals("https://m.vendor.example/images/viplogo/8.png")||vip_img.equals("http://m.vendor.example/images/viplogo/8.png")) {
                    mContext.startActivity(new Intent(mContext,CommonWebViewActivity.class)
                            .putExtra("title","黑钻VIP"));
                } else {
                    if (LoginUtils.checkLogin(mContext)) {
                        startActivity(new Intent(mContext,HuiyuanBuyActivity.class));
                    }
                }
                break;
            case R.id.rl_shouchang:
                // Opens the shared weibo list filtered by list_type 6. The filter is wrapped in a
                // SerializableMap and passed under keyBean, titled as the user's collected posts.
                if(LoginUtils.checkLogin(mContext)){
                    Intent intent = new Intent(mContext, CommonWeiboActivity.class);
                    SerializableMap map = new SerializableMap();
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("list_type", "6");
                    map.setMap(map1);
                    intent.putExtra("keyBean", map);
                    intent.putExtra("title", "我收藏的微博");
                    startActivity(intent);
                }
                break;
            case R.id.rl_xiaozu:
                // Opens the topic list with keyType 3 for the logged-in user's id, not for the
                // member shown.
                if(LoginUtils.checkLogin(mContext)){
                    mContext.startActivity(new Intent(mContext, WeiboTopicListActivity.class)
                            .putExtra("keyType", 3)
                            .putExtra("keyId",NewMaterialApplication.getInstance().getUserInfo().getUser_id())
                    );
                }
                break;
            case R.id.tv_jujueadd:
                // Builds a fresh refusal dialog on each tap, with a text box for an optional
                // reason. Touching outside does not close it.
                if (contactMemberDetailBean != null) {
                    final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
                    final EditText et_content = (EditText) view1.findViewById(R.id.et_content);
                    view1.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The reason is sent as typed, including an empty string when the box
                            // is left blank.
                            refuseAddFriend(et_content.getText().toString());
                        }
                    });
                    dialog.setContentView(view1);
                    dialog.setCanceledOnTouchOutside(false);
                    WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                    // Example: on a 1080 px wide screen where dpToPxInt(40) returns 120, the
                    // dialog is 960 px wide.
                    attr.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
                    dialog.getWindow().setAttributes(attr);
                    // Showing a dialog on a destroyed activity fails because its window token is
                    // gone, so the dialog is shown only while the activity is alive.
                    if (!isDestroyed())
                        dialog.show();
                }
                break;
            case R.id.tv_check_wx_number:

                // Fetches the member's Weixin info; the response chooses what happens next.
                getUserWeixinInfo();
                break;
            case R.id.rl_weibovrenzheng://大V认证
                startActivity(new Intent(mContext, WeiboBigVRenzhengoneActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 拒绝加好友
     */
    private void refuseAddFriend(String remark) {
        // Uses the same endpoint as agreeAddFriend, but with status 0 and the typed remark.
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SHENGHE_TONGGUO, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", contactMemberDetailBean.getId());
        params.put("status", 0);
        params.put("remark", remark);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult resultBean = response.get();
                // On success the status is set back to 0 in memory without reloading. The
                // relabelled button then takes the addFriend branch on its next tap.
                if (resultBean.getStatus() == 1) {
                    contactMemberDetailBean.setSwitch_status(0);
                    findViewById(R.id.tv_jujueadd).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_sendMessage)).setText("加好友");
                } else {
                    showToast(resultBean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * 通过加好友
     */
    private void agreeAddFriend() {
        // Same endpoint as refuseAddFriend, with status 1 and no remark.
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SHENGHE_TONGGUO, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", contactMemberDetailBean.getId());
        params.put("status", 1);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult resultBean = response.get();
                if (resultBean.getStatus() == 1) {
                    // Switch status 2 matches what bindView shows for friends: the send and refuse
                    // buttons are hidden and the WeChat-number button is shown. A failed request
                    // changes nothing on screen.
                    contactMemberDetailBean.setSwitch_status(2);
                    findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);
                    findViewById(R.id.tv_jujueadd).setVisibility(View.GONE);
                    tv_check_wx_number.setVisibility(View.VISIBLE);
                } else {
                    showToast(resultBean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * 删除好友
     */
    private void deleteFriend() {
        // The progress dialog is dismissed in both callbacks, so it closes on any response,
        // whether the request succeeded or failed.
        showProgressDialog();
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.DEL_FRIEND, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", contactMemberDetailBean.getId());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                dissmissProgressDialog();
                BaseResult resultBean = response.get();
                if (resultBean.getStatus() == 1) {
                    // A successful delete closes this screen, since the contact it shows is gone.
                    finish();
                } else {
                    showToast(resultBean.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                dissmissProgressDialog();
            }
        }, true, false);
    }

    /**
     * A blocking prompt: touching outside does not close it. Cancel only dismisses; the other
     * button dismisses and opens the membership introduction page.
     */
    private void showVipDialog() {
        final Dialog dialog = new Dialog(GroupMemberDetailActivity.this, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(GroupMemberDetailActivity.this).inflate(R.layout.dialog_vip_message, null);
            view.findViewById(R.id.tv_cancle).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_toVip).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(GroupMemberDetailActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("title", "微博会员介绍");
                    startActivity(intent);
                }
            });
        dialog.setContentView(view);
        if (!isDestroyed())
            dialog.show();
    }

    /**
     * 申请好友
     */
    private void addFriend() {
        // The body carries the member id and the source type from KEY_FROM_TYPE. That extra
        // defaults to 1 when the caller did not set it.
        final HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("id", contactMemberDetailBean.getId());
        httpParams.put("from_type", getIntent().getIntExtra("KEY_FROM_TYPE",1));
        // Only source type 0 adds from_group_id from keygroupid. An intent without KEY_FROM_TYPE
        // therefore sends type 1 and no group id.
        if(getIntent().getIntExtra("KEY_FROM_TYPE",1)==0){
            httpParams.put("from_group_id", getIntent().getStringExtra("keygroupid"));
        }
        // Gson needs a TypeToken to keep the generic BaseResult<AddStatusBean> type, which erasure
        // would otherwise drop.
        RequestJavaBean<BaseResult<AddStatusBean>> request = new RequestJavaBean<>(UrlConstants.GET_ADD_FRIEND, RequestMethod.POST,
                new TypeToken<BaseResult<AddStatusBean>>() {
                }.getType());
        request.addEncryptMap(httpParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<AddStatusBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<AddStatusBean>> response) {
                BaseResult<AddStatusBean> resultBean = response.get();
                if (resultBean.getStatus() != 1) {
                    ToastUtil.showShort(mContext, resultBean.getMsg());
                    return;
                }
                AddStatusBean data = resultBean.getDs();
                // Trace: a null ds or a success value other than 0 reloads the detail, so the
                // button shows the server's new status. Only success 0 goes on to a limit dialog.
                if (data == null || data.getSuccess() != 0) {
                    loadMemberDetail(false);
                    return;
                }
                // 是否会员0否 1是
                if (data.getIs_vip() == 1) {
                    showVipDialogLimit();
                } else {
                    showDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<AddStatusBean>> response) {

            }
        }, true, true);
    }

    /**
     * Offers three exits: buying membership, sharing an invite to continue, or closing. Touching
     * outside also closes it.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend, null);
        TextView yaoqingTv = (TextView) view.findViewById(R.id.yaoqingTv);
        // Html.fromHtml renders the u tag as an underline, so the share text looks like a link.
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.kaitongTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
            }
        });
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                HashMap<String, Object> extraMap = new HashMap<>();
                extraMap.put("channel", "invite");
                // Shares the list link to Moments with channel invite in the extra parameters.
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, extraMap);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        if (!isDestroyed())
            dialog.show();
    }

    /**
     * Same layout flow as showDialog but with no purchase button: only sharing or closing.
     */
    private void showVipDialogLimit() {
        Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_friend_vip, null);
        TextView yaoqingTv = (TextView) view.findViewById(R.id.yaoqingTv);
        yaoqingTv.setText(Html.fromHtml("<u>分享可继续查看/添加</u>"));
        view.findViewById(R.id.yaoqingTv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                HashMap<String, Object> extraMap = new HashMap<>();
                extraMap.put("channel", "invite");
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, extraMap);
            }
        });
        view.findViewById(R.id.imgClose).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        if (!isDestroyed())
            dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. For 10, the permission check alone decides whether the call
        // starts. For 999, the detail reloads even if the remark screen was cancelled.
        if (requestCode == REQUEST_VIDEO_PERMISSION) {
            if (AndPermission.hasPermission(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
                startVideoCall();
            }
        }else if (requestCode == 999) {
            loadMemberDetail(false);
        }
    }
    /**
     * Industry of the first active-rank entry, set by bindView and read when tvActiveInfo is
     * tapped.
     */
    String hangye="";

    private void loadNickName() {
    }

    private void startVideoCall() {
    }

    /**
     * Builds, but does not show, the dialog that loadMemberDetail shows after a purchase reload.
     * Its image opens the invite page after a login check.
     */
    private Dialog createSuccessDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = (ImageView)contentView.findViewById(R.id.closeIv);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width and content height, centred, so the image spans the screen.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("title", "邀请好友送会员");
                    mContext.startActivity(intent);
                }
            }
        });
        return dialog;
    }

    /**
     * isFromVipBuy is true only when called through loadUserInfo(true) after a purchase. Every
     * other caller passes false.
     */
    private void loadMemberDetail(final boolean isFromVipBuy){
        final HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("id", getIntent().getStringExtra("keyId"));
        httpParams.put("group_id", getIntent().getStringExtra("keygroupid"));
        RequestJavaBean<BaseResult<ContactMemberDetailBean>> request = new RequestJavaBean<>(UrlConstants.GET_USER_DETAIL, RequestMethod.POST,
                new TypeToken<BaseResult<ContactMemberDetailBean>>() {
                }.getType());
        request.addEncryptMap(httpParams);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ContactMemberDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ContactMemberDetailBean>> response) {
                BaseResult<ContactMemberDetailBean> resultBean = response.get();
                // A non-1 status leaves the previous bean and views as they were.
                if (resultBean.getStatus() != 1) {
                    return;
                }
                contactMemberDetailBean = resultBean.getDs();
                bindView();
                // Shows the success dialog only after bindView, so the dialog opens over the
                // refreshed profile.
                if(isFromVipBuy){
                    createSuccessDialog().show();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ContactMemberDetailBean>> response) {
            }
        }, true, true);
    }

    /**
     * 获取微信号
     */
    private void getUserWeixinInfo() {
        // Sends only keyId; no group id goes with this request.
        final HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("id", getIntent().getStringExtra("keyId"));
        RequestJavaBean<BaseResult<UserWeixinInfo>> request = new RequestJavaBean<>(UrlConstants.GET_USER_WEIXIN_INFO, RequestMethod.POST,
                new TypeToken<BaseResult<UserWeixinInfo>>() {
                }.getType());
        request.addEncryptMap(httpParams);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<UserWeixinInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserWeixinInfo>> response) {
                BaseResult<UserWeixinInfo> resultBean = response.get();
                if (resultBean.getStatus() != 1) {
                    return;
                }
                userWeixinInfo = resultBean.getDs();

                /*actionType
                1 提示完善基本信息
                2 提示购买会员
                3 直接弹窗展示微信号*/
                if(userWeixinInfo.getAction_type()==1){
                    createWanshanWxInfoDialog();
                }else if(userWeixinInfo.getAction_type()==2){
                    if (LoginUtils.checkLogin(mContext)) {
                        // Purchase chain: payResult code 0 calls loadUserInfo(true). That saves
                        // the new user info and reloads the detail with isFromVipBuy set, which
                        // ends in createSuccessDialog. Other codes change nothing. The dialog is
                        // shown only after a login check.
                        new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                            @Override
                            public void payResult(int code, String message) {
                                if (code == 0) {
                                    loadUserInfo(true);
                                }
                            }
                        }).request(22).show();
                    }
                }else if(userWeixinInfo.getAction_type()==3){
                    // A type-3 response with an empty Weixin value shows a toast and no dialog.
                    if(!TextUtils.isEmpty(userWeixinInfo.getWeixin())){
                        createWeixinDialog(userWeixinInfo.getWeixin(),userWeixinInfo.getShow_copy()).show();
                    }else{
                        showToast("暂无微信号");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserWeixinInfo>> response) {
            }
        }, true, true);
    }



    /**
     * Fills every view from contactMemberDetailBean, which must be non-null; only loadMemberDetail
     * calls this, right after storing a bean.
     */
    private void bindView() {
        weixin_number=contactMemberDetailBean.getWeixin();
        String str="";
        ArrayList<ContactMemberDetailBean.HangyeActiveInfo> el =contactMemberDetailBean.getHangye_active_rank();
        // Example: entries (A, 3) and (B, 10) build "A行业活跃度 TOP3,B行业活跃度 TOP10," and the last comma
        // is then removed. A null or empty list hides the view.
        if(null !=el&&el.size()>0){
            tvActiveInfo.setVisibility(View.VISIBLE);
            hangye=el.get(0).getHangye();
            for(ContactMemberDetailBean.HangyeActiveInfo param :el){
                str=str+param.getHangye()+"行业活跃度 TOP"+param.getRank()+",";
            }
            if(str.endsWith(",")){
                str=str.substring(0,str.length()-1);
            }
            tvActiveInfo.setText(str);
        }else{
            tvActiveInfo.setVisibility(View.GONE);
        }

        // Set on every bind, even when the view is hidden. It reads hangye when tapped, so it uses
        // the latest load.
        tvActiveInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, ActiveBangdanActivity.class)
                        .putExtra("category",hangye)
                        .putExtra("keyPosition",0)
                );
            }
        });
        ImageLoader.getInstance().displayImage(contactMemberDetailBean.getAvatar(), (RoundedImageView)findViewById(R.id.iv_header));
        ((TextView)findViewById(R.id.tv_name)).setText(contactMemberDetailBean.getNick_name());
        ((TextView)findViewById(R.id.tv_weibo)).setText("微博：" + (!TextUtils.isEmpty(contactMemberDetailBean.getWeibo_name()) ? contactMemberDetailBean.getWeibo_name() : ""));
        ((TextView)findViewById(R.id.tv_weibo_count)).setText(contactMemberDetailBean.getWeibo_count());
        ((TextView)findViewById(R.id.tv_focus_count)).setText(contactMemberDetailBean.getFollow_count());
        ((TextView)findViewById(R.id.tv_fensi_count)).setText(contactMemberDetailBean.getFans_count());
        ((TextView)findViewById(R.id.mobileTv)).setText(contactMemberDetailBean.getMobile());
        ((TextView)findViewById(R.id.zhiweiTv)).setText(contactMemberDetailBean.getZhiwei());
        ((TextView)findViewById(R.id.companyNameTv)).setText(contactMemberDetailBean.getCompany_name());
        ((TextView)findViewById(R.id.emailTv)).setText(contactMemberDetailBean.getEmail());
        ((TextView)findViewById(R.id.hangyeTv)).setText(contactMemberDetailBean.getHangye());
        ((TextView)findViewById(R.id.productTv)).setText(contactMemberDetailBean.getProduct());
        // The remark view is written only when the remark is non-empty, so a blank remark leaves
        // what the view already shows.
        if(!StringUtil.isEmpty(contactMemberDetailBean.getRemark_name())){
            ((TextView)findViewById(R.id.beizhuTv)).setText(contactMemberDetailBean.getRemark_name());
        }
        // Resets the phone tip and the three action buttons before the status switch. A reload
        // after a status change therefore starts from a known state.
        findViewById(R.id.mobileTipTv).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_sendVideo).setVisibility(View.GONE);
        findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);
        findViewById(R.id.tv_jujueadd).setVisibility(View.GONE);
        // Status 0 and 3 both offer adding a friend. Status 1 shows approve plus refuse when type
        // is 2, else a pending label. Status 2 hides the add button and the phone tip. Any other
        // status leaves all three buttons hidden.
        if (contactMemberDetailBean.getSwitch_status() == 0) {
            findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_sendMessage)).setText("加好友");
        } else if (contactMemberDetailBean.getSwitch_status() == 1) {
            findViewById(R.id.tv_sendVideo).setVisibility(View.GONE);
            if(contactMemberDetailBean.getSwitch_type() == 2){
                //对方直接申请（需要审核） 当自己通过后在变成已加好友
                findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sendMessage)).setText("通过");
                findViewById(R.id.tv_jujueadd).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_jujueadd).setOnClickListener(this);
            }else{
                findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_sendMessage)).setText("审核中");
            }
        } else if (contactMemberDetailBean.getSwitch_status() == 2) {
            findViewById(R.id.mobileTipTv).setVisibility(View.GONE);//已加好友显示
            ((TextView) findViewById(R.id.tv_sendMessage)).setVisibility(View.GONE);//已加好友显示
        }else if (contactMemberDetailBean.getSwitch_status() == 3) {
            findViewById(R.id.tv_sendMessage).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_sendMessage)).setText("加好友");
        }
        // Without cached user info the whole own-profile block is skipped, and isSelf keeps its
        // previous value, false on first load.
        if (NewMaterialApplication.getInstance().getUserInfo() != null) {
            if(!StringUtil.isEmpty(contactMemberDetailBean.getUser_vip_img())){
                iv_vip_logo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(contactMemberDetailBean.getUser_vip_img()), iv_vip_logo);
                iv_vip_logo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tests the member's own image by its 8.png suffix; the onClickEvent case
                        // instead compares the viewer's image to full addresses.
                        if (contactMemberDetailBean.getUser_vip_img().endsWith("8.png")) {
                            mContext.startActivity(new Intent(mContext,CommonWebViewActivity.class)
                                    .putExtra("title","黑钻VIP"));
                        } else {
                            if (LoginUtils.checkLogin(mContext)) {
                                mContext.startActivity(new Intent(mContext,HuiyuanBuyActivity.class));
                            }
                        }
                    }
                });
            }else{
                iv_vip_logo.setVisibility(View.GONE);
            }
            if(!StringUtil.isEmpty(contactMemberDetailBean.getRenzheng_img())){
                iv_renzhen_logo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(contactMemberDetailBean.getRenzheng_img()), iv_renzhen_logo);
            }else{
                iv_renzhen_logo.setVisibility(View.GONE);
            }
            // Compares with equals, so the bean id must be non-null for this to run.
            if(contactMemberDetailBean.getId().equals(NewMaterialApplication.getInstance().getUserInfo().getUser_id())){
                isSelf=true;
                findViewById(R.id.mobileTipTv).setVisibility(View.GONE);
                // rl_profile is shown only when the screen was opened with a group id, for both
                // own and other profiles.
                if(!StringUtil.isEmpty(getIntent().getStringExtra("keygroupid"))){
                    findViewById(R.id.rl_profile).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.rl_profile).setVisibility(View.GONE);
                }
                // On one's own profile, the own-profile section and the weibo membership row
                // appear. Remark, more, messaging, Weixin-number and video controls are hidden.
                findViewById(R.id.mineLl).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_beizhu).setVisibility(View.GONE);
                findViewById(R.id.rl_more).setVisibility(View.GONE);
                findViewById(R.id.tv_sendMessage).setVisibility(View.GONE);
                tv_check_wx_number.setVisibility(View.GONE);
                findViewById(R.id.tv_sendVideo).setVisibility(View.GONE);
                ll_weibo_vip.setVisibility(View.VISIBLE);
                UserInfo userInfo=NewMaterialApplication.getInstance().getUserInfo();
                // The label depends on the cached user's getWeiboM: positive shows it as held,
                // anything else invites opening it.
                if(userInfo.getWeiboM()>0){
                    tv_weibo_vip.setText("微博会员");
                }else{
                    tv_weibo_vip.setText("开通微博会员");
                }

                // Verified shows in green, and the other known states in red. The remark row is
                // hidden first and shown again only for the rejected state. Unknown values leave
                // the previous text.
                int status=userInfo.getWeiboV_status();//认证状态（0已认证 1未认证 2待审核 3认证失败）
                rl_renzhengRemak.setVisibility(View.GONE);
                switch (status) {
                    case 0:
                        tv_renzheng.setText("已认证");
                        tv_renzheng.setTextColor(Color.parseColor("#06be6a"));
                        break;
                    case 1:
                        tv_renzheng.setText("未认证");
                        tv_renzheng.setTextColor(Color.parseColor("#FF6666"));

                        break;
                    case 2:
                        tv_renzheng.setText("待审核");
                        tv_renzheng.setTextColor(Color.parseColor("#FF6666"));
                        break;
                    case 3:
                        tv_renzheng.setText("认证不通过");
                        tv_renzheng.setTextColor(Color.parseColor("#FF6666"));
                        // Only a rejected verification shows the server's rejection remark.
                        rl_renzhengRemak.setVisibility(View.VISIBLE);
                        tv_renzhengRemak.setText(userInfo.getWeiboV_remark());
                        break;
                    default:
                        break;
                }
            }else{
                // Viewing another member hides the own-profile section and the membership row.
                isSelf=false;
                if(!StringUtil.isEmpty(getIntent().getStringExtra("keygroupid"))){
                    findViewById(R.id.rl_profile).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.rl_profile).setVisibility(View.GONE);
                }
                findViewById(R.id.mineLl).setVisibility(View.GONE);
                ll_weibo_vip.setVisibility(View.GONE);

            }
        }
        // Example: province P and city C give "P • C". Only P gives "P", only C gives "C", and
        // neither leaves the previous text in place.
        if (!StringUtil.isEmpty(contactMemberDetailBean.getProvince())) {
            ((TextView) findViewById(R.id.tv_address)).setText(contactMemberDetailBean.getProvince());
        }
        if (!StringUtil.isEmpty(contactMemberDetailBean.getCity())) {
            ((TextView) findViewById(R.id.tv_address)).setText(contactMemberDetailBean.getCity());
        }
        if (!StringUtil.isEmpty(contactMemberDetailBean.getProvince()) && !StringUtil.isEmpty(contactMemberDetailBean.getCity())) {
            ((TextView) findViewById(R.id.tv_address)).setText(contactMemberDetailBean.getProvince() + " • " + contactMemberDetailBean.getCity());
        }
        // Only lists of one to four pictures have a case; each fills that many slots in order.
        // Other sizes load nothing.
        ArrayList<ContactMemberDetailBean.WeiboDongtai> list = contactMemberDetailBean.getWeibo_pics();
        if (list != null && list.size() > 0) {
            switch (list.size()) {
                case 1:
                    ImageLoader.getInstance().displayImage(list.get(0).getImg_url(), (ImageView) findViewById(R.id.iv_pic1));
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(list.get(0).getImg_url(), (ImageView) findViewById(R.id.iv_pic1));
                    ImageLoader.getInstance().displayImage(list.get(1).getImg_url(), (ImageView) findViewById(R.id.iv_pic2));
                    break;
                case 3:
                    ImageLoader.getInstance().displayImage(list.get(0).getImg_url(), (ImageView) findViewById(R.id.iv_pic1));
                    ImageLoader.getInstance().displayImage(list.get(1).getImg_url(), (ImageView) findViewById(R.id.iv_pic2));
                    ImageLoader.getInstance().displayImage(list.get(2).getImg_url(), (ImageView) findViewById(R.id.iv_pic3));
                    break;
                case 4:
                    ImageLoader.getInstance().displayImage(list.get(0).getImg_url(), (ImageView) findViewById(R.id.iv_pic1));
                    ImageLoader.getInstance().displayImage(list.get(1).getImg_url(), (ImageView) findViewById(R.id.iv_pic2));
                    ImageLoader.getInstance().displayImage(list.get(2).getImg_url(), (ImageView) findViewById(R.id.iv_pic3));
                    ImageLoader.getInstance().displayImage(list.get(3).getImg_url(), (ImageView) findViewById(R.id.iv_pic4));
                    break;
            }
        }
    }

    /**
     * 创建微信号的dialog
     */

    private Dialog createWeixinDialog(String weixin,int is_show_copy) {
        // Builds, but does not show, a dialog with the Weixin number. The caller shows it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_copy_wx_number, null);
        ImageView closeIv = (ImageView)contentView.findViewById(R.id.closeIv);
        TextView tvCopyWxNumber = (TextView)contentView.findViewById(R.id.tvCopyWxNumber);
        TextView tvWeixinNumber = (TextView)contentView.findViewById(R.id.tvWeixinNumber);
         /**
         * 微信号
         */
        tvWeixinNumber.setText(weixin);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Integer arithmetic: 1080 px gives 1080 * 4 / 5 = 864 px.
        lp.width = ScreenUtils.getScreenWidth(mContext) * 4/5;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /**
         * 复制按钮：0不展示，1展示
         */
        if(is_show_copy==0){
            tvCopyWxNumber.setVisibility(View.GONE);
        }else{
            tvCopyWxNumber.setVisibility(View.VISIBLE);
        }
        tvCopyWxNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Puts the number on the clipboard as plain text, confirms with a toast, then
                // hands off to AppUtils.jumpToWeixinApp.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", weixin);
                cm.setPrimaryClip(mClipData);
                showToast("已复制到粘贴板");
                AppUtils.jumpToWeixinApp(mContext);

            }
        });
        return dialog;
    }
    /**
     * Unlike the two dialog builders above, this one shows its dialog itself and returns nothing.
     */
    private void createWanshanWxInfoDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wanshan_wx_number, null);
        ImageView closeIv = (ImageView)contentView.findViewById(R.id.closeIv);
        TextView tvWanshanWxInfo = (TextView)contentView.findViewById(R.id.tvWanshanWxInfo);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext) * 4/5;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvWanshanWxInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the user to their own info screen to complete the details that the type-1
                // response asked for.
                startActivity(new Intent(mContext, UserInfoActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * 获取用户信息
     */
    protected void loadUserInfo(final boolean isFromExchange) {
        // Reads the user id and token from the application, so a logged-in user is required. The
        // only caller runs after a login check.
        final HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("action", "get_user_info");
        httpParams.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        httpParams.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST,
                new TypeToken<BaseResult<UserInfo>>() {
                }.getType());
        request.addEncryptMap(httpParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> resultBean = response.get();
                if (resultBean.getStatus() == 1) {
                    // Saves the fresh user info, posts LoginStatusEvent(1) on RxBus for other
                    // listeners, and reloads the detail with the flag passed in. Saving comes
                    // first so that bindView reads the updated membership values.
                    NewMaterialApplication.getInstance().saveUserInfo(resultBean.getDs());
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                    loadMemberDetail(isFromExchange);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {
            }
        }, true, true);
    }

}
