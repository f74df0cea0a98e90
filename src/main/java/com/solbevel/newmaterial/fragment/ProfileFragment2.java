/*
 * Builds the user's profile screen: a header with avatar, VIP and sign-in state, counters for
 * points, coupons and balance, and grids of shortcut labels that open other screens. All content
 * comes from the UserInfo cached in NewMaterialApplication. bindUserData paints that cache, and
 * loadUserInfo fetches a fresh copy, saves it and paints again. Pull-to-refresh, refresh() and
 * returns from screens started with UPDATE_USER_INFO all trigger that reload. Each grid is a
 * FunctionCategoryAdapter over label strings, and a tap hands the label to jumpActivity, so labels
 * double as routing keys. The always-used grid is rebuilt from a per-user preference whenever
 * bindUserData runs or an UpdateMinePageEvent arrives on RxBus.
 */
package com.solbevel.newmaterial.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.BalanceActivity;
import com.solbevel.newmaterial.activity.BindMobileActivity;
import com.solbevel.newmaterial.activity.CommonListItemActivity;
import com.solbevel.newmaterial.activity.CommonMineActivity;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.CompanySelftActivity;
import com.solbevel.newmaterial.activity.ContactFriendsActivity;
import com.solbevel.newmaterial.activity.FulisheActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.activity.ManageAlwaysUseFunctionActivity;
import com.solbevel.newmaterial.activity.MessageCenterActivity;
import com.solbevel.newmaterial.activity.MineFabuActivity;
import com.solbevel.newmaterial.activity.MineMallOrderActivity;
import com.solbevel.newmaterial.activity.MineScoreMallOrderActivity;
import com.solbevel.newmaterial.activity.MineZixunProfessorActivity;
import com.solbevel.newmaterial.activity.MyDingyueActivity;
import com.solbevel.newmaterial.activity.MyFabuMeetingActivity;
import com.solbevel.newmaterial.activity.MyFocuseActivity;
import com.solbevel.newmaterial.activity.MyFocuseMeetingActivity;
import com.solbevel.newmaterial.activity.MyInviteTalkActivity;
import com.solbevel.newmaterial.activity.MyMeetingActivity;
import com.solbevel.newmaterial.activity.MyQiyehaoActivity;
import com.solbevel.newmaterial.activity.PacketActivity;
import com.solbevel.newmaterial.activity.QiyehaoYidingyueActivity;
import com.solbevel.newmaterial.activity.QuanTicketActivity;
import com.solbevel.newmaterial.activity.QuestionMineListActivity;
import com.solbevel.newmaterial.activity.RencaiPlatformActivity;
import com.solbevel.newmaterial.activity.ScoreGetActivity;
import com.solbevel.newmaterial.activity.SeemeActivity;
import com.solbevel.newmaterial.activity.SeemeJiaActivity;
import com.solbevel.newmaterial.activity.SettingActiviy;
import com.solbevel.newmaterial.activity.ShoppingMallActivity;
import com.solbevel.newmaterial.activity.SignActivity;
import com.solbevel.newmaterial.activity.SquareMyFabuDemandActivity;
import com.solbevel.newmaterial.activity.UserInfoActivity;
import com.solbevel.newmaterial.activity.VipGradeActivity;
import com.solbevel.newmaterial.activity.VipMainActivity;
import com.solbevel.newmaterial.activity.WeiboUserListActivity;
import com.solbevel.newmaterial.activity.YixiangActivity;
import com.solbevel.newmaterial.adapter.FunctionCategoryAdapter;
import com.solbevel.newmaterial.adapter.VIPCouponAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.UpdateMinePageEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.WanshanInfoExchangeRecordBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.DateUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PreferenceFunctionUtil;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionDialog;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.FunctionMenuView;
import com.solbevel.newmaterial.view.GlideUtil;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.solbevel.newmaterial.view.MarqueeView;
import com.solbevel.newmaterial.view.MarqueeViewNew;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 我的个人页面
 */
public class ProfileFragment2 extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ProfileFragment2";
    /**
     * The view references below are looked up once in initView and initUserViews. bindUserData,
     * onClick and the request callbacks reuse them, so those methods depend on the layout having
     * been inflated and these lookups having run first.
     */
    private TextView tv_name;
    private RoundedImageView iv_header;
    private TextView tv_huiyuan_tip;
    private TextView tv_viptip;
    private TextView tv_sign;
    private FrameLayout flSign;
    private TextView tv_signed;
    private ImageView iv_bg_header;
    private TextView tv_grad;
    private ImageView iv_vip_type;
    private ImageView iv_vip_logo;
    private ImageView iv_renzhen;
    private ImageView imgOpenVIP;
    private ImageView imgOpenVIP1;
    private ImageView imgVIPXufei;
    private RelativeLayout rlOpenVIP;
    private RelativeLayout rlXufeiVIP;
    private TextView tvXufeiTime;
    /**
     * Pull-to-refresh container. loadUserInfo's two callbacks and bindUserData each call
     * finishRefresh on it, so the spinner stops whether a request succeeds, fails or is skipped
     * for a guest.
     */
    private RefreshLayout refreshLayout;
    private ImageView yaoqingIv;
    /**
     * Navigation color with its alpha byte cleared by masking with 0xffffff; an opaque 0xFF123456
     * becomes 0x00123456. It is recomputed in both initView and bindUserData.
     */
    private int color;

    /**
     * Inflated with attachToRoot false because the fragment framework adds the returned view to
     * the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_profile_new, viewGroup, false);
    }

    @Override
    protected void initView(View view) {
        // StatusBarUtil adds status-bar padding to the toolbar, so its content starts below the
        // status bar while it overlays the scrolling page.
        StatusBarUtil.setPaddingSmart(mContext, view.findViewById(R.id.toolbarRl));
        ((View) view.findViewById(R.id.scrollView)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The toolbar switches between two fixed colors at a 200-pixel scroll threshold.
                // Past 200 it is opaque 0xFF06BE6A; at 200 or less it is 0x00222222, whose zero
                // alpha byte makes it fully transparent. For example, scrollY 201 paints the solid
                // bar and scrollY 200 clears it again.
                if (scrollY > 200) {
                    view.findViewById(R.id.toolbarRl).setBackgroundColor(0xFF06BE6A);
                } else {
                    view.findViewById(R.id.toolbarRl).setBackgroundColor(0x00222222);
                }
            }
        });
        marqueeView = view.findViewById(R.id.titleTv);
        iv_bg_header = (ImageView) view.findViewById(R.id.iv_bg_header);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        color = ContextCompat.getColor(mContext, R.color.nav_bg_color) & 0xffffff;
        // Pull-to-refresh fetches from the server only for a logged-in user. A guest only gets a
        // repaint from the cache, and bindUserData calls finishRefresh itself, so the spinner
        // still stops.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NewMaterialApplication.getInstance().isLogin()) {
                    loadUserInfo();
                } else {
                    bindUserData();
                }
            }
        });
        // Fills the header, badge and grid fields. bindEvent, initFunctionModuleData and
        // bindUserData all dereference these fields, so this call has to come before any of them.
        initUserViews(view);
        // Looked up on mView rather than on the view parameter. The duration, gravity, radius and
        // menu values only configure the floating button's appearance and animation.
        FunctionMenuView siteMenu = (FunctionMenuView) mView.findViewById(R.id.siteMenu);
        siteMenu.setDuration(400);
        siteMenu.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        siteMenu.setRadius(80);
        // Only one item drawable is passed, so index 0 is the only index this menu's click
        // listener can receive.
        siteMenu.setMenu(
                R.drawable.btn_s_main,
                R.drawable.btn_s_close,
                60, 48,
                new int[]{R.drawable.btn_s_phone},
                111, 48);
        siteMenu.setOnMenuClickListener(new FunctionMenuView.OnMenuClickListener() {
            @Override
            public void onMenuClick(int index) {
                // Index 0, the phone item, asks for confirmation in a dialog that cannot be
                // cancelled by touch. The dial intent is wired to the negative button labelled 确定,
                // and the positive button labelled 取消 has an empty handler. ACTION_DIAL only
                // pre-fills the number in the dialer.
                if (index == 0) {
                    new ActionDialog(mContext).builder().setTitle("拨打电话").setMsg("0000-00000000").setMsgGravity(Gravity.CENTER)
                            .setCancelable(false)
                            .setNegativeButton("确定", v -> {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "0000-00000000");
                                intent.setData(data);
                                startActivity(intent);
                            }).setPositiveButton("取消", v -> {

                    }).show();
                }
            }
        });
    }

    /**
     * Public entry for other screens, using the same branch as pull-to-refresh. A logged-in user
     * gets a network reload; otherwise the page repaints from the cache, which shows the guest
     * layout.
     */
    public void refresh(){
        if (NewMaterialApplication.getInstance().isLogin()) {
            loadUserInfo();
        } else {
            bindUserData();
        }
    }

    //初始化用户视图
    private void initUserViews(View view) {
        // Header views. bindUserData hides or resets most of these on every pass before deciding
        // which to show.
        iv_header = (RoundedImageView) view.findViewById(R.id.iv_header);
        iv_renzhen = (ImageView) view.findViewById(R.id.iv_renzhen);
        yaoqingIv = (ImageView) view.findViewById(R.id.yaoqingIv);
        iv_vip_type = (ImageView) view.findViewById(R.id.iv_vip_type);
        flSign = (FrameLayout) view.findViewById(R.id.flSign);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_signed = (TextView) view.findViewById(R.id.tv_signed);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_vip_logo = (ImageView) view.findViewById(R.id.iv_vip_logo);
        tv_grad = (TextView) view.findViewById(R.id.tv_grad);
        tv_viptip = (TextView) view.findViewById(R.id.tv_viptip);
        tvXufeiTime = (TextView) view.findViewById(R.id.tvXufeiTime);
        rlOpenVIP = (RelativeLayout) view.findViewById(R.id.rlOpenVIP);
        rlXufeiVIP = (RelativeLayout) view.findViewById(R.id.rlXufeiVIP);
        imgOpenVIP = (ImageView) view.findViewById(R.id.imgOpenVIP);
        imgOpenVIP1 = (ImageView) view.findViewById(R.id.imgOpenVIP1);
        imgVIPXufei = (ImageView) view.findViewById(R.id.imgVIPXufei);
        // messageTotalTv and messageWendaTv are the red-dot counters filled by initMessageCount.
        // The exchange-record marquee reads tvWanInfoTips' visibility.
        tv_huiyuan_tip = view.findViewById(R.id.tv_huiyuan_tip);
        messageTotalTv = view.findViewById(R.id.messageCountTv);
        messageWendaTv = view.findViewById(R.id.messageWendaTv);
        tvWanInfoTips = view.findViewById(R.id.tvWanInfoTips);

        // Each grid found here gets its layout manager and adapter later, in
        // initFunctionModuleData.
        recyclerViewAlwaysUse = view.findViewById(R.id.recyclerViewAlwaysUse);
        recyclerViewMyFunction = view.findViewById(R.id.recyclerViewMyFunction);
        recyclerViewMeetingService = view.findViewById(R.id.recyclerViewMeetingService);
        recyclerViewQiyeMediaHao = view.findViewById(R.id.recyclerViewQiyeMediaHao);
        recyclerViewGongyingChainService = view.findViewById(R.id.recyclerViewGongyingChainService);
        recyclerViewQiyeService = view.findViewById(R.id.recyclerViewQiyeService);
        recyclerViewMyService = view.findViewById(R.id.recyclerViewMyService);

    }

    /**
     * Ticker of exchange records, found in initView under R.id.titleTv. It is only configured once
     * getWanshanInfoExchangeRecords returns a non-empty list.
     */
    private MarqueeViewNew<WanshanInfoExchangeRecordBean> marqueeView;
    private TextView tvWanInfoTips;
    /**
     * Seven section grids. The first holds the user's chosen shortcuts plus 编辑; the other six show
     * fixed title arrays.
     */
    private RecyclerView recyclerViewAlwaysUse;
    private RecyclerView recyclerViewMyFunction;
    private RecyclerView recyclerViewMeetingService;
    private RecyclerView recyclerViewQiyeMediaHao;
    private RecyclerView recyclerViewGongyingChainService;
    private RecyclerView recyclerViewQiyeService;
    private RecyclerView recyclerViewMyService;

    /**
     * Every view listed here routes to this fragment's onClick, which dispatches on the view id. A
     * view added here without a matching case in onClick would do nothing when tapped.
     */
    @Override
    protected void bindEvent(View view) {
        tv_name.setOnClickListener(this);
        iv_header.setOnClickListener(this);
        flSign.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
        tv_signed.setOnClickListener(this);
        tv_grad.setOnClickListener(this);
        iv_vip_type.setOnClickListener(this);
        tv_viptip.setOnClickListener(this);
        imgOpenVIP.setOnClickListener(this);
        imgOpenVIP1.setOnClickListener(this);
        imgVIPXufei.setOnClickListener(this);
        iv_vip_logo.setOnClickListener(this);
        view.findViewById(R.id.settingLl).setOnClickListener(this);
        view.findViewById(R.id.settingLl1).setOnClickListener(this);
        view.findViewById(R.id.rl_message).setOnClickListener(this);
        view.findViewById(R.id.loginBtn).setOnClickListener(this);
        view.findViewById(R.id.rl_help).setOnClickListener(this);
        view.findViewById(R.id.rl_wenda).setOnClickListener(this);
        view.findViewById(R.id.rl_dingdan_menpiao_jifen).setOnClickListener(this);
        view.findViewById(R.id.rl_dingyue).setOnClickListener(this);
        view.findViewById(R.id.rl_aboutus).setOnClickListener(this);
        view.findViewById(R.id.closeTipIv).setOnClickListener(this);
        view.findViewById(R.id.rl_huodong).setOnClickListener(this);
        view.findViewById(R.id.rl_kefu).setOnClickListener(this);
        view.findViewById(R.id.rl_shouchang).setOnClickListener(this);
        view.findViewById(R.id.rl_download).setOnClickListener(this);
        view.findViewById(R.id.rl_qiyehao).setOnClickListener(this);
        view.findViewById(R.id.rl_gongying_chain_service).setOnClickListener(this);
        view.findViewById(R.id.rl_qiye_service).setOnClickListener(this);
        view.findViewById(R.id.rl_visit_me).setOnClickListener(this);
        view.findViewById(R.id.rl_four_one).setOnClickListener(this);
        view.findViewById(R.id.rl_four_two).setOnClickListener(this);
        view.findViewById(R.id.rl_four_three).setOnClickListener(this);
        view.findViewById(R.id.rl_four_four).setOnClickListener(this);
        view.findViewById(R.id.ll_weibo).setOnClickListener(this);
        view.findViewById(R.id.ll_focus).setOnClickListener(this);
        view.findViewById(R.id.ll_fensi).setOnClickListener(this);
        view.findViewById(R.id.jifenLl).setOnClickListener(this);
        view.findViewById(R.id.youhuiquanLl).setOnClickListener(this);
        view.findViewById(R.id.yueLl).setOnClickListener(this);
        view.findViewById(R.id.vipLl).setOnClickListener(this);
        view.findViewById(R.id.yaoqingIv).setOnClickListener(this);
        view.findViewById(R.id.rl_zixun).setOnClickListener(this);
        view.findViewById(R.id.rl_yuejian).setOnClickListener(this);
        // An UpdateMinePageEvent posted through RxBus makes this page reread the always-used
        // shortcuts from preferences. Edits to that list then appear without a network reload. The
        // registration returned by register is passed to add().
        add(RxBus.getDefault().register(UpdateMinePageEvent.class, new Consumer<UpdateMinePageEvent>() {
            @Override
            public void accept(UpdateMinePageEvent eventType) throws Exception {
                initAlwaysUseModule();
            }
        }));
    }

    @Override
    protected void initData() {
        // Needs the grid fields set by initUserViews. It runs before bindUserData, so the
        // always-used adapter already exists when bindUserData's final initAlwaysUseModule call
        // pushes data into it.
        initFunctionModuleData();
        // The exchange-record ticker is fetched once here, whatever the login state;
        // pull-to-refresh does not fetch it again.
        getWanshanInfoExchangeRecords();
        // Paints from cached user info only; no user-info request is made at this point.
        bindUserData();
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            // A cached user whose visitor flag is 1 gets the bind-mobile prompt each time initData
            // runs. Any other value, or no cached user, skips the prompt.
            if (userInfo.getVisitor() == 1) {
                showBindMobileDialog();
            }
        }
    }

    /**
     * Backing lists for the grids. initFunctionModuleData fills each one from the matching title
     * array and hands it to its adapter.
     */
    private ArrayList<String> myFunctionDatas = new ArrayList<>();
    private ArrayList<String> meetingServiceDatas = new ArrayList<>();
    private ArrayList<String> qiyeMediaHaoDatas = new ArrayList<>();
    private ArrayList<String> gongyingChainServiceDatas = new ArrayList<>();
    private ArrayList<String> qiyeServiceDatas = new ArrayList<>();
    private ArrayList<String> myServiceDatas = new ArrayList<>();
    /**
     * initAlwaysUseModule clears or replaces this list as a whole. When a user is cached, its last
     * entry is always the 编辑 label.
     */
    private ArrayList<String> myAlwaysUseModuleDatas = new ArrayList<>();

    /**
     * Entries are appended rather than replaced, so a second call would list every title twice.
     * initData is the caller shown.
     */
    private void initFunctionModuleData() {
        for (String string : myFunctionTitles) {
            myFunctionDatas.add(string);
        }
        for (String string : meetingServiceTitles) {
            meetingServiceDatas.add(string);
        }
        for (String string : qiyehaoMediaHaoTitles) {
            qiyeMediaHaoDatas.add(string);
        }
        for (String string : gongyingChainServiceTitles) {
            gongyingChainServiceDatas.add(string);
        }
        for (String string : qiyeServiceTitles) {
            qiyeServiceDatas.add(string);
        }
        for (String string : myServiceTitles) {
            myServiceDatas.add(string);
        }
        // Runs while myAlwaysUseModuleAdapter is still null, so it only fills the list. The
        // adapter built next takes that list, and later calls find the adapter set and push their
        // updates themselves.
        initAlwaysUseModule();
        myAlwaysUseModuleAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        myAlwaysUseModuleAdapter.changeData(myAlwaysUseModuleDatas);
        myAlwaysUseModuleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        // Uses updateAlwaysUseRecyclerViewDecoration instead of initRecyclerView because this
        // grid's item count changes with the user's choices. The spacing decoration, which
        // captures the count, must therefore be replaced on each change.
        recyclerViewAlwaysUse.setLayoutManager(new GridLayoutManager(mContext, 4));
        updateAlwaysUseRecyclerViewDecoration(recyclerViewAlwaysUse, myAlwaysUseModuleDatas.size());
        recyclerViewAlwaysUse.setAdapter(myAlwaysUseModuleAdapter);

        // The remaining six grids share one pattern: an adapter over a fixed list, taps routed by
        // label through jumpActivity, and a 4-column grid whose spacing uses the list size at this
        // moment.
        myFunctionAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        myFunctionAdapter.changeData(myFunctionDatas);
        myFunctionAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        initRecyclerView(recyclerViewMyFunction, myFunctionDatas.size());
        recyclerViewMyFunction.setAdapter(myFunctionAdapter);
        meetingServiceAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        meetingServiceAdapter.changeData(meetingServiceDatas);
        meetingServiceAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        initRecyclerView(recyclerViewMeetingService, meetingServiceDatas.size());
        recyclerViewMeetingService.setAdapter(meetingServiceAdapter);
        qiyeMediaHaoAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        qiyeMediaHaoAdapter.changeData(qiyeMediaHaoDatas);
        qiyeMediaHaoAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        initRecyclerView(recyclerViewQiyeMediaHao, qiyeMediaHaoDatas.size());
        recyclerViewQiyeMediaHao.setAdapter(qiyeMediaHaoAdapter);
        gongyingChainServiceAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        gongyingChainServiceAdapter.changeData(gongyingChainServiceDatas);
        gongyingChainServiceAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        initRecyclerView(recyclerViewGongyingChainService, gongyingChainServiceDatas.size());
        recyclerViewGongyingChainService.setAdapter(gongyingChainServiceAdapter);
        qiyeServiceAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        qiyeServiceAdapter.changeData(qiyeServiceDatas);
        qiyeServiceAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        initRecyclerView(recyclerViewQiyeService, qiyeServiceDatas.size());
        recyclerViewQiyeService.setAdapter(qiyeServiceAdapter);
        myServiceAdapter = new FunctionCategoryAdapter(mContext, 1,
                null);
        myServiceAdapter.changeData(myServiceDatas);
        myServiceAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item) {
                jumpActivity(item);
            }
        });
        initRecyclerView(recyclerViewMyService, myServiceDatas.size());
        recyclerViewMyService.setAdapter(myServiceAdapter);
    }

    /**
     * Stays null until initFunctionModuleData creates it; initAlwaysUseModule checks for that
     * before touching the grid.
     */
    private FunctionCategoryAdapter myAlwaysUseModuleAdapter;

    /**
     * Each title is both the visible label and the case key in jumpActivity. A title changed here
     * must be changed there too, or its tap will do nothing.
     */
    String[] myFunctionTitles = {"我的订单", "我的收藏", "我的下载", "我的发布", "我的咨询", "我的约见","我的问答", "兑换记录"};
    private FunctionCategoryAdapter myFunctionAdapter;
    private FunctionCategoryAdapter meetingServiceAdapter;

    String[] meetingServiceTitles = {"报名的会议", "收藏的会议", "发布的会议"};
    private FunctionCategoryAdapter qiyeMediaHaoAdapter;

    String[] qiyehaoMediaHaoTitles = {"我创建的", "已订阅"};
    private FunctionCategoryAdapter gongyingChainServiceAdapter;

    String[] gongyingChainServiceTitles = {"服务介绍", "发布需求", "走进终端"};
    private FunctionCategoryAdapter qiyeServiceAdapter;

    String[] qiyeServiceTitles = {"我的接单", "我的公司", "收到意向", "入驻材料馆"};
    private FunctionCategoryAdapter myServiceAdapter;

    /**
     * VIP专属客服 is the only label in these arrays whose action depends on the user's group. Group 2
     * gets the dialer with the number from getTel; other groups get the purchase dialog.
     */
    String[] myServiceTitles = {"帮助/反馈", "联系我们", "服务咨询", "产品介绍", "VIP专属客服"};

    /**
     * Reads the user's shortcut labels from a preference stored as one comma-separated string. For
     * example, "我的订单,我的收藏" becomes [我的订单, 我的收藏, 编辑]. An empty or missing value leaves only [编辑].
     * With no cached user nothing changes, and the grid keeps its previous labels. Labels are not
     * checked against jumpActivity, so an unknown one is shown but does nothing when tapped.
     */
    private void initAlwaysUseModule() {
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            String userId = userInfo.getUser_id();
            // The key combines the user id with a fixed suffix, so each account on the device
            // keeps its own shortcut list.
            String s = PreferenceFunctionUtil.getString(mContext, userId + "_always_use_functions", "category");
            ArrayList<String> tempList = new ArrayList<>();
            if (!TextUtils.isEmpty(s)) {
                // String.split drops trailing empty strings but keeps inner ones, so "a,,b" yields
                // three entries, one of them an empty label.
                Collections.addAll(tempList, s.split(","));
            }
            // The old list is cleared first. When a stored value exists, the field is then pointed
            // at the new list, so the adapter is handed the list again below rather than relying
            // on its previous reference.
            myAlwaysUseModuleDatas.clear();
            if (!TextUtils.isEmpty(s)) {
                myAlwaysUseModuleDatas = tempList;
            }
            // 编辑 is appended last, so the edit entry always closes the grid. jumpActivity maps it
            // to ManageAlwaysUseFunctionActivity.
            myAlwaysUseModuleDatas.add("编辑");
            // The adapter is null on the first call, from initFunctionModuleData. The decoration
            // is rebuilt before changeData because the spacing rule depends on the new count.
            if (myAlwaysUseModuleAdapter!=null){
                updateAlwaysUseRecyclerViewDecoration(recyclerViewAlwaysUse, myAlwaysUseModuleDatas.size());
                myAlwaysUseModuleAdapter.changeData(myAlwaysUseModuleDatas);
            }

        }
    }

    /**
     * Sets a 4-column grid and adds a 30 dp bottom gap to items more than 4 positions from the
     * end, using the count captured now. With 8 items, positions 0–3 get the gap and 4–7 do not.
     * With 7 items only positions 0–2 get it, since 7 - 3 = 4. Four or fewer items get no gap at
     * all. Each call adds a decoration rather than replacing one.
     */
    private void initRecyclerView(RecyclerView recyclerView, int count) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION, which is -1, for a
                // view with no adapter position. The subtraction then gives count + 1.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (count > 4) {
                    if (count - childAdapterPosition > 4) {
                        outRect.bottom = ScreenUtils.dpToPxInt(mContext, 30);
                    }
                }
            }
        });
    }

    //更新常用模块列表
    private void updateAlwaysUseRecyclerViewDecoration(RecyclerView recyclerView, int count) {
        // Same spacing rule as initRecyclerView, but earlier decorations are removed before the
        // new one is added, because they captured the old count. The layout manager is also
        // replaced on each call. Example: with 5 chosen shortcuts the list has 6 entries including
        // 编辑. Positions 0 and 1 get the 30 dp gap (6 - 1 = 5); positions 2 to 5 do not.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (recyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (count > 4) {
                    if (count - childAdapterPosition > 4) {
                        outRect.bottom = ScreenUtils.dpToPxInt(mContext, 30);
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the tapped view's id. Two login gates appear here:
     * LoginUtils.checkLogin(mContext) and this class's checkLogin(), which opens LoginActivity
     * when no one is logged in. In either case the target screen starts only when the gate returns
     * true. Screens started with UPDATE_USER_INFO cause a user-info reload on return, through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jifenLl:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, ScoreGetActivity.class));
                }
                break;
            case R.id.youhuiquanLl:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, QuanTicketActivity.class).putExtra("title", "我的优惠券"));
                }
                break;
            case R.id.yueLl:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, BalanceActivity.class));
                }
                break;
            case R.id.vipLl:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, VipMainActivity.class));
                }
                break;
            // These three views open the purchase screen for a result, so the profile is reloaded
            // when it closes.
            case R.id.tv_viptip:
            case R.id.imgVIPXufei:
            case R.id.rl_four_one:
                if (checkLogin()) {
                    Intent intent = new Intent(mContext, HuiyuanBuyActivity.class);
                    startActivityForResult(intent, UPDATE_USER_INFO);
                }
                break;
            // Opens without any login check.
            case R.id.rl_four_two:
                startActivity(new Intent(mContext, FulisheActivity.class));
                break;
            case R.id.rl_four_three:
                if (LoginUtils.checkLogin(mContext)) {
                    // Dereferences getUserInfo() directly, so this relies on a passed login gate
                    // meaning a UserInfo is cached.
                    startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                            .putExtra("keyId", NewMaterialApplication.getInstance().getUserInfo().getUser_id())
                            .putExtra("KEY_FROM_TYPE", 6));
                }
                break;
            case R.id.rl_four_four:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, PacketActivity.class));
                }
                break;
            case R.id.iv_vip_type:
            case R.id.tv_grad:
                if (LoginUtils.checkLogin(mContext)) {
                    // Passes the user's grade to the grade screen as keyId.
                    startActivity(new Intent(mContext, VipGradeActivity.class).putExtra("keyId", NewMaterialApplication.getInstance().getUserInfo().getGrade()));
                }
                break;
            case R.id.rl_aboutus:
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "关于我们"));
                break;
            case R.id.rl_message:
                if (checkLogin()) {
                    startActivityForResult(new Intent(mContext, MessageCenterActivity.class), UPDATE_USER_INFO);
                }
                break;
            case R.id.rl_wenda:
                // Not login-gated, yet still started for UPDATE_USER_INFO; onActivityResult then
                // reloads only if someone is logged in.
                startActivityForResult(new Intent(mContext, QuestionMineListActivity.class), UPDATE_USER_INFO);
                break;
            case R.id.rl_dingdan_menpiao_jifen:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "订单/兑换"));
                }
                break;
            case R.id.rl_dingyue:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "我的订阅"));
                }
                break;
            case R.id.rl_help:
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "帮助与反馈"));
                break;
            case R.id.rl_kefu:
                if (checkLogin()) {
                    // Group 2 fetches a phone number and opens the dialer directly. Any other
                    // group is shown HuiyuanBuyDialog, and a payResult code of 0 reloads the
                    // profile so the header reflects the purchase.
                    if (NewMaterialApplication.getInstance().getUserInfo().getGroup_id() == 2) {
                        getTel();
                    } else {
                        HuiyuanBuyDialog huiyuanBuyDialog = new HuiyuanBuyDialog(mContext);
                        huiyuanBuyDialog.build(new HuiyuanBuyDialog.PayCallBack() {
                            @Override
                            public void payResult(int resultCode, String resultMsg) {
                                if (resultCode == 0){
                                    loadUserInfo();
                                }
                            }
                        }).request(19).show();
                    }
                }
                break;
            case R.id.rl_huodong:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "我的会议"));
                }
                break;
            case R.id.rl_shouchang:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "发布/收藏"));
                }
                break;
            case R.id.rl_download:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "我的下载"));
                }
                break;
            case R.id.rl_qiyehao:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "我的企业号"));
                }
                break;
            case R.id.rl_gongying_chain_service:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "供应链服务"));
                }
                break;
            case R.id.rl_qiye_service:
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "企业服务"));
                }
                break;
            case R.id.ll_weibo:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, ContactFriendsActivity.class));
                }
                break;
            case R.id.ll_focus:
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent1 = new Intent(mContext, WeiboUserListActivity.class);
                    intent1.putExtra("keyType", 3);
                    intent1.putExtra("title", NewMaterialApplication.getInstance().getUserInfo().getWeibo_name());
                    startActivity(intent1);
                }
                break;
            case R.id.ll_fensi:
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent1 = new Intent(mContext, WeiboUserListActivity.class);
                    intent1.putExtra("keyType", 4);
                    intent1.putExtra("title", NewMaterialApplication.getInstance().getUserInfo().getWeibo_name());
                    startActivity(intent1);
                }
                break;
            case R.id.iv_vip_logo:
                // The VIP image address, after StringUtil.addPrestrIf, is compared with two fixed
                // image addresses that differ only in scheme. A match opens the 黑钻VIP web page
                // with no login check; anything else goes to the login-gated purchase screen.
                // getUserInfo() is read before any login check, so this case needs a cached user.
                String vipUrl = StringUtil.addPrestrIf(NewMaterialApplication.getInstance().getUserInfo().getUser_vip_img());
                if (vipUrl.equals("https://m.app-host.example/images/viplogo/8.png") || vipUrl.equals("http://m.app-host.example/images/viplogo/8.png")) {
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "黑钻VIP"));
                } else {
                    if (LoginUtils.checkLogin(mContext)) {
                        startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                    }
                }
                break;
            case R.id.rl_visit_me:
                if (LoginUtils.checkLogin(mContext)) {
                    // An mpq_vip_type above 0 opens SeemeActivity; 0 or below opens
                    // SeemeJiaActivity.
                    if (NewMaterialApplication.getInstance().getUserInfo().getMpq_vip_type() > 0) {
                        startActivity(new Intent(mContext, SeemeActivity.class));
                    } else {
                        startActivity(new Intent(mContext, SeemeJiaActivity.class));
                    }
                }
                break;
            case R.id.loginBtn:
                // The return value is discarded; this case does nothing beyond the call itself.
                LoginUtils.checkLogin(mContext);
                break;
            case R.id.settingLl:
            case R.id.settingLl1:
                startActivityForResult(new Intent(mContext, SettingActiviy.class), UPDATE_USER_INFO);
                break;
            case R.id.rl_zixun:
                startActivity(new Intent(mContext, MineZixunProfessorActivity.class));
                break;
            case R.id.rl_yuejian:
                startActivity(new Intent(mContext, MyInviteTalkActivity.class));
                break;
            // Both the unsigned and the signed views open SignActivity; a tap here does not send
            // the sign-in request directly.
            case R.id.flSign:
            case R.id.tv_sign:
                startActivity(new Intent(mContext, SignActivity.class));
                break;
            case R.id.tv_signed:
                startActivity(new Intent(mContext, SignActivity.class));
                break;
            case R.id.closeTipIv:
                // Hides the tip banner for now only. The next bindUserData shows it again if the
                // user info still carries tips.
                mView.findViewById(R.id.tipRL).setVisibility(View.GONE);
                break;
            case R.id.imgOpenVIP:
            case R.id.imgOpenVIP1:
                if (checkLogin()) {
                    Intent intent1 = new Intent(mContext, HuiyuanBuyActivity.class);
                    startActivityForResult(intent1, UPDATE_USER_INFO);
                }
                break;
            case R.id.iv_header:
            case R.id.tv_name:
                if (checkLogin()) {
                    startActivityForResult(new Intent(mContext, UserInfoActivity.class), UPDATE_USER_INFO);
                }
                break;
            case R.id.yaoqingIv:
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "邀请好友送会员"));
                }
                break;
        }
    }

    /**
     * Request code for screens whose return should refresh the profile. onActivityResult checks
     * only this code, never the result code.
     */
    private final int UPDATE_USER_INFO = 110;

    /**
     * Builds the gift dialog but does not show it; the caller must call show(). Both action
     * buttons dismiss first, then open either the VIP web page or LoginActivity. Touches outside
     * the dialog are ignored.
     */
    private Dialog createFuliDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_libao, null);
        ImageView closeIv = (ImageView) dialogView.findViewById(R.id.closeIv);
        TextView detailTv = (TextView) dialogView.findViewById(R.id.detailTv);
        TextView toLoginPageTv = (TextView) dialogView.findViewById(R.id.toLoginPageTv);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        // Window attributes are applied after setContentView, making the dialog span the screen
        // width, wrap its height and sit centered.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "新材料在线VIP会员"));
            }
        });
        toLoginPageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        return dialog;
    }

    /**
     * Unlike createFuliDialog, this method shows the dialog itself. The open button dismisses and
     * then goes through checkLogin, so a guest lands on LoginActivity. A logged-in user gets the
     * purchase screen, started for UPDATE_USER_INFO.
     */
    private void createKaitongVipDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_kaitong_vip, null);
        ImageView closeIv = dialogView.findViewById(R.id.img_close);
        TextView kaitongTv = dialogView.findViewById(R.id.tvKaitong);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        kaitongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (checkLogin()) {
                    startActivityForResult(new Intent(mContext, HuiyuanBuyActivity.class), UPDATE_USER_INFO);
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts a sign-in request. On status 1 it marks the cached UserInfo as checked in, so later
     * bindUserData passes keep the signed state. It also swaps flSign for tv_signed and shows the
     * server message as the reward. Other statuses and failures change nothing.
     */
    private void sign() {
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.USER_SIGN, RequestMethod.POST, BaseResult.class);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    NewMaterialApplication.getInstance().getUserInfo().setCheckin_status(1);
                    tv_signed.setVisibility(View.VISIBLE);
                    flSign.setVisibility(View.GONE);
                    showDialog(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    /**
     * Shows the reward as "+" followed by the given text, so "5" displays as "+5", in a centered
     * dialog fixed at 246 dp wide. The link button dismisses and opens ScoreGetActivity.
     */
    private void showDialog(String score) {
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sign, null);
        TextView scoreTv = (TextView) dialogView.findViewById(R.id.scoreTv);
        scoreTv.setText("+" + score);
        dialogView.findViewById(R.id.jumpToSignPageTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(mContext, ScoreGetActivity.class));
            }
        });
        dialogView.findViewById(R.id.closeTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.dpToPxInt(mContext, 246);//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //加载用户信息
    protected void loadUserInfo() {
        // Requests the current user's info using the cached user id and token. Callers check
        // isLogin first, since getUserToken() is dereferenced without a null check. On status 1
        // the result is saved into the application before bindUserData runs, because bindUserData
        // reads only from there. Any other status leaves the old data on screen.
        Log.i("TAG", "----------加载用户信息数据---------");
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", "get_user_info");
        map.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        map.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean(UrlConstants.USER_API_URL, RequestMethod.POST,
                new TypeToken<BaseResult<UserInfo>>() {
                }.getType());
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                // finishRefresh is called in both callbacks, so the spinner never stays up after
                // the request ends.
                refreshLayout.finishRefresh();
                BaseResult<UserInfo> result = response.get();
                if (result.getStatus() == 1) {
                    NewMaterialApplication.getInstance().saveUserInfo(result.getDs());
                    bindUserData();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {
                refreshLayout.finishRefresh();
            }
        }, true, false);
    }


    //初始化VIP弹窗提示信息
    private void initVipPopupInfoDialog(UserInfo userInfo) {
        // Limits the VIP prompt by storing the last DateUtils.getCurrentDateTime() value under a
        // key that includes the user id; if the stored value is equal, nothing happens. The new
        // value is written before the tips are examined, so a user with no tips or an unlisted
        // pop_type still uses it up. pop_type 1, 2 and 3 choose the will-expire, has-expired and
        // not-VIP dialogs; any other value shows nothing.
        String dateTime = DateUtils.getCurrentDateTime();
        String KEY_VIP_POPUP_TIME_LIMIT_FLAG = "KEY_VIP_POPUP_TIME_LIMIT_" + userInfo.getUser_id();
        String vipPopupTimeLimitInfo = PreferencesUtils.getString(mContext, KEY_VIP_POPUP_TIME_LIMIT_FLAG);
        if (dateTime.equals(vipPopupTimeLimitInfo)) {
            //当天已经弹窗了
        } else {
            PreferencesUtils.putString(mContext, KEY_VIP_POPUP_TIME_LIMIT_FLAG, dateTime);
            UserInfo.VipExpireTips vipExpireTipsBean = userInfo.getVip_expire_tips();
            if (vipExpireTipsBean != null) {
                int popType = vipExpireTipsBean.getPop_type();
                switch (popType) {
                    case 1:
                        showWillExpireDialog(userInfo);
                        break;
                    case 2:
                        showHasExpiredDialog(userInfo);
                        break;
                    case 3:
                        showNotVIPDialog(userInfo);
                        break;
                }
            }
        }
    }

    //显示会员将过期弹窗
    private void showWillExpireDialog(UserInfo userInfo) {
        // Simple dialog with close and renew buttons; it does not read userInfo. Renew dismisses,
        // then opens the purchase screen behind the LoginUtils gate without a request code, so
        // returning from it does not reload the profile.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_will_expire, null);
        ImageView closeIv = dialogView.findViewById(R.id.closeIv);
        TextView tvVipXufei = dialogView.findViewById(R.id.tvVIPXufei);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvVipXufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //显示会员已过期弹窗
    private void showHasExpiredDialog(UserInfo userInfo) {
        // Shows nothing when userInfo is null or the tips list is null or empty.
        // getVip_expire_tips() is not null-checked here; initVipPopupInfoDialog checks it before
        // calling this.
        if (userInfo == null) {
            return;
        }
        UserInfo.VipExpireTips vipExpireTips = userInfo.getVip_expire_tips();
        List<UserInfo.VipExpireTips.TipsInfo> tipsInfoList = vipExpireTips.getList();
        if (tipsInfoList != null && tipsInfoList.size() > 0) {

        } else {
            return;
        }
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_vip_has_expired, null);
        ImageView closeIv = dialogView.findViewById(R.id.closeIv);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        // Title and tips text come from the server's tips object. The coupon entries fill a
        // vertical list through VIPCouponAdapter.
        tvTitle.setText("" + vipExpireTips.getTitle());
        TextView tvTips = dialogView.findViewById(R.id.tvTips);
        tvTips.setText("" + vipExpireTips.getTips());
        TextView tvUse = dialogView.findViewById(R.id.tvUse);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        VIPCouponAdapter vipCouponAdapter = new VIPCouponAdapter(mContext);
        vipCouponAdapter.changeData(tipsInfoList);
        recyclerView.setAdapter(vipCouponAdapter);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    //显示非VIP弹窗
    private void showNotVIPDialog(UserInfo userInfo) {
        // Same guards and flow as showHasExpiredDialog, using the dialog_not_vip layout. Both
        // buttons dismiss, and the use button opens the purchase screen behind the LoginUtils
        // gate.
        if (userInfo == null) {
            return;
        }
        UserInfo.VipExpireTips vipExpireTips = userInfo.getVip_expire_tips();
        List<UserInfo.VipExpireTips.TipsInfo> tipsInfoList = vipExpireTips.getList();
        if (tipsInfoList != null && tipsInfoList.size() > 0) {

        } else {
            return;
        }
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_not_vip, null);
        ImageView closeIv = dialogView.findViewById(R.id.closeIv);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        tvTitle.setText("" + vipExpireTips.getTitle());
        TextView tvTips = dialogView.findViewById(R.id.tvTips);
        tvTips.setText("" + vipExpireTips.getTips());
        TextView tvUse = dialogView.findViewById(R.id.tvUse);
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        VIPCouponAdapter vipCouponAdapter = new VIPCouponAdapter(mContext);
        vipCouponAdapter.changeData(tipsInfoList);
        recyclerView.setAdapter(vipCouponAdapter);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Any return from a screen started with UPDATE_USER_INFO reloads the profile when someone is
     * logged in, whatever resultCode or data comes back. A cancelled purchase therefore still
     * triggers one request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == UPDATE_USER_INFO) {//来此页面更新用户信息
            if (NewMaterialApplication.getInstance().isLogin()) {
                loadUserInfo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again it repaints from cached data only. This picks up
        // changes other screens saved into the application without a network call.
        if (!hidden) {
            bindUserData();
        }
    }

    /**
     * The dialog's minimum width is 80% of the screen; a 1080 px screen gives 864 px. The bind
     * button dismisses and opens BindMobileActivity behind the LoginUtils gate.
     */
    private void showBindMobileDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bind_mobile, null);
        view.setMinimumWidth((int) (ScreenUtils.getScreenWidth(mContext) * 0.8));
        view.findViewById(R.id.rl_toBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, BindMobileActivity.class));
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Returns the current login state and, when it is false, also opens LoginActivity, so callers
     * only need to skip their own action.
     */
    public boolean checkLogin() {
        boolean isLogin = NewMaterialApplication.getInstance().isLogin();
        if (!isLogin) {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
        return isLogin;
    }

    /**
     * Opens CommonMineActivity with the given title as its only extra; jumpActivity uses it for
     * 我创建的.
     */
    private void startTextActivity(String titile) {
        Intent intent = new Intent(mContext, CommonMineActivity.class);
        intent.putExtra("title", titile);
        startActivity(intent);
    }

    /**
     * 获取完善资料兑换记录
     */
    public void getWanshanInfoExchangeRecords() {
        // Posts an empty encrypted parameter map. On status 1 with records, the exchange row is
        // shown and the marquee scrolls bottom to top through the list, with 3000 passed as the
        // interval argument. On status 1 with no records the row is hidden. Any other status, or a
        // failure, leaves the row as it was.
        HashMap<String, Object> map = new HashMap<>();
        RequestJavaBean<BaseResult<ArrayList<WanshanInfoExchangeRecordBean>>> request = new RequestJavaBean(UrlConstants.GET_WANSHAN_INFO_EXCHANGE_RECORD, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<WanshanInfoExchangeRecordBean>>>() {
                }.getType());
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<WanshanInfoExchangeRecordBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WanshanInfoExchangeRecordBean>>> response) {
                BaseResult<ArrayList<WanshanInfoExchangeRecordBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<WanshanInfoExchangeRecordBean> nameList = result.getDs();
                    if (nameList != null && nameList.size() > 0) {
                        mView.findViewById(R.id.rlExchangeRecord).setVisibility(View.VISIBLE);
                        marqueeView.setAnimalOritation(MarqueeView.BOTTOM_TO_TOP);
                        marqueeView.addView(R.layout.marquee_profile_exchange_record);
                        marqueeView.upDataListAndView(nameList, 3000);
                        marqueeView.startLooping();
                        // Runs for each record the marquee shows. Its text view opens
                        // ShoppingMallActivity on tap and shows the record's name in orange, then
                        // 成功兑换了 and the content in dark grey, parsed with Html.fromHtml.
                        marqueeView.setUpDateViewListener(new MarqueeViewNew.UpDateViewListener<WanshanInfoExchangeRecordBean>() {
                            @Override
                            public void upDataView(View view, WanshanInfoExchangeRecordBean wanshanInfoExchangeRecordBean) {
                                ((TextView) view.findViewById(R.id.tv)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(mContext, ShoppingMallActivity.class));
                                    }
                                });
                                if (tvWanInfoTips.getVisibility() == View.VISIBLE) {
                                    ((TextView) view.findViewById(R.id.tv)).setText(Html.fromHtml("<font color='#FD7B26'>" + wanshanInfoExchangeRecordBean.getName() + "  </font><font color='#333333'>成功兑换了" + wanshanInfoExchangeRecordBean.getContent() + "</font>"));
                                } else if (tvWanInfoTips.getVisibility() == View.GONE) {
                                    ((TextView) view.findViewById(R.id.tv)).setText(Html.fromHtml("<font color='#FD7B26'>" + wanshanInfoExchangeRecordBean.getName() + "  </font><font color='#333333'>成功兑换了" + wanshanInfoExchangeRecordBean.getContent() + "</font>"));
                                }
                            }
                        });
                    } else {
                        mView.findViewById(R.id.rlExchangeRecord).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WanshanInfoExchangeRecordBean>>> response) {

            }
        }, true, false);
    }

    //获取客服区号电话号码
    public void getTel() {
        // Posts type 6 and, on status 1, opens the dialer with the returned tel field. optString
        // returns an empty string when the key is missing, which gives a bare "tel:" URI.
        // FLAG_ACTIVITY_NEW_TASK is set on the intent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 6);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.GET_TEL, RequestMethod.POST,
                BaseResult.class);
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult bean = response.get();
                if (bean.getStatus() == 1) {
                    String tel = bean.getJsonObject().optString("tel");
                    // ACTION_DIAL only fills in the number, so it needs no CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, false);
    }

    /**
     * Action sheet with a single 联系客服 item that opens the dialer with the given number.
     */
    private void showKefuDialog(final String tel) {
        new ActionSheetDialog(mContext).builder()
                .addSheetItem("联系客服", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Same as getTel: the dialer opens without any permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).create().show();
    }


    /**
     * Resets every user-dependent view first: counters become "-" and badges are hidden, so
     * nothing from a previous account or from the logged-out state lingers. It then fills either
     * the guest layout or the user layout from the cached UserInfo. For a user it also runs the
     * VIP prompt check. It always ends by updating message counts, stopping the refresh spinner
     * and rebuilding the always-used grid. Only cached data is read here; callers fetch first when
     * they need fresh values.
     */
    public void bindUserData() {
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        color = ContextCompat.getColor(mContext, R.color.nav_bg_color) & 0xffffff;
        iv_renzhen.setVisibility(View.INVISIBLE);
        iv_vip_logo.setVisibility(View.GONE);
        iv_vip_type.setVisibility(View.GONE);
        flSign.setVisibility(View.INVISIBLE);
        tv_signed.setVisibility(View.INVISIBLE);
        tv_viptip.setVisibility(View.GONE);
        rlOpenVIP.setVisibility(View.INVISIBLE);
        rlXufeiVIP.setVisibility(View.INVISIBLE);
        tv_grad.setVisibility(View.INVISIBLE);
        tv_name.setText("");
        tv_huiyuan_tip.setText("开通VIP");
        ((TextView) mView.findViewById(R.id.tv_weibo_count)).setText("-");
        ((TextView) mView.findViewById(R.id.tv_focus_count)).setText("-");
        ((TextView) mView.findViewById(R.id.tv_fensi_count)).setText("-");

        ((TextView) mView.findViewById(R.id.scoreTv)).setText("-");
        ((TextView) mView.findViewById(R.id.youhuiquanTv)).setText("-");
        ((TextView) mView.findViewById(R.id.yueTv)).setText("-");
        TextView tv_new_version = ((TextView) mView.findViewById(R.id.tv_new_version));
        TextView tv_new_version1 = ((TextView) mView.findViewById(R.id.tv_new_version1));

        // The new-version badges follow an application flag and appear for guests and users alike.
        if (NewMaterialApplication.getInstance().isHashNewVersion()) {
            tv_new_version.setVisibility(View.VISIBLE);
            tv_new_version1.setVisibility(View.VISIBLE);
        } else {
            tv_new_version.setVisibility(View.GONE);
            tv_new_version1.setVisibility(View.GONE);
        }
        // Guest layout: the login panel is shown, the user panel and the permission and
        // exchange-info rows are hidden, the default background and avatar are set, and the name
        // reads 请登入.
        if (userInfo == null) {
            mView.findViewById(R.id.permissionRl).setVisibility(View.GONE);
            mView.findViewById(R.id.rl_userInfo).setVisibility(View.GONE);
            mView.findViewById(R.id.noLoginRl).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.llExchangeInfo).setVisibility(View.GONE);
            iv_bg_header.setImageResource(R.drawable.bg_profile_putong);
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            iv_header.setImageResource(R.drawable.default_avatar);
            tv_name.setText("请登入");
        } else {
            // A show_improve_tips2 of 1 shows the info-completion row; any other value hides it.
            if (userInfo.getShow_improve_tips2() == 1) {
                mView.findViewById(R.id.llExchangeInfo).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.llExchangeInfo).setVisibility(View.GONE);
            }
            // The visitor badge appears only for a positive count and shows the raw number,
            // without the 99+ cap used for messages.
            if (userInfo.getVisitors_count() > 0) {
                mView.findViewById(R.id.messageTv).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.messageTv)).setText("" + userInfo.getVisitors_count());
            } else {
                mView.findViewById(R.id.messageTv).setVisibility(View.GONE);
            }
            mView.findViewById(R.id.rl_userInfo).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.noLoginRl).setVisibility(View.GONE);

            // Both sign views were hidden above, so exactly one becomes visible here: tv_signed
            // when checkin_status is 1, flSign otherwise.
            if (userInfo.getCheckin_status() == 1) {
                tv_signed.setVisibility(View.VISIBLE);
            } else {
                flSign.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isEmpty(userInfo.getUser_grade_img())) {
                iv_vip_type.setVisibility(View.VISIBLE);
                // Glide refuses to start a load for a destroyed activity, so this load is skipped
                // in that case.
                if (mContext != null && !mContext.isDestroyed()){
                    Glide.with(mContext).load(StringUtil.addPrestrIf(userInfo.getUser_grade_img())).into(iv_vip_type);
                }
            } else {
                iv_vip_type.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(userInfo.getUser_vip_img())) {
                iv_vip_logo.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(StringUtil.addPrestrIf(userInfo.getUser_vip_img())).into(iv_vip_logo);
            } else {
                iv_vip_logo.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(StringUtil.addPrestrIf(userInfo.getUser_grade_img()))
                    .into(iv_vip_type);
            Glide.with(mContext)
                    .load(userInfo.getBackground())
                    .into(iv_bg_header);
            GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(userInfo.getAvatar()))
                    .into(iv_header);
            // Counters are built by string concatenation. For example, point 120, coupon_count 3
            // and amount 9.5 display as 120, 3张 and ¥9.5.
            tv_name.setText(userInfo.getNick_name());
            ((TextView) mView.findViewById(R.id.scoreTv)).setText("" + userInfo.getPoint());
            ((TextView) mView.findViewById(R.id.youhuiquanTv)).setText(userInfo.getCoupon_count() + "张");
            ((TextView) mView.findViewById(R.id.yueTv)).setText("¥" + userInfo.getAmount());
            // The verification badge is shown only when a logo address exists. It was made
            // INVISIBLE above, so it keeps its layout space either way.
            if (!StringUtil.isEmpty(userInfo.getWeiboV_logo())) {
                iv_renzhen.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(StringUtil.addPrestrIf(userInfo.getWeiboV_logo())).into(iv_renzhen);
            }

            tv_grad.setVisibility(View.VISIBLE);
            // Growth value text reads, for example, 成长值 350 > when exp is 350.
            tv_grad.setText("成长值 " + userInfo.getExp() + " >");
            tv_viptip.setVisibility(View.GONE);
            // group_id 1 counts as not VIP, and the open-VIP panel is shown. Any other group shows
            // the renewal panel with the expiry date, the member type and the 续费VIP label.
            if (userInfo.getGroup_id() == 1) {
                tv_viptip.setText("您还不是VIP");
                rlOpenVIP.setVisibility(View.VISIBLE);
            } else {
                tv_huiyuan_tip.setText("续费VIP");
                rlXufeiVIP.setVisibility(View.VISIBLE);
                tv_viptip.setText("VIP有效期至" + userInfo.getVip_expire_time());
                tvXufeiTime.setText("有效期至" + userInfo.getVip_expire_time());
                ((TextView) mView.findViewById(R.id.tvVIPType)).setText(userInfo.getMember_type());
            }
            ((TextView) mView.findViewById(R.id.tv_weibo_count)).setText("" + userInfo.getFriends_count());
            ((TextView) mView.findViewById(R.id.tv_focus_count)).setText("" + userInfo.getFollow_count());
            ((TextView) mView.findViewById(R.id.tv_fensi_count)).setText("" + userInfo.getFans_count());

            // The tip banner forwards its tips object to AppUtils.doPageJump. Its listener
            // captures this pass's userInfo and is replaced on each rebind.
            if (userInfo.getTips() != null) {
                mView.findViewById(R.id.tipRL).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.tipMessageTv)).setText(userInfo.getTips().getTitle());
                mView.findViewById(R.id.tipRL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.doPageJump(mContext, userInfo.getTips());
                    }
                });
            } else {
                mView.findViewById(R.id.tipRL).setVisibility(View.GONE);
            }

            // Runs on every bind for a user, but the stored-value check inside lets at most one
            // prompt through per stored value.
            initVipPopupInfoDialog(userInfo);
        }
        // These run for guests and users alike; initMessageCount hides both badges when no user is
        // cached.
        initMessageCount();
        refreshLayout.finishRefresh();
        initAlwaysUseModule();
    }

    /**
     * Badge views found in initUserViews and written only by initMessageCount.
     */
    private TextView messageTotalTv;
    private TextView messageWendaTv;

    //初始化消息数量
    private void initMessageCount() {
        // The Q&A badge adds the two question counters. A zero total hides the badge, and anything
        // above 99 shows 99+; a total of 120 shows 99+, while 7 shows 7. A negative total is not
        // zero, so it would be shown as its number. With no cached user both badges are hidden.
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            int wendaCount = userInfo.getNew_my_question_fabu() + userInfo.getNew_my_question_answer();
            if (wendaCount != 0) {
                messageWendaTv.setVisibility(View.VISIBLE);
                if (wendaCount > 99) {
                    messageWendaTv.setText("99+");
                } else {
                    messageWendaTv.setText("" + wendaCount);
                }
            } else {
                messageWendaTv.setVisibility(View.GONE);
            }
            // The message badge adds ten separate unread counters; all are summed as ints before
            // the same 0 and 99+ rules apply.
            int totalCount = userInfo.getNew_message() + userInfo.getAt_message_count() + userInfo.getThumbup_message_count() + userInfo.getForum_thumbup_message_count()+
                    userInfo.getAnswer_thumbup_message_count()+
                    userInfo.getForward_message_count() + userInfo.getComment_message_count() + userInfo.getForum_comment_message_count()+
                    userInfo.getGroup_notice_count()+userInfo.getGroup_apply_count();
            if (totalCount != 0) {
                messageTotalTv.setVisibility(View.VISIBLE);
                if (totalCount > 99) {
                    messageTotalTv.setText("99+");
                } else {
                    messageTotalTv.setText("" + totalCount);
                }
            } else {
                messageTotalTv.setVisibility(View.GONE);
            }
        } else {
            messageTotalTv.setVisibility(View.GONE);
            messageWendaTv.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a grid label to its screen by exact string match; a label with no case, such as an
     * unknown value from the preference list, does nothing. Most cases go through checkLogin,
     * which sends a guest to LoginActivity. 求职招聘, 服务介绍, 走进终端, 帮助/反馈, 联系我们, 服务咨询 and 产品介绍 open
     * without it.
     */
    private void jumpActivity(String title) {
        switch (title) {
            // 求职招聘, 已关注 and 我的企业号 appear in none of the title arrays, so they can only arrive
            // through the always-used preference list.
            case "求职招聘":
                startActivity(new Intent(mContext, RencaiPlatformActivity.class));
                break;
            case "我的下载":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonListItemActivity.class).putExtra("title", "我的下载"));
                }
                break;
            case "编辑":
                if (checkLogin()) {
                    Intent intent=new Intent(mContext, ManageAlwaysUseFunctionActivity.class);
                    startActivity(intent);
                }
                break;
            case "我的订单":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MineMallOrderActivity.class));
                }
                break;
            case "兑换记录":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MineScoreMallOrderActivity.class));
                }
                break;
            case "我的收藏":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyFocuseActivity.class));
                }
                break;
            case "我的发布":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MineFabuActivity.class));
                }
                break;
            // Started for UPDATE_USER_INFO, so the Q&A badge is refreshed on return.
            case "我的问答":
                if (checkLogin()) {
                    startActivityForResult(new Intent(mContext, QuestionMineListActivity.class), UPDATE_USER_INFO);
                }
                break;
            case "我的咨询":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MineZixunProfessorActivity.class));
                }
                break;
            case "我的约见":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyInviteTalkActivity.class));
                }
                break;
            case "报名的会议":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyMeetingActivity.class));
                }
                break;
            case "收藏的会议":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyFocuseMeetingActivity.class));
                }
                break;
            case "发布的会议":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyFabuMeetingActivity.class));
                }
                break;
            case "我的企业号":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyQiyehaoActivity.class));
                }
                break;
            case "已关注":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, QiyehaoYidingyueActivity.class));
                }
                break;
            case "我创建的":
                if (checkLogin()) {
                    startTextActivity("我的媒体号");
                }
                break;
            case "已订阅":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, MyDingyueActivity.class));
                }
                break;
            case "服务介绍":
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "供应链服务介绍"));
                break;
            // 发布需求 and 我的接单 open the same screen, told apart by keyId 1 and keyId 2.
            case "发布需求":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("keyId", 1));
                }
                break;
            case "走进终端":
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "走进终端"));
                break;
            case "我的接单":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("keyId", 2));
                }
                break;
            case "我的公司":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CompanySelftActivity.class));
                }
                break;
            case "收到意向":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, YixiangActivity.class));
                }
                break;
            case "入驻材料馆":
                if (checkLogin()) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "入驻新材料馆"));
                }
                break;
            // Same group-based branch as the rl_kefu case in onClick.
            case "VIP专属客服":
                if (checkLogin()) {
                    if (NewMaterialApplication.getInstance().getUserInfo().getGroup_id() == 2) {
                        getTel();
                    } else {
                        HuiyuanBuyDialog huiyuanBuyDialog = new HuiyuanBuyDialog(mContext);
                        huiyuanBuyDialog.build(new HuiyuanBuyDialog.PayCallBack() {
                            @Override
                            public void payResult(int resultCode, String resultMsg) {
                                if (resultCode == 0){
                                    loadUserInfo();
                                }
                            }
                        }).request(19).show();
                    }
                }
                break;
            case "帮助/反馈":
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "帮助与反馈"));
                break;
            case "联系我们":
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "关于我们"));

                break;
            // 服务咨询 and 产品介绍 each pass a relative link_url, keyId 0 and the generic title
            // link_url页面 to CommonWebViewActivity, and set FLAG_ACTIVITY_NEW_TASK.
            case "服务咨询":
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "link_url页面")
                        .putExtra("link_url", "/fuwu/default.aspx")
                        .putExtra("keyId", 0)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "产品介绍":
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "link_url页面")
                        .putExtra("link_url", "/app/apage/app_jieshao.aspx")
                        .putExtra("keyId", 0)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
