/*
 * Drives a course playback page: it reads a course id from the launching intent, fetches the
 * course from the server on every resume, and uses the result to set prices, tags, access banners
 * and the episode loaded into the embedded video view. Three tab fragments (intro, episode list,
 * discussion) take content from the same fetch. Episode picks, purchase requests, payment results
 * and VIP purchases arrive as RxBus events registered in bindEvent. Shared fields such as
 * courseDetailBean, videoId, previewCourseVideo and ifFromXuanjiFragmentClick link these paths, so
 * clicks, sharing and progress reports use whatever the latest fetch or episode pick left there.
 * Ad countdowns run as Rx intervals held in disposableThis, and onDestroy uploads the watch
 * position before it releases the player.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.adapter.CouponAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.DefaultBannerHolderCreateor;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseDetailBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.PaySuccessEvent;
import com.solbevel.newmaterial.bean.PlayCourseVideoEvent;
import com.solbevel.newmaterial.bean.QiyehaoKefuBean;
import com.solbevel.newmaterial.bean.QuanyiBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.VideoDetailBean;
import com.solbevel.newmaterial.bean.VipBuyEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.CailiaoDaxueCourseJianjieFragment;
import com.solbevel.newmaterial.fragment.CailiaoDaxueCourseRemarkFragment;
import com.solbevel.newmaterial.fragment.CailiaoDaxueCourseXuanjiFragment;
import com.solbevel.newmaterial.fragment.YunKetangVipFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.player.MyStandardVideoController;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.utils.ViewUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.solbevel.newmaterial.view.MarqueeTextView;
import com.solbevel.newmaterial.view.render.TikTokRenderViewFactory;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.zhouwei.mzbanner.MZBannerView;

import org.json.JSONObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频播放详情页
 */

public class CailiaoDaxueCourseDetailActivity extends BaseActivity {
    private LinearLayout llShare, llNotVip;
    private TextView tvStudyPersonCount, tvBuy, titleTv;
    private MarqueeTextView tvTag1, tvTag2, tvTag3;
    private TextView tvShareLijianPrice, tvLijianPrice;
    private ImageView rightLeftIvCurrent;
    private LinearLayout llYaoqingLijian;
    private CoordinatorLayout coordinatorLayout;
    private MarqueeTextView tvYouHuiPrice1;
    private TextView tvYouHuiPrice2;
    /**
     * The intro and episode tab fragments are kept in fields so updateCourseDetail can push
     * content into them after each fetch.
     */
    private CailiaoDaxueCourseJianjieFragment courseJianjie;
    private CailiaoDaxueCourseXuanjiFragment xuanjiFragment;

    private TabLayout tabLayout;
    private ImageView rightIvCurrent;
    private ViewPager viewPager;
    /**
     * Tip bubble created by showFocusePop. A new one replaces it on each showing, and
     * dissmissShouchangPop closes it.
     */
    private PopupWindow mPopupWindow;
    /**
     * Video detail from loadVideoDetail. The ad logic in bindView and bindVideoEvent and the ad
     * click read it, and it stays null until that request succeeds.
     */
    private VideoDetailBean mDetailBean;
    /**
     * Countdown subscription of showPop, kept so that its own onError and onComplete can dispose
     * it.
     */
    Disposable mDisposable;
    /**
     * Course id from the "keyId" extra, or 0 when the extra is absent. Every course request,
     * report and progress upload sends it.
     */
    private int courseId;
    /**
     * Id of the episode currently loaded. Episode picks, initVideoSource and bindView set it, and
     * operation and progress reports send it.
     */
    private int videoId;
    private ImageView adIv;
    private TextView timeClockTv;
    private FrameLayout adVideo;
    /**
     * The dialogs are kept in fields so the shared click handler can close them from their own
     * close and cancel buttons.
     */
    private Dialog dialogKefu;
    private LinearLayout llBuyZixun, llCourseQuan;
    private Dialog dialogCourseQuan;
    private CouponAdapter couponAdapter;

    private VideoView videoplayer;
    private MyStandardVideoController mController;
    /**
     * Customer service phone and QR image path, filled by showKefuDilaog. The call, send-to-WeChat
     * and save-picture paths read them after that dialog is built.
     */
    private String telNumber;
    private String wxPic;
    /**
     * Episode that the prepare button and the free-play button start. It is null until
     * initVideoSource finds a non-empty episode list, and while it is null those buttons show
     * messageTip instead.
     */
    private CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo previewCourseVideo;
    /**
     * Set once an episode is picked from the list and never cleared in this class. After that,
     * refetches resume the current source instead of loading the preview, and the play buttons
     * stop posting PlayCourseVideoEvent.
     */
    private boolean ifFromXuanjiFragmentClick;
    private TextView tvVipTequan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be in place before initView and the other setup methods look views up
        // in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_detail);
    }

    @Override
    protected void initView() {
        //获取传递参数
        courseId = getIntent().getIntExtra("keyId", 0);
        setStatusBarColor(R.color.black);
        StatusBarUtil.darkMode(this,false);
        setNavigationBarVisible(false);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llNotVip = (LinearLayout) findViewById(R.id.llNotVip);
        tvStudyPersonCount = (TextView) findViewById(R.id.tvStudyPersonCount);
        tvBuy = (TextView) findViewById(R.id.tvBuy);
        titleTv = (TextView) findViewById(R.id.titleTv);
        tvTag1 = (MarqueeTextView) findViewById(R.id.tvTag1);
        tvTag2 = (MarqueeTextView) findViewById(R.id.tvTag2);
        tvTag3 = (MarqueeTextView) findViewById(R.id.tvTag3);
        tvShareLijianPrice = (TextView) findViewById(R.id.tvShareLijianPrice);
        rightLeftIvCurrent = (ImageView) findViewById(R.id.rightLeftIvCurrent);
        tvLijianPrice = (TextView) findViewById(R.id.tvLijianPrice);
        llYaoqingLijian = (LinearLayout) findViewById(R.id.llYaoqingLijian);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        tvYouHuiPrice1 = (MarqueeTextView) findViewById(R.id.tvYouHuiPrice1);
        tvYouHuiPrice2 = (TextView) findViewById(R.id.tvYouHuiPrice2);
        // The VIP privileges link is underlined by rendering it as HTML u markup. Like the other
        // views, it routes through onClickEvent.
        tvVipTequan = findViewById(R.id.tvVipTequan);
        tvVipTequan.setOnClickListener(this);
        tvVipTequan.setText(Html.fromHtml("<u>会员特权</u>"));
        adIv = findViewById(R.id.adIv);
        timeClockTv = findViewById(R.id.timeClockTv);
        adVideo = (FrameLayout) findViewById(R.id.adVideo);
        // The player is looked up here but configured only at the end of initView, once the
        // controller exists.
        videoplayer = (VideoView) findViewById(R.id.videoView);

        // 选项卡
        tabLayout = findViewById(R.id.tabLayout);
        rightIvCurrent = findViewById(R.id.rightIvCurrent);
        viewPager = findViewById(R.id.viewPager);

        llBuyZixun = (LinearLayout) findViewById(R.id.llBuyZixun);
        llCourseQuan = (LinearLayout) findViewById(R.id.llCourseQuan);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles
        // passed to addFragment are the ones that finally show.
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        courseJianjie = new CailiaoDaxueCourseJianjieFragment();
        adapter.addFragment(courseJianjie, "课程简介");
        tabLayout.addTab(tabLayout.newTab().setText("课程简介"));
        // The episode fragment gets the course id both through its factory and through
        // setCourseId. It receives the whole course bean later, from updateCourseDetail.
        xuanjiFragment = CailiaoDaxueCourseXuanjiFragment.create(courseId);
        xuanjiFragment.setCourseId(courseId);
        adapter.addFragment(xuanjiFragment, "课程选集");
        tabLayout.addTab(tabLayout.newTab().setText("课程选集"));
        adapter.addFragment(CailiaoDaxueCourseRemarkFragment.create(courseId), "讨论交流");
        tabLayout.addTab(tabLayout.newTab().setText("讨论交流"));
        // A limit of 3 covers both pages next to any tab, so all three fragments stay alive and
        // keep their state while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The controller is built and configured first and is attached to the player at the end of
        // this method.
        mController = new MyStandardVideoController(this);
        //滑动调节亮度，音量，进度
        mController.setGestureEnabled(true);
        mController.setEnableInNormal(true);
        mController.addDefaultControlComponent("", false);
        // The prepare button starts the preview episode. When no episode has been chosen yet, it
        // shows messageTip, whose wording updateCourseDetail sets from the access state, e.g.
        // "请开通会员后观看" for a VIP course the user cannot watch.
        mController.getPrepareView().setOnPreparedBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (previewCourseVideo != null) {
                    // After a pick from the list, that list already knows the playing episode, so
                    // the event is posted only for the preview episode.
                    if (!ifFromXuanjiFragmentClick) {
                        RxBus.getDefault().post(new PlayCourseVideoEvent(previewCourseVideo.getId()));
                    }
                    videoplayer.start();
                } else {
                    showToast(messageTip);
                }
            }
        });
        // Render factory and controller are set here, before any setUrl call that a later fetch
        // makes.
        videoplayer.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoplayer.setVideoController(mController);
    }

    @Override
    protected void bindEvent() {
        // 绑定事件
        findViewById(R.id.backIvCurrent).setOnClickListener(this);
        findViewById(R.id.llVipYouhuiJia).setOnClickListener(this);
        findViewById(R.id.tvJoinVip).setOnClickListener(this);
        findViewById(R.id.tvVipFreeSee).setOnClickListener(this);
        findViewById(R.id.llShare).setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        adIv.setOnClickListener(this);
        timeClockTv.setOnClickListener(this);
        llBuyZixun.setOnClickListener(this);
        llBuyZixun.setOnClickListener(this);
        llCourseQuan.setOnClickListener(this);
        rightIvCurrent.setOnClickListener(this);
        rightLeftIvCurrent.setOnClickListener(this);
        llYaoqingLijian.setOnClickListener(this);
        //监听切换视频事件
        bindCourseXuanjiEvent();
        //购买课程事件
        bindBuyEvent();
        //支付成功结果
        bindPaySuccessEvent();
        //会员购买事件
        bindVipBuyEvent();
    }

    /**
     * Opens the VIP purchase dialog with request code 11 whenever a VipBuyEvent is posted,
     * observed on the main thread because it builds UI. After payment it hides the btnVipTv ad
     * banner, shows the divider and pops the success dialog.
     */
    private void bindVipBuyEvent() {
        add(RxBus.getDefault().register(VipBuyEvent.class, new Consumer<VipBuyEvent>() {
            @Override
            public void accept(VipBuyEvent vipBuyEvent) throws Exception {
                new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                    @Override
                    public void payResult(int payStatus, String status) {
                        findViewById(R.id.btnVipTv).setVisibility(View.GONE);
                        findViewById(R.id.divider).setVisibility(View.VISIBLE);
                        //升级VIP,创建弹窗
                        createSuccessDialog().show();
                    }
                }).request(11).show();
            }
        }, AndroidSchedulers.mainThread()));
    }

    /**
     * A PaySuccessEvent with result code 2 triggers a refetch, so price, access banners and
     * playback are re-applied from the server. Events with other codes are ignored.
     */
    private void bindPaySuccessEvent() {
        add(RxBus.getDefault().register(PaySuccessEvent.class, new Consumer<PaySuccessEvent>() {
            @Override
            public void accept(PaySuccessEvent paySuccessEvent) throws Exception {
                if (paySuccessEvent.getResultCode() == 2) {
                    getCourseDetail();
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

    /**
     * Registered by type String, so any String posted on the bus starts the purchase flow,
     * whatever its content.
     */
    private void bindBuyEvent() {
        add(RxBus.getDefault().register(String.class, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                buyCourse();
            }
        }));
    }

    /**
     * Only when checkLogin returns true does the user reach the order screen. The course id
     * travels there as a string extra under "keyId".
     */
    private void buyCourse() {
        if (LoginUtils.checkLogin(mContext)) {
            startActivity(new Intent(mContext, CarDetailActivity.class).putExtra("keyId", courseId + "").putExtra("title", "材料云课堂"));
        }
    }

    /**
     * Plays an episode picked from the list. The old source is released before the new URL is set,
     * so the player starts from a fresh state. videoId follows the pick so reports name the right
     * episode, and the flag switches later refetches to resume mode.
     */
    private void bindCourseXuanjiEvent() {
        add(RxBus.getDefault().register(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo.class, new Consumer<CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo>() {
            @Override
            public void accept(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo courseVideo) throws Exception {
                if (videoplayer != null) {
                    videoplayer.release();
                }
                videoId = courseVideo.getId();
                videoplayer.setUrl(courseVideo.getVideo_path());
                videoplayer.start();
                ifFromXuanjiFragmentClick = true;
            }
        }));
    }

    /**
     * Ad-then-play flow keyed on VideoEntity events. It needs mDetailBean from loadVideoDetail.
     * Depending on the ad type, it shows an image ad (ad_type 0) or plays a video ad, then loads a
     * fixed video URL.
     */
    private void bindVideoEvent() {
        add(RxBus.getDefault().register(VideoDetailBean.VideoEntity.class, new Consumer<VideoDetailBean.VideoEntity>() {
            @Override
            public void accept(VideoDetailBean.VideoEntity videoEntity) throws Exception {
                if (videoplayer != null) {
                    videoplayer.release();
                    //播放模式
                    if (mDetailBean.getJumpDic() != null) {
                        // Clearing disposes any previous countdown, so its onComplete cannot start
                        // playback while the new ad runs.
                        disposableThis.clear();
                        if (mDetailBean.getAd_type() == 0) {

                            adIv.setVisibility(View.VISIBLE);
                            timeClockTv.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(mDetailBean.getJumpDic().getImg_url(), adIv);
                            // interval(0,1) ticks at once and then every second, and
                            // take(ad_duration) stops after that many ticks. loadVideoDetail
                            // raised ad_duration by 2, so the first tick shows the server's value:
                            // server 5 is stored as 7, and the label shows 5, then 4, and so on.
                            Observable.interval(0, 1, TimeUnit.SECONDS).take(mDetailBean.getAd_duration()).map(new Function<Long, Long>() {
                                @Override
                                public Long apply(Long aLong) throws Exception {
                                    return mDetailBean.getAd_duration() - aLong - 2;
                                }
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposableThis.add(d);
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            // The label reads e.g. "5s 开通会员免广告". timeClockTv
                                            // itself is clickable and opens the VIP dialog.
                                            timeClockTv.setText(aLong + "s 开通会员免广告");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            disposableThis.clear();
                                        }

                                        @Override
                                        public void onComplete() {
                                            // On completion the image ad and the label are hidden
                                            // and the video starts from a fixed URL.
                                            disposableThis.clear();
                                            adIv.setVisibility(View.GONE);
                                            timeClockTv.setText("");
                                            timeClockTv.setVisibility(View.GONE);
                                            videoplayer.setUrl("https://media.w3.org/2010/05/sintel/trailer.mp4");
                                            videoplayer.start();
                                        }
                                    });
                        } else {
                            // Video ad: in onSubscribe the ad's img_url is set as the player
                            // source, so the ad plays while the label counts down.
                            adVideo.setVisibility(View.VISIBLE);
                            timeClockTv.setVisibility(View.VISIBLE);
                            Observable.interval(0, 1, TimeUnit.SECONDS).take(mDetailBean.getAd_duration()).map(new Function<Long, Long>() {
                                @Override
                                public Long apply(Long along) throws Exception {
                                    return mDetailBean.getAd_duration() - along - 2;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposableThis.add(d);
                                            videoplayer.setUrl(mDetailBean.getJumpDic().getImg_url());
                                            videoplayer.start();
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            timeClockTv.setText(aLong + "s 开通会员免广告");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            disposableThis.clear();
                                        }

                                        @Override
                                        public void onComplete() {
                                            disposableThis.clear();
                                            timeClockTv.setText("");
                                            timeClockTv.setVisibility(View.GONE);
                                            adVideo.setVisibility(View.GONE);
                                            // The same player instance is reused, so the ad source
                                            // is released before the fixed URL is set.
                                            videoplayer.release();
                                            videoplayer.setUrl("https://media.w3.org/2010/05/sintel/trailer.mp4");
                                            videoplayer.start();
                                        }
                                    });
                        }
                    } else {
                        // Without a jump target there is no ad, and the fixed URL plays straight
                        // away.
                        videoplayer.setUrl("https://media.w3.org/2010/05/sintel/trailer.mp4");
                        videoplayer.start();
                    }
                }
            }
        }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
    }

    /**
     * Only the ad banner is requested here. The course itself is fetched in onResume, so it also
     * refreshes when the user returns from other screens.
     */
    @Override
    protected void initData() {
        //获取广告素材
        initGuangGao();
    }

    /**
     * Text of the share tip bubble. updateCourseDetail replaces it with the course's
     * share_price_note when the course has a price and the note is non-empty.
     */
    private String mShare_zhuan = "0.01元";

    @Override
    protected void onClickEvent(View clickView) {
        HashMap<String, String> map = new HashMap<>();
        // One handler serves views across the page and its dialogs. Ids of dialog views arrive
        // only while those dialogs are showing.
        switch (clickView.getId()) {
            case R.id.backIvCurrent:
                finish();
                break;
            case R.id.adIv://跳转
            case R.id.adVideo:
                // The jump target comes from the video detail, so nothing happens before
                // loadVideoDetail has succeeded.
                if (mDetailBean != null) {
                    AppUtils.doPageJump(mContext, mDetailBean.getJumpDic());
                }
                break;
            case R.id.tvBuy:// 购买会员
                // The branch is chosen by tvBuy's current text. The free text plays the preview,
                // "购买会员" opens the VIP dialog, and any other text goes to course purchase.
                if (tvBuy.getText().toString().equals("免费,可直接播放")) {
                    //直接播放视频
                    if (previewCourseVideo != null) {
                        if (!ifFromXuanjiFragmentClick) {
                            RxBus.getDefault().post(new PlayCourseVideoEvent(previewCourseVideo.getId()));
                        }
                        videoplayer.start();
                    } else {
                        showToast("当前暂无课程可播放");
                    }
                } else if (tvBuy.getText().toString().equals("购买会员")) {
                    new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                        @Override
                        public void payResult(int payStatus, String status) {
                            findViewById(R.id.btnVipTv).setVisibility(View.GONE);
                            findViewById(R.id.divider).setVisibility(View.VISIBLE);
                            //升级VIP,创建弹窗
                            createSuccessDialog().show();
                        }
                    }).request(11).show();
                } else {//会员立即购买
                    buyCourse();
                }
                break;
            case R.id.imgClose://关闭咨询弹窗
                if (dialogKefu != null && dialogKefu.isShowing()) {
                    dialogKefu.dismiss();
                }
                break;
            case R.id.llBuyZixun:
                //购买咨询
                getBuyZixunInfo();
                break;
            case R.id.llCourseQuan:
                //打开优惠券窗口
                showCourseQuanDilaog();
                break;
            case R.id.tvCancel:
                if (dialogCourseQuan != null && dialogCourseQuan.isShowing()) {
                    dialogCourseQuan.dismiss();
                }
                break;
            // This path uses request code 18 instead of 11. After payment the user info is
            // reloaded, so the price label can switch to the VIP price.
            case R.id.llVipYouhuiJia://会员减
                if (LoginUtils.checkLogin(mContext)) {
                    new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                        @Override
                        public void payResult(int payStatus, String status) {
                            //刷新个人信息
                            loadUserInfo();
                        }
                    }).request(18).show();
                }
                break;
            case R.id.llYaoqingLijian://邀请好友
                if (LoginUtils.checkLogin(mContext)) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("title", "邀请好友送会员");
                    startActivity(intent);
                }
                break;
            case R.id.llShare:
            case R.id.rightIvCurrent:
                showShareDialog();
                break;
            // Each share target runs the same four steps. It builds the share link and reports a
            // type 3 operation. If share_price is still 0 (its default), it marks ifShare so
            // onResume can pick up the course's share price. Finally it closes the share sheet.
            case R.id.sina:
                share(ShareUtils.PATFORM_SINAWEIBO);
                reportOperationData(3);
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            case R.id.ll_qq_ad:
                share(ShareUtils.PATFORM_QQ);
                reportOperationData(3);
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            case R.id.ll_weixin:
                share(ShareUtils.PATFORM_WEIXING);
                reportOperationData(3);
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            case R.id.ll_wx_moment:
                share(ShareUtils.PATFORM_WEIXINGFRENT);
                reportOperationData(3);
                if (share_price == 0) {
                    ifShare = true;
                }
                dismissDialog();
                break;
            case R.id.tvCall://拨打客服电话
                if (!TextUtils.isEmpty(telNumber)) {
                    // ACTION_DIAL only fills in the number, so it needs no CALL_PHONE permission.
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNumber));
                    // The NEW_TASK flag lets the dialer start in its own task.
                    intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentPhone);
                } else {
                    ToastUtil.showShort(mContext, "暂无客服联系方式");
                }
                break;
            case R.id.tvSendToWx://发送到微信
                // The QR image path gets its prefix from StringUtil.addPrestrIf and is wrapped in
                // a HomeBanner, the type the share helper takes for an image.
                HomeBanner homeBanner = new HomeBanner();
                homeBanner.setImg_url(StringUtil.addPrestrIf(wxPic));
                ShareUtils.getInstance(mContext).startShare("Wechat", homeBanner);
                break;
            case R.id.tvVipTequan:
                //查看会员特权
                if (LoginUtils.checkLogin(mContext)) {
                    loadVipTequanUrl();
                }
                break;
            // Each of these entry points opens the same VIP purchase dialog, with request code 11
            // and the same success handling as bindVipBuyEvent.
            case R.id.btnVipTv:
            case R.id.tvJoinVip:
            case R.id.tvVipFreeSee:
            case R.id.timeClockTv:
                new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                    @Override
                    public void payResult(int payStatus, String status) {
                        findViewById(R.id.btnVipTv).setVisibility(View.GONE);
                        findViewById(R.id.divider).setVisibility(View.VISIBLE);
                        //升级VIP,创建弹窗
                        createSuccessDialog().show();
                    }
                }).request(11).show();
                break;
            case R.id.rightLeftIvCurrent:
                // Type 2 reports a favourite toggle. The heart icon flips only after the server
                // answers with status 1.
                reportOperationData(2);
                break;
            case R.id.bannerVipFl:
            case R.id.buyVipTv:
                // Opens a generic fragment host and passes it the VIP fragment class to show.
                startActivity(new Intent(mContext, CommonFragmentActivity.class).putExtra("KEY_CLASS", YunKetangVipFragment.class));
                break;
        }
    }

    /**
     * Fetches the privileges page URL and opens it in a web view. The URL is read from the raw
     * JSON object instead of the parsed list, and on failure nothing happens.
     */
    private void loadVipTequanUrl() {
        RequestJavaBean<BaseResult<ArrayList<QuanyiBean>>> javaBean = new RequestJavaBean<>(UrlConstants.GET_QUANYI, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<QuanyiBean>>>() {
                }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<QuanyiBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<QuanyiBean>>> response) {
                JSONObject result = response.get().getJsonObject();
                String url = result.optString("url");
                mContext.startActivity(new Intent(mContext, CommonLinkUrlWebViewActivity.class).putExtra("banner", new HomeBanner(0, 0, StringUtil.addPrestrIf(url))));
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<QuanyiBean>>> response) {

            }
        }, true, true);
    }

    /**
     * The map is rebuilt on every share, so values from an earlier share do not carry over.
     */
    private HashMap<String, Object> shareParams;

    private void share(String paltform) {
        shareParams = new HashMap<>();
        shareParams.put("channel", "材料云课堂详情");
        // Without a fetched course there is no id to share, so the method stops with a toast
        // asking the user to wait.
        if (courseDetailBean == null) {
            showToast("课程信息加载中，请稍后");
            return;
        }
        shareParams.put("category", courseDetailBean.getId());
        // For the chosen platform, the share helper takes the list-link base URL plus these
        // params.
        ShareUtils.getInstance(CailiaoDaxueCourseDetailActivity.this).getShareUrl(paltform, UrlConstants.SHARE_LIST_LINK, shareParams);
    }

    /**
     * Tip bubble anchored below the share button, showing mShare_zhuan. Each call inflates a fresh
     * view and a fresh PopupWindow.
     */
    private void showFocusePop() {
        mPopupWindow = new PopupWindow(mContext);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.pop_course_share, null);
        TextView titleTv = inflate.findViewById(R.id.titleTv);
        titleTv.setText(mShare_zhuan);
        mPopupWindow.setContentView(inflate);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.showAsDropDown(llShare);
    }

    /**
     * Shows the tip bubble for about four seconds. interval(1,1).take(4) ticks at seconds 1 to 4,
     * and each tick is mapped to 3, 2, 1, 0 and only logged. The bubble opens in onSubscribe and
     * closes in onComplete, each guarded by isFinishing so no window is touched while the activity
     * is going away.
     */
    private void showPop() {
        int time = 4;
        Observable.interval(1, 1, TimeUnit.SECONDS).take(time).map(new Function<Long, Long>() {
            @Override
            public Long apply(Long aLong) throws Exception {
                return time - aLong - 1;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in a field so the terminal callbacks can dispose it, and also
                        // passed to the base class's add.
                        mDisposable = d;
                        add(mDisposable);
                        if (!isFinishing()) {
                            showFocusePop();
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Logger.e(aLong + "秒");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                        if (!isFinishing()) {
                            dissmissShouchangPop();
                        }
                    }
                });
    }

    /**
     * Also called from onStop. The null check covers the case where no bubble was ever created.
     */
    private void dissmissShouchangPop() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Builds the customer service dialog. telNumber and wxPic are stored in fields because the
     * call button, the send-to-WeChat button and savePic read them after this method returns.
     */
    private void showKefuDilaog(QiyehaoKefuBean kefuBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_kefu, null);
        dialogKefu = new Dialog(mContext, R.style.CustomDialog);
        dialogKefu.setContentView(view);

        TextView tvMobile = (TextView) view.findViewById(R.id.tvMobile);
        TextView tvCall = (TextView) view.findViewById(R.id.tvCall);
        TextView tvSendToWxa = (TextView) view.findViewById(R.id.tvSendToWx);
        ImageView imgWx = (ImageView) view.findViewById(R.id.imgWx);
        telNumber = kefuBean.getMobile();
        wxPic = kefuBean.getQr_img();
        // Send-to-WeChat gets a listener only when a QR image exists. The long-press path checks
        // the same condition and shows a toast otherwise.
        if (!TextUtils.isEmpty(wxPic)) {
            tvSendToWxa.setOnClickListener(this);
        }
        Glide.with(mContext).load(StringUtil.addPrestrIf(wxPic)).into(imgWx);
        imgWx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(wxPic)) {
                    new ActionSheetDialog(mContext).builder().setTitle("客服微信").addSheetItem("发送图片到微信", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            ShareUtils.getInstance(mContext).shareImageCommon(wxPic, "Wechat");
                        }
                    }).create().show();
                } else {
                    ToastUtil.showShort(mContext, "暂无图片");
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        tvCall.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        Glide.with(mContext).load(StringUtil.addPrestrIf(wxPic)).into(imgWx);
        // An empty number is shown as "暂无". Tapping call in that case shows a toast instead of
        // dialing.
        tvMobile.setText(TextUtils.isEmpty(telNumber) ? "暂无" : telNumber);
        dialogKefu.show();
    }

    /**
     * On a result with request code 99, both storage permissions are checked again, and the QR
     * image is saved only if both are now granted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99) {
            if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                savePic();
            } else {
                showToast("无法获取权限,请检查手机是否正常!");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Target folder is the Pictures directory in shared external storage. It ends with a separator
     * so a file name can be appended directly.
     */
    private String filePath = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_PICTURES + File.separator;

    /**
     * Downloads the QR image through NoHttp's request queue. It writes the image as a JPEG at
     * quality 100, named by System.currentTimeMillis(), so each save gets a new name.
     */
    private void savePic() {
        Request<Bitmap> request = NoHttp.createImageRequest(StringUtil.addPrestrIf(wxPic));
        NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<Bitmap>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<Bitmap> response) {
                Bitmap bit = response.get();
                try {
                    FileOutputStream stream = new FileOutputStream(new File(filePath + System.currentTimeMillis() + ".jpg"));
                    // 如果是jpg或jpeg注意：如果后缀名为jpg，则第一个参数应该写成：Bitmap.CompressFormat.JPEG
                    // 如果后缀为png，则应该写：Bitmap.CompressFormat.PNG
                    bit.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showToast("图片保存成功！");
            }

            @Override
            public void onFailed(int what, Response<Bitmap> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Coupon list shown as a bottom sheet: screen width, wrap-content height. A new adapter is
     * created each time the sheet opens.
     */
    private void showCourseQuanDilaog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_quan, null);
        dialogCourseQuan = new Dialog(mContext, R.style.CustomDialog);
        dialogCourseQuan.setContentView(view);

        TextView tvCancel = view.findViewById(R.id.tvCancel);
        ListView quanListView = view.findViewById(R.id.quanListView);
        couponAdapter = new CouponAdapter(this);
        quanListView.setAdapter(couponAdapter);
        tvCancel.setOnClickListener(this);
        Window w = dialogCourseQuan.getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        dialogCourseQuan.show();
    }

    /**
     * 创建支付成功对话框
     */
    private Dialog createSuccessDialog() {
        // The dialog is returned without being shown, and callers call show(). Touching outside
        // does not close it; only the close icon or the invite image does.
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = (ImageView) dialogView.findViewById(R.id.closeIv);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The invite image closes the dialog first, then opens the invite web page if the user is
        // logged in.
        View invateBtn = dialogView.findViewById(R.id.img);
        invateBtn.setOnClickListener(new View.OnClickListener() {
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
     * Loads video detail by id with encrypted params. On status 1 it stores the bean and calls
     * bindView; any other status or a failure leaves the page unchanged.
     */
    private void loadVideoDetail(int video_id) {
        RequestJavaBean<BaseResult<VideoDetailBean>> javaBean = new RequestJavaBean<>(UrlConstants.GET_VIDEO_DETAIL, RequestMethod.POST,
                new TypeToken<BaseResult<VideoDetailBean>>() {
                }.getType());
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", video_id);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<VideoDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<VideoDetailBean>> response) {
                BaseResult<VideoDetailBean> result = response.get();
                if (result.getStatus() == 1) {
                    mDetailBean = result.getDs();
                    // The +2 pairs with the "- 2" in each countdown map. With a server value of 5
                    // the timer takes 7 ticks and the first label reads 5.
                    mDetailBean.setAd_duration(mDetailBean.getAd_duration() + 2);
                    bindView();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<VideoDetailBean>> response) {

            }
        }, true, true);
    }

    /**
     * Loads the first episode of the video list and fills the click and favourite counts. It also
     * attaches a play-state listener that inserts an ad when the play state becomes 3 and a jump
     * target exists.
     */
    private void bindView() {
        if (mDetailBean.getVideo_list() != null && mDetailBean.getVideo_list().size() > 0) {
            // Ids arrive as strings in this bean and are parsed to int. A non-numeric id would
            // throw NumberFormatException.
            videoId = Integer.parseInt(mDetailBean.getVideo_list().get(0).getId());
            videoplayer.setUrl(mDetailBean.getVideo_list().get(0).getVideo_path());//设置视频地址
        }
        ((TextView) findViewById(R.id.clickTv)).setText(mDetailBean.getClick() + "");
        ((TextView) findViewById(R.id.collectTv)).setText(mDetailBean.getCollection() + "");
        videoplayer.setOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Playback is paused and older countdowns are disposed before the ad starts, so
                // the main video does not play underneath it.
                if (playState == 3) {
                    //播放模式
                    if (mDetailBean.getJumpDic() != null) {
                        videoplayer.pause();
                        disposableThis.clear();
                        if (mDetailBean.getAd_type() == 0) {
                            adIv.setVisibility(View.VISIBLE);
                            timeClockTv.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(mDetailBean.getJumpDic().getImg_url(), adIv);
                            Observable.interval(0, 1, TimeUnit.SECONDS).take(mDetailBean.getAd_duration()).map(new Function<Long, Long>() {
                                @Override
                                public Long apply(Long aLong) throws Exception {
                                    return mDetailBean.getAd_duration() - aLong - 2;
                                }
                            })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposableThis.add(d);
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            timeClockTv.setText(aLong + "s 开通会员免广告");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            disposableThis.clear();
                                        }

                                        @Override
                                        public void onComplete() {
                                            disposableThis.clear();
                                            adIv.setVisibility(View.GONE);
                                            timeClockTv.setText("");
                                            timeClockTv.setVisibility(View.GONE);
                                            // The image ad keeps the same source, so start()
                                            // continues the video from where it was paused.
                                            videoplayer.start();
                                        }
                                    });
                        } else {
                            adVideo.setVisibility(View.VISIBLE);
                            timeClockTv.setVisibility(View.VISIBLE);
                            Observable.interval(0, 1, TimeUnit.SECONDS).take(mDetailBean.getAd_duration()).map(new Function<Long, Long>() {
                                @Override
                                public Long apply(Long along) throws Exception {
                                    return mDetailBean.getAd_duration() - along - 2;
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposableThis.add(d);
                                            // A video ad replaces the source. After it completes,
                                            // the first episode is loaded again from the start
                                            // instead of resumed.
                                            videoplayer.release();
                                            videoplayer.setUrl(mDetailBean.getJumpDic().getImg_url());
                                            videoplayer.start();
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            timeClockTv.setText(aLong + "s 开通会员免广告");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            disposableThis.clear();
                                        }

                                        @Override
                                        public void onComplete() {
                                            disposableThis.clear();
                                            timeClockTv.setVisibility(View.GONE);
                                            adVideo.setVisibility(View.GONE);
                                            videoplayer.release();
                                            // Guarded the same way as the first load. With an
                                            // empty list, the player stays released.
                                            if (mDetailBean.getVideo_list() != null && mDetailBean.getVideo_list().size() > 0) {
                                                videoId = Integer.parseInt(mDetailBean.getVideo_list().get(0).getId());
                                                videoplayer.setUrl(mDetailBean.getVideo_list().get(0).getVideo_path());//设置视频地址
                                                videoplayer.start();
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * Current share sheet, kept in a field so dismissDialog can close it after a share target is
     * tapped.
     */
    Dialog dialogShare;

    /**
     * Builds a bottom share sheet at screen width. Its four targets route to onClickEvent, while
     * cancel closes the sheet directly.
     */
    private void showShareDialog() {
        dialogShare = new Dialog(mContext, R.style.CustomDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_share_hongbao, null);
        //弹窗的取消按钮
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShare.dismiss();
            }
        });
        //监听QQ
        view.findViewById(R.id.ll_qq_ad).setOnClickListener(this);
        //监听微信朋友
        view.findViewById(R.id.ll_weixin).setOnClickListener(this);
        //监听微信朋友圈
        view.findViewById(R.id.ll_wx_moment).setOnClickListener(this);
        //监听新浪微博
        view.findViewById(R.id.sina).setOnClickListener(this);
        if (courseDetailBean != null) {
            // The reward title shows only for a course with a price and a non-empty share note.
            // updateCourseDetail uses the same test to start the tip bubble.
            if (courseDetailBean.getPrice() > 0 && !TextUtils.isEmpty(courseDetailBean.getShare_price_note())) {
                //显示出来
                ((TextView) view.findViewById(R.id.tvShareTitle)).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tvShareTitle)).setText("" + courseDetailBean.getShare_price_note());
            } else {
                ((TextView) view.findViewById(R.id.tvShareTitle)).setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.tvShareContent)).setText(courseDetailBean.getShare_price_note_content() + "");
        }
        dialogShare.setContentView(view);
        dialogShare.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialogShare.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        p.width = ScreenUtils.getScreenWidth(mContext);
        p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialogShare.show();
    }

    /**
     * Fetches the course by id with encrypted params. Only status 1 with a non-null body updates
     * the page; other replies and failures leave it as it was.
     */
    private void getCourseDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        RequestJavaBean<BaseResult<CailiaoDaxueCourseDetailBean>> javaBean = new RequestJavaBean<>(UrlConstants.CAILIAODAXUE_COURSE_DETAIL, RequestMethod.POST,
                new TypeToken<BaseResult<CailiaoDaxueCourseDetailBean>>() {
                }.getType());
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<CailiaoDaxueCourseDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CailiaoDaxueCourseDetailBean>> response) {
                BaseResult<CailiaoDaxueCourseDetailBean> courseResponse = response.get();
                if (courseResponse.getStatus() == 1) {
                    courseDetailBean = courseResponse.getDs();
                    if (courseDetailBean != null) {
                        //刷新页面
                        updateCourseDetail();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<CailiaoDaxueCourseDetailBean>> response) {
            }
        }, true, false);
    }

    /**
     * @param type 2 收藏 3 分享
     */
    private void reportOperationData(int type) {
        // Sends the course id, the current videoId and the type. For type 2, a successful reply
        // flips the favourite flag locally: 0 becomes 1 with the red heart, 1 becomes 0 with the
        // white heart.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        params.put("video_id", videoId);
        params.put("type", type);
        RequestJavaBean<BaseResult> javaBean = new RequestJavaBean<>(UrlConstants.REPORT_COURSE_VIDEO_OPERATION_DATA, RequestMethod.POST,
                new TypeToken<BaseResult>() {
                }.getType());
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // Uses the bean from the latest fetch. If none has loaded yet, the icon stays as
                // it is.
                if (result.getStatus() == 1 && type == 2 && courseDetailBean != null) {
                    //切换图标
                    if (courseDetailBean.getIs_collection() == 0) {
                        rightLeftIvCurrent.setImageResource(R.drawable.xin_red);
                        courseDetailBean.setIs_collection(1);
                    } else if (courseDetailBean.getIs_collection() == 1) {
                        rightLeftIvCurrent.setImageResource(R.drawable.xin_white);
                        courseDetailBean.setIs_collection(0);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, false);
    }

    /**
     * Shown when play is tapped with no episode ready. updateCourseDetail rewrites it for VIP and
     * paid courses the user cannot watch.
     */
    private String messageTip = "请购买后观看";

    /**
     * Applies a fetched course to the page. The course_type branch decides access: 0 hides VIP
     * info and plays, 1 plays only for VIP users, and 2 plays when the course is bought or the
     * user is VIP, otherwise it shows the price. initVideoSource runs only in the playable
     * branches, so on a first fetch of a locked course previewCourseVideo stays null and the play
     * buttons show messageTip.
     */
    private void updateCourseDetail() {
        // The bubble starts on every fetch that passes this test, and a fetch happens on each
        // resume.
        if (courseDetailBean.getPrice() > 0 && !TextUtils.isEmpty(courseDetailBean.getShare_price_note())) {
            mShare_zhuan = "" + courseDetailBean.getShare_price_note();
            //则启动气泡window
            showPop();
        }
        tvYouHuiPrice1.setText("¥" + courseDetailBean.getPrice());
        //课程简介
        courseJianjie.setContent("/app/university/course_description.aspx?course_id=" + courseId);
        //课程选集
        xuanjiFragment.setCourseDetailBean(courseDetailBean);
        //刷新封面
        if (!ViewUtil.isDestroy((Activity) mContext)) {
            Glide.with(mContext).load(StringUtil.addPrestrIf(courseDetailBean.getImg_url())).into(mController.getPrepareView().mThumb);
        }
        //购买会员部分
        llNotVip.setVisibility(View.GONE);
        findViewById(R.id.bannerVipFl).setVisibility(View.VISIBLE);
        findViewById(R.id.bannerVipFl).setOnClickListener(this);
        //刷新会员tip
        if (courseDetailBean.getCourse_type() == 0) {
            //免费 则不显示vip信息
            findViewById(R.id.vipTipRl).setVisibility(View.GONE);
            findViewById(R.id.bannerVipFl).setVisibility(View.GONE);
            initVideoSource();
        } else if (courseDetailBean.getCourse_type() == 1) {
            //vip
            findViewById(R.id.vipTipRl).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tipTv)).setText("云课堂VIP专享");
            if (courseDetailBean.getIs_vip() == 0) {
                //未购买会员
                findViewById(R.id.buyVipTv).setVisibility(View.VISIBLE);
                findViewById(R.id.buyVipTv).setOnClickListener(this);
                findViewById(R.id.vipPriceTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceUnUseTv).setVisibility(View.GONE);
                messageTip = "请开通会员后观看";
            } else {
                //已购买会员
                findViewById(R.id.buyVipTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceUnUseTv).setVisibility(View.GONE);
                findViewById(R.id.bannerVipFl).setVisibility(View.GONE);
                //视频播放
                initVideoSource();
            }
        } else if (courseDetailBean.getCourse_type() == 2) {
            //付费
            findViewById(R.id.vipTipRl).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tipTv)).setText("付费视频 | 云课堂VIP免费看");
            // Either a purchase or VIP membership unlocks a paid course. For example, hasBuy 0
            // with is_vip 1 still plays.
            if (courseDetailBean.getHasBuy() != 1 && courseDetailBean.getIs_vip() != 1) {
                //未购买
                llNotVip.setVisibility(View.VISIBLE);
                findViewById(R.id.buyVipTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceUnUseTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceTv).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.vipPriceTv)).setText("¥" + courseDetailBean.getPrice_str());
                messageTip = "请开通会员或购买课程后观看";
            } else {
                //已购买直接显示视频
                findViewById(R.id.buyVipTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceTv).setVisibility(View.GONE);
                findViewById(R.id.vipPriceUnUseTv).setVisibility(View.VISIBLE);
                TextView tv = (TextView) findViewById(R.id.vipPriceUnUseTv);
                tv.setText("¥" + courseDetailBean.getPrice_str());
                // The original price is struck through by OR-ing the strike flag into the existing
                // paint flags, which keeps the other flags.
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                initVideoSource();
            }
        }
        titleTv.setText(courseDetailBean.getTitle() + "");
        if (TextUtils.isEmpty(courseDetailBean.getTags())) {
            tvTag1.setVisibility(View.GONE);
            tvTag2.setVisibility(View.GONE);
            tvTag3.setVisibility(View.GONE);
        } else {
            tvTag1.setVisibility(View.VISIBLE);
            // split takes a regex, and a plain comma matches literally. "a,b,c,d" gives four
            // parts, of which only the first three are shown.
            String arr[] = courseDetailBean.getTags().split(",");//正则表达式分割
            if (arr.length == 1) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setText(arr[0]);
            } else if (arr.length == 2) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag1.setText(arr[0]);
                tvTag2.setText(arr[1]);
            } else if (arr.length >= 3) {
                tvTag1.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag3.setVisibility(View.VISIBLE);
                tvTag1.setText(arr[0]);
                tvTag2.setText(arr[1]);
                tvTag3.setText(arr[2]);
            }
        }
        tvStudyPersonCount.setText(courseDetailBean.getTotal_play() + "人");
        tvYouHuiPrice2.setText("¥ " + courseDetailBean.getVip_price_str());
        // Only the values 0 and 1 change the icon. Any other value keeps whatever icon is already
        // there.
        if (courseDetailBean.getIs_collection() == 0) {
            rightLeftIvCurrent.setImageResource(R.drawable.xin_white);
        } else if (courseDetailBean.getIs_collection() == 1) {
            rightLeftIvCurrent.setImageResource(R.drawable.xin_red);
        }
        //课程广告轮播
        if (courseDetailBean.getList_ad().size() > 0) {
            MZBannerView heroadBannerView = (MZBannerView) findViewById(R.id.bannerCourseView);
            heroadBannerView.setIndicatorVisible(false);
            heroadBannerView.setVisibility(View.VISIBLE);
            heroadBannerView.setPages(courseDetailBean.getList_ad(), new DefaultBannerHolderCreateor());
            if (courseDetailBean.getList_ad().size() > 1) {
                heroadBannerView.start();
            }
        }
    }

    private void initVideoSource() {
        // An episode picked from the list stays: a refetch (each resume) plays it on where it was
        // paused instead of loading the preview episode over it.
        if (ifFromXuanjiFragmentClick) {
            videoplayer.resume();
            return;
        }
        // The preview defaults to the first episode. If latested_learn matches an episode id, that
        // episode is used instead and its record_time, in seconds, becomes the start point.
        if (courseDetailBean.getCourse_video_list() != null && courseDetailBean.getCourse_video_list().size() > 0) {
            List<CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo> allList = courseDetailBean.getCourse_video_list();
            int temp = 0;
            previewCourseVideo = allList.get(0);
            CailiaoDaxueCourseDetailBean.LatestLearn latestLearn = courseDetailBean.getLatested_learn();
            if (latestLearn != null) {
                for (CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo entity : courseDetailBean.getCourse_video_list()) {
                    if (entity.getId() == latestLearn.getId()) {
                        // The cast to int drops any fraction of record_time.
                        temp = (int) latestLearn.getRecord_time();
                        previewCourseVideo = entity;
                        break;
                    }
                }
            }
            // videoId follows the preview, so progress uploads and operation reports name that
            // episode.
            videoId = previewCourseVideo.getId();
            videoplayer.setUrl(previewCourseVideo.getVideo_path());//设置预览路径
            // Seconds become milliseconds for the player: a record_time of 75 starts playback at
            // 75000 ms.
            videoplayer.skipPositionWhenPlay(temp * 1000);//从上次观看位置开始播放
            // The event marks the playing episode in the list. A pick from the list returns
            // above, so only the preview episode is posted here.
            if (!ifFromXuanjiFragmentClick) {
                RxBus.getDefault().post(new PlayCourseVideoEvent(previewCourseVideo.getId()));
            }
            videoplayer.start();
        }
    }

    private CailiaoDaxueCourseDetailBean courseDetailBean;

    /**
     * Fetches the customer service contact and shows the dialog only for status 1 with a non-null
     * body. Failures change nothing.
     */
    private void getBuyZixunInfo() {
        RequestJavaBean<BaseResult<QiyehaoKefuBean>> javaBean = new RequestJavaBean<>(UrlConstants.CAILIAODAXUE_COURSE_CUSTOMER_SERVICE, RequestMethod.POST,
                new TypeToken<BaseResult<QiyehaoKefuBean>>() {
                }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<QiyehaoKefuBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<QiyehaoKefuBean>> response) {
                BaseResult<QiyehaoKefuBean> kefuBeanBaseResult = response.get();
                if (kefuBeanBaseResult.getStatus() == 1) {
                    QiyehaoKefuBean kefuBean = kefuBeanBaseResult.getDs();
                    if (kefuBean != null) {
                        showKefuDilaog(kefuBean);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<QiyehaoKefuBean>> response) {
            }
        }, true, false);
    }

    /**
     * ifShare is set when a share starts while share_price is 0. onResume then copies the course's
     * share price into share_price and clears the flag.
     */
    private boolean ifShare;
    private double share_price;

    /**
     * Called after each share target, so the sheet closes whether or not the link has been built
     * yet.
     */
    private void dismissDialog() {
        if (dialogShare != null && dialogShare.isShowing()) {
            dialogShare.dismiss();
        }
    }

    /**
     * Requests ads for place 115 and keeps only the entries whose place is 115, for the banner
     * that uses the btnVipTv view. The banner becomes visible only when at least one such ad
     * exists.
     */
    private void initGuangGao() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("places", "115");//广告位置
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<HomeBanner> adList = baseResult.getDs();
                    if (adList != null && adList.size() > 0) {
                        ArrayList<HomeBanner> data = new ArrayList<>();
                        ArrayList<HomeBanner> data1 = new ArrayList<>();
                        for (HomeBanner ad : adList) {
                            int place = ad.getPlace();
                            if (place == 115) {
                                data.add(ad);
                            }
                        }
                        MZBannerView heroadBannerView = (MZBannerView) findViewById(R.id.btnVipTv);
                        heroadBannerView.setIndicatorVisible(false);
                        if (data.size() > 0) {
                            heroadBannerView.setVisibility(View.VISIBLE);
                        }
                        heroadBannerView.setPages(data, new DefaultBannerHolderCreateor());
                        if (adList.size() > 1) {
                            heroadBannerView.start();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
            }
        }, true, false);
    }

    /**
     * Reloads the user with the stored id and token, saves the result and broadcasts
     * LoginStatusEvent(1). It then switches the price label by group: group 2 shows the VIP price,
     * group 1 the regular price, and other groups leave the label unchanged.
     */
    protected void loadUserInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "get_user_info");
        // Needs stored user info and token. Its only caller here runs after LoginUtils.checkLogin
        // has passed.
        params.put("user_id", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        params.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean<BaseResult<UserInfo>> javaBean = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST,
                new TypeToken<BaseResult<UserInfo>>() {
                }.getType());
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> result = response.get();
                if (result.getStatus() == 1) {
                    NewMaterialApplication.getInstance().saveUserInfo(result.getDs());
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                    //刷新会员信息
                    if (courseDetailBean != null) {
                        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
                        if (userInfo != null && userInfo.getGroup_id() == 2) {
                            //会员
                            tvYouHuiPrice1.setText("¥" + courseDetailBean.getVip_price_str());
                        } else if (userInfo != null && userInfo.getGroup_id() == 1) {
                            //非会员
                            tvYouHuiPrice1.setText("¥" + courseDetailBean.getPrice());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {
            }
        }, true, true);
    }

    /**
     * 上传观看进度
     */
    private void upLoadProgress() {
        // Reports the current episode's duration and position in whole seconds, e.g. 125400 ms
        // becomes 125 because integer division drops the rest. Results and failures are ignored.
        RequestJavaBean<BaseResult> javaBean = new RequestJavaBean<>(UrlConstants.REPORT_PROGRESS, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        params.put("video_id", videoId);
        params.put("total_time", videoplayer.getDuration() / 1000);
        params.put("record_time", videoplayer.getCurrentPosition() / 1000);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {

            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The course is fetched on every resume. Returning from login, purchase or payment screens
        // therefore re-applies the access state and, where the course is playable, reloads and
        // starts the preview episode, or plays on the episode picked from the list.
        getCourseDetail();
        // This reads the bean from the previous fetch, because getCourseDetail above answers
        // later. On the first resume the bean is still null.
        if (ifShare && courseDetailBean != null) {
            share_price = courseDetailBean.getShare_price();
            ifShare = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Progress is read and uploaded before release, while the player still holds its position.
        // The player and the composite are then set to null, so nothing may use them after this.
        super.onDestroy();
        upLoadProgress();
        if (videoplayer != null) {
            videoplayer.release();
            videoplayer = null;
        }
        disposableThis.clear();
        disposableThis = null;
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first and returns true when it handles it itself. Only
        // otherwise does the page close.
        if (!videoplayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here means that on return the video is still paused. The refetch in onResume
        // then resumes it or loads the preview again, depending on whether an episode was picked.
        videoplayer.pause();
    }

    /**
     * Holds the ad countdown subscriptions. Each new ad clears it first, so only one countdown
     * runs at a time. onDestroy sets it to null.
     */
    private CompositeDisposable disposableThis = new CompositeDisposable();

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the tip bubble when the page leaves the screen, in case its timer has not reached
        // onComplete yet.
        dissmissShouchangPop();
    }


}
