/*
 * Drives the screen for one video, identified by the "keyId" intent extra. initData sends requests
 * for the detail, a banner ad and a page of related videos, and the detail response fills every
 * section through bindView. Before playback starts, whether from the prepare button or from an
 * RxBus event that picks another entry, a JumpDic in the detail runs an ad countdown first. That
 * ad is either an image over the player or a video played in the same player, and the main video
 * plays once the countdown completes. The countdown subscriptions are held in disposableThis. The
 * favourite flag in mDetailBean decides whether the heart icons send an add request or a delete
 * request.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ContactGroupAdapter;
import com.solbevel.newmaterial.adapter.IndustryResearchAdapter;
import com.solbevel.newmaterial.adapter.VideoAdapter;
import com.solbevel.newmaterial.adapter.VideoChooseAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.DefaultBannerHolderCreateor;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.bean.ShouchangStatuBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.VideoBean;
import com.solbevel.newmaterial.bean.VideoDetailBean;
import com.solbevel.newmaterial.constants.UrlConstants;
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
import com.solbevel.newmaterial.view.ActionSheetVideoDialog;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.solbevel.newmaterial.view.endlessrecyclerview.GridSpacingItemDecoration;
import com.solbevel.newmaterial.view.endlessrecyclerview.LinearRecyclerDivider;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.solbevel.newmaterial.view.render.TikTokRenderViewFactory;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhouwei.mzbanner.MZBannerView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * bindEvent attaches listeners to adIv, adVideo and timeClockTv, and bindVideoEvent uses
 * videoChooseAdapter, so these hooks need initView to have run before them.
 */
public class VideoDetailActivity extends BaseActivity{

    /**
     * Stays null until the detail request succeeds. Click cases that read it check for null first,
     * but the RxBus handler and the prepare-button listener expect it to be set already.
     */
    private VideoDetailBean mDetailBean;

    private VideoView videoplayer;
    private MyStandardVideoController mController;
    private MZBannerView<HomeBanner> banner;
    private VideoAdapter mVideoIntrisAdapter;

    /**
     * Loaded once in initView. changeRl starts it on the refresh icon, and every finished
     * related-video request cancels it, whether the request succeeded or failed.
     */
    private Animation refreshAnmation;

    /**
     * Request body for the related-video grid, built once in initData and sent again on every page
     * change. Only "pageindex" is rewritten after that.
     */
    private HashMap<String, Object> paramsIntris;

    /**
     * Page number of the related-video grid. It starts at 1, changeRl adds one per press, and
     * loadIntristingVideo can set it to 0 or 1.
     */
    private int currentPageIntris = 1;
    private ImageView adIv;
    private FrameLayout adVideo;
    private TextView timeClockTv;
    /**
     * Holds the running ad countdown. It is cleared before each new countdown and again on
     * completion or error, so no more than one timer drives timeClockTv. Because it uses clear and
     * not dispose, the container can be used again.
     */
    private CompositeDisposable disposableThis = new CompositeDisposable();

    private IndustryResearchAdapter yanbaoAdapterVip;
    private ContactGroupAdapter contactGroupAdapter;

    private VideoChooseAdapter videoChooseAdapter;
    /**
     * Built on the first tap of jianjieLl and reused after that, so it always shows the video list
     * from the detail that was loaded when it was first built.
     */
    private ActionSheetVideoDialog videoDialog;


    /**
     * Carries a single int position, with a getter and a setter.
     */
    class PositionEvent{

        private int position;

        public PositionEvent(int postion) {
            this.position = postion;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view looked up in initView and bindEvent comes from this layout.
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        StatusBarUtil.setPaddingSmart(mContext, findViewById(R.id.toolbarFl));
        StatusBarUtil.darkMode(this, false);

        adIv = findViewById(R.id.adIv);
        timeClockTv = findViewById(R.id.timeClockTv);
        adVideo = findViewById(R.id.adVideo);
        refreshAnmation = AnimationUtils.loadAnimation(mContext, R.anim.rerota_restart);

        videoplayer = findViewById(R.id.videoplayer);
        mController = new MyStandardVideoController(this);
        mController.setGestureEnabled(true);
        mController.setEnableInNormal(true);
        mController.addDefaultControlComponent("", false);
        // The controller must be attached here, before bindView calls
        // mController.getPrepareView(), or that call has no prepare view to return.
        videoplayer.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoplayer.setVideoController(mController);


        banner = findViewById(R.id.banner);

        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // Only users whose group id is 2 lose the buy button. Logged-out users (null userInfo) and
        // all other groups keep it.
        if (userInfo != null && userInfo.getGroup_id() == 2){ //VIP会员
            findViewById(R.id.btnVipTv).setVisibility(View.GONE);
        }

        RecyclerView videoListRecycler = findViewById(R.id.videoListRecycler);
        // Horizontal strip of episodes. Its entries come from bindView, and the RxBus handler
        // toggles which one is selected.
        videoListRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        videoChooseAdapter = new VideoChooseAdapter(mContext);
        videoListRecycler.setAdapter(videoChooseAdapter);

        RecyclerView intristRecycler = (RecyclerView) findViewById(R.id.intristRecycler);
        intristRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        intristRecycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtils.dpToPxInt(mContext, 10f), true));
        mVideoIntrisAdapter = new VideoAdapter(mContext);
        // Each tap pushes a fresh VideoDetailActivity carrying the tapped id, so the screens stack
        // up rather than this one reloading.
        mVideoIntrisAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<VideoBean>() {
            @Override
            public void onItemClick(View v, VideoBean bean) {
                startActivity(new Intent(mContext, VideoDetailActivity.class).putExtra("keyId", bean.getId()));
            }
        });
        intristRecycler.setAdapter(mVideoIntrisAdapter);

        RecyclerView contactRecycler = findViewById(R.id.recyclerTXL);
        contactRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        contactRecycler.addItemDecoration(new LinearRecyclerDivider(LinearLayout.VERTICAL, 2));
        contactGroupAdapter = new ContactGroupAdapter(mContext, ContactGroupAdapter.LAYOUT_RECOMMEND);
        contactRecycler.setAdapter(contactGroupAdapter);

        RecyclerView yanbaoRecycler = findViewById(R.id.recyclerYanbao);
        yanbaoRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.VERTICAL, false));
        yanbaoRecycler.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        yanbaoAdapterVip = new IndustryResearchAdapter(mContext);
        // The research id goes out as a String ("" + id), while the title extra is a fixed label.
        yanbaoAdapterVip.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<IndustryResearch>() {
            @Override
            public void onItemClick(View v, IndustryResearch bean) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                intent.putExtra("keyId", "" + bean.getId());
                intent.putExtra("title", "研报详情");
                startActivity(intent);
            }
        });
        yanbaoRecycler.setAdapter(yanbaoAdapterVip);

    }

    @Override
    protected void onDestroy() {
        // The countdown is cleared before the field is nulled, so a timer tick can't reach a null
        // container. The player is released here so it stops holding playback resources once the
        // screen is gone.
        super.onDestroy();
        disposableThis.clear();
        disposableThis = null;
        if (videoplayer != null){
            videoplayer.release();
            videoplayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns early when the player handles back itself, such as leaving fullscreen, so the
        // activity only finishes on a press the player didn't use.
        if (videoplayer.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground. Nothing in onResume restarts
        // it.
        videoplayer.pause();
    }

    @Override
    protected void bindEvent() {
        // Each of the 16 ids registered here has a matching case in onClickEvent, so a new
        // clickable view needs both a registration and a case.
        findViewById(R.id.backIvCurrent).setOnClickListener(this);
        findViewById(R.id.rightIvCurrent).setOnClickListener(this);
        findViewById(R.id.rightLeftIvCurrent).setOnClickListener(this);
        findViewById(R.id.imgShoucang).setOnClickListener(this);
        findViewById(R.id.btnVipTv).setOnClickListener(this);
        findViewById(R.id.changeRl).setOnClickListener(this);
        findViewById(R.id.moreVideo).setOnClickListener(this);
        findViewById(R.id.jianjieLl).setOnClickListener(this);
        findViewById(R.id.moreTXLTv).setOnClickListener(this);
        findViewById(R.id.moreYanbao).setOnClickListener(this);
        findViewById(R.id.imgShareWechat).setOnClickListener(this);
        findViewById(R.id.imgShareWechatMoment).setOnClickListener(this);
        findViewById(R.id.imgShareQQ).setOnClickListener(this);
        adIv.setOnClickListener(this);
        adVideo.setOnClickListener(this);
        timeClockTv.setOnClickListener(this);
        bindVideoEvent();
    }

    private void bindVideoEvent() {
        // Listens for VideoEntity events on the main thread, and any backlog of events is dropped
        // rather than buffered. Each event switches playback to that entry and runs the same ad
        // rule as the prepare button.
        add(RxBus.getDefault().register(VideoDetailBean.VideoEntity.class, new Consumer<VideoDetailBean.VideoEntity>() {
            @Override
            public void accept(VideoDetailBean.VideoEntity bean) throws Exception {
                //播放不同的视频
                if (videoplayer != null){
                    // The current stream is released first so that the new URL set below replaces
                    // it and doesn't play alongside it.
                    videoplayer.release();

                    // Entries are matched by id with equals, so exactly the entries whose id
                    // matches the event end up selected and all others are cleared. A null id on
                    // an adapter entry would throw here.
                    for (VideoDetailBean.VideoEntity entity : videoChooseAdapter.getDatas()) {
                        entity.setSelected(false);
                        if (entity.getId().equals(bean.getId()) ) {
                            entity.setSelected(true);
                        }
                    }
                    videoChooseAdapter.notifyDataSetChanged();

                    TextView titleTv = findViewById(R.id.titleTv);
                    titleTv.setText(bean.getTitle());

                    // A non-null JumpDic means an ad must finish before the chosen video plays. Ad
                    // type 0 shows an image, and any other type plays a video.
                    if (mDetailBean.getJumpDic() != null){
                        // Stops any countdown still running from an earlier tap or event, so the
                        // two timers can't both update the label and both start playback.
                        disposableThis.clear();
                        if (mDetailBean.getAd_type() == 0){
                            adIv.setVisibility(View.VISIBLE);
                            timeClockTv.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(mDetailBean.getJumpDic().getImg_url(), adIv);
                            // ad_duration already includes the extra 2 added in loadVideoDetail.
                            // With 5 from the server it is 7: ticks 0 to 6 arrive at 0 s to 6 s
                            // and show 5 down to -1. take(7) then completes right after the
                            // seventh tick, and onComplete hides the label.
                            Observable.interval(0,1,TimeUnit.SECONDS).take(mDetailBean.getAd_duration())
                                    .map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            return mDetailBean.getAd_duration() - aLong - 2;
                                        }
                                    }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Registering here lets a later clear() or onDestroy
                                            // stop this timer before it completes.
                                            disposableThis.add(d);
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            timeClockTv.setText(aLong+"s 开通会员免广告");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            disposableThis.clear();
                                        }

                                        @Override
                                        public void onComplete() {
                                            // Only at completion does the chosen video get its
                                            // URL, so the image ad covers the whole countdown
                                            // before any playback starts.
                                            disposableThis.clear();
                                            adIv.setVisibility(View.GONE);
                                            timeClockTv.setText("");
                                            timeClockTv.setVisibility(View.GONE);

                                            videoplayer.setUrl(bean.getVideo_path());
                                            ImageLoader.getInstance().displayImage(mDetailBean.getImg_url(), mController.getPrepareView().mThumb);
                                            videoplayer.start();
                                        }
                                    });
                        }else{
                            // The video ad's URL comes from the JumpDic img_url field, and it
                            // plays in the same player as the main video.
                            adVideo.setVisibility(View.VISIBLE);
                            timeClockTv.setVisibility(View.VISIBLE);
                            Observable.interval(0, 1, TimeUnit.SECONDS).take(mDetailBean.getAd_duration())
                                    .map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            return mDetailBean.getAd_duration() - aLong - 2;
                                        }
                                    }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Long>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposableThis.add(d);

                                            // The ad starts as soon as the timer is subscribed, so
                                            // it plays while the countdown runs from its first
                                            // tick.
                                            videoplayer.setUrl(mDetailBean.getJumpDic().getImg_url());
                                            videoplayer.start();
                                        }

                                        @Override
                                        public void onNext(Long aLong) {
                                            timeClockTv.setText(aLong+"s 开通会员免广告");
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
                                            // Releasing the player drops the ad stream before the
                                            // chosen video's URL is set.
                                            videoplayer.release();
                                            videoplayer.setUrl(bean.getVideo_path());
                                            ImageLoader.getInstance().displayImage(mDetailBean.getImg_url(), mController.getPrepareView().mThumb);
                                            videoplayer.start();
                                        }
                                    });
                        }
                    }else{
                        // Without an ad, the chosen video starts at once with the detail's cover
                        // as its thumbnail.
                        videoplayer.setUrl(bean.getVideo_path());
                        ImageLoader.getInstance().displayImage(mDetailBean.getImg_url(), mController.getPrepareView().mThumb);
                        videoplayer.start();
                    }
                }

            }
        }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
    }


    @Override
    protected void initData() {
        // pagesize is 4, and the "< 4" check in loadIntristingVideo assumes that value, so the two
        // must change together. with_id sends the current video's id with the request.
        paramsIntris = new HashMap<>();
        paramsIntris.put("pageindex", currentPageIntris);
        paramsIntris.put("pagesize", 4);
        paramsIntris.put("with_id", getIntent().getStringExtra("keyId"));
        paramsIntris.put("list_type", 2);

        // These calls don't wait for each other. Only loadVideoDetail fills mDetailBean, and the
        // other two fill their own views.
        initGuangGao();
        loadVideoDetail();
        //感兴趣的视频
        loadIntristingVideo();
    }

    private void loadIntristingVideo() {
        // Fetches one page of related videos using the shared paramsIntris, so the page sent is
        // whatever pageindex was last written.
        RequestJavaBean benanPaging = new RequestJavaBean<BaseResult<ArrayList<VideoBean>>>(UrlConstants.GET_VIDEO_LIST, RequestMethod.POST, 
        	new TypeToken<BaseResult<ArrayList<VideoBean>>>() {
        }.getType());
        benanPaging.addEncryptMap(paramsIntris);
        HttpServer.getInstance().addRequest(mContext, 0, benanPaging,
                new RequestListener<BaseResult<ArrayList<VideoBean>>>() {
                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<VideoBean>>> response) {
                        // On failure the grid keeps its old page, and only the refresh spin stops.
                        refreshAnmation.cancel();
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<VideoBean>>> response) {
                        BaseResult<ArrayList<VideoBean>> result =response.get();
                        // A status other than 1 leaves the grid and the counter unchanged, but the
                        // spin is still cancelled below.
                        if(result.getStatus() == 1){
                            ArrayList<VideoBean> datas = result.getDs();
                            // A page shorter than 4 is taken as the last one, and the counter goes
                            // back to 0; the next press increments from there and asks for page 1
                            // again. A null list leaves the counter as it is.
                            // An empty page past the first means the previous page was the last
                            // full one, so page 1 is requested again at once.
                            if (datas != null && datas.isEmpty() && currentPageIntris > 1){
                                currentPageIntris = 1;
                                paramsIntris.put("pageindex", currentPageIntris);
                                loadIntristingVideo();
                                // This return skips the cancel below. The request made just before
                                // it cancels the spin when it finishes.
                                return;
                            }
                            if (datas != null && datas.size() < 4){
                                currentPageIntris = 0;
                            }
                            // Clearing before adding makes the grid show one page at a time rather
                            // than a growing list.
                            mVideoIntrisAdapter.clear();
                            mVideoIntrisAdapter.addData(datas);
                        }
                        // Runs on every success path that gets this far, including a status other
                        // than 1, so the refresh icon never keeps spinning after a reply.
                        refreshAnmation.cancel();
                    }
                }, true, false);
    }

    private void initGuangGao() {
        HashMap<String, Object> map = new HashMap<>();
        // The places value is sent as a fixed String and selects which ads the server returns.
        map.put("places", "56");
        RequestJavaBean benanPaging = new RequestJavaBean<BaseResult<ArrayList<HomeBanner>>>(UrlConstants.GET_AD, RequestMethod.POST,
        	new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
        }.getType());
        benanPaging.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, benanPaging,
                new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                        BaseResult<ArrayList<HomeBanner>> result =response.get();
                        if(result.getStatus() == 1){
                            ArrayList<HomeBanner> banners = result.getDs();
                            // The banner is only set up and started when at least one ad arrives.
                            // On failure, a bad status or an empty list, it stays empty.
                            if(banners != null && banners.size()>0){
                                banner.setPages(banners, new DefaultBannerHolderCreateor());
                                banner.start();
                            }
                        }
                    }
                }, true, false);

    }

    private void loadVideoDetail() {
        RequestJavaBean benanPaging = new RequestJavaBean<BaseResult<VideoDetailBean>>(UrlConstants.GET_VIDEO_DETAIL, RequestMethod.POST,
        	new TypeToken<BaseResult<VideoDetailBean>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        // The detail is looked up with the same intent id that opened this screen.
        map.put("id", getIntent().getStringExtra("keyId"));
        benanPaging.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, benanPaging,
                new RequestListener<BaseResult<VideoDetailBean>>() {
                    @Override
                    public void onFailed(int what, Response<BaseResult<VideoDetailBean>> response) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseResult<VideoDetailBean>> response) {
                        BaseResult<VideoDetailBean> result =response.get();
                        if(result.getStatus() == 1){
                            mDetailBean = result.getObj();
                            // Adds 2 once per load. Each countdown then runs for the server value
                            // plus 2 ticks, while the map subtracts 2 again so the label still
                            // starts at the server value.
                            mDetailBean.setAd_duration(mDetailBean.getAd_duration()+2);
                            // bindView is called only here, so every section filled from the
                            // detail waits for this response. On failure the screen stays unfilled
                            // and mDetailBean stays null.
                            bindView();
                        }
                    }
                }, true, true);

    }

    private void bindView() {
        // The player is only given the first entry's URL here, without starting, so nothing plays
        // until the prepare button is tapped.
        if(mDetailBean.getVideo_list() != null && mDetailBean.getVideo_list().size()>0){
            videoplayer.setUrl(mDetailBean.getVideo_list().get(0).getVideo_path());
            ImageLoader.getInstance().displayImage(mDetailBean.getImg_url(), mController.getPrepareView().mThumb);
        }

        TextView titleTv = findViewById(R.id.titleTv);
        titleTv.setText(mDetailBean.getTitle());
        TextView clickTv = findViewById(R.id.clickTv);
        // The click and collection counts are shown as plain numbers, with no formatting.
        clickTv.setText(mDetailBean.getClick()+"");
        TextView collectTv = findViewById(R.id.collectTv);
        collectTv.setText(mDetailBean.getCollection()+"");

        ArrayList<VideoDetailBean.VideoEntity> videos = mDetailBean.getVideo_list();
        if (videos != null && videos.size() > 0){
            // Marking the first entry selected matches the URL loaded into the player above.
            videos.get(0).setSelected(true);
            videoChooseAdapter.addData(videos);
        }

        // Both lists are passed as received. What a null list does depends on the adapters.
        contactGroupAdapter.addData(mDetailBean.getRecormend_books());
        yanbaoAdapterVip.addData(mDetailBean.getRecormend_yanbao());

        // Tapping play on the prepare view either starts the ad countdown or, with no JumpDic,
        // plays straight away. Repeated taps restart the countdown because of the clear below.
        mController.getPrepareView().setOnPreparedBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDetailBean.getJumpDic() != null){
                    disposableThis.clear();
                    if (mDetailBean.getAd_type() == 0) { //广告图

                        adIv.setVisibility(View.VISIBLE);
                        timeClockTv.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mDetailBean.getJumpDic().getImg_url(), adIv);
                        // Same arithmetic as in the RxBus handler: with 5 from the server the
                        // label reads 5 down to -1 over seven ticks before completion.
                        Observable.interval(0, 1, TimeUnit.SECONDS).take(mDetailBean.getAd_duration())
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        return mDetailBean.getAd_duration() - aLong - 2;
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposableThis.add(d);
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        timeClockTv.setText(aLong+"s 开通会员免广告");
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

                                        // The main video's URL was already set in bindView, so
                                        // completion only needs start.
                                        videoplayer.start();
                                    }
                                });
                    }else{ //广告视频
                        adVideo.setVisibility(View.VISIBLE);
                        timeClockTv.setVisibility(View.VISIBLE);
                        Observable.interval(0,1,TimeUnit.SECONDS).take(mDetailBean.getAd_duration())
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        return mDetailBean.getAd_duration() - aLong - 2;
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        disposableThis.add(d);
                                        // The player still holds the main video's URL from
                                        // bindView, so it is released before the ad URL replaces
                                        // it.
                                        videoplayer.release();
                                        videoplayer.setUrl(mDetailBean.getJumpDic().getImg_url());
                                        videoplayer.start();

                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        timeClockTv.setText(aLong+"s 开通会员免广告");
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
                                        // After the ad, the player returns to the first entry of
                                        // video_list, not to an entry chosen through RxBus. If the
                                        // list is empty, nothing plays.
                                        if(mDetailBean.getVideo_list() != null && mDetailBean.getVideo_list().size()>0){
                                            videoplayer.setUrl(mDetailBean.getVideo_list().get(0).getVideo_path());
                                            ImageLoader.getInstance().displayImage(mDetailBean.getImg_url(), mController.getPrepareView().mThumb);
                                            videoplayer.start();
                                        }
                                    }
                                });
                    }

                }else{
                    // No ad configured: the URL set in bindView plays directly.
                    videoplayer.start();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logged-in users query the favourite state. It is fetched again on every resume, so
        // a change made on another screen shows up on return.
        if (NewMaterialApplication.getInstance().getUserInfo() != null) {
            getShouchangStatus();
        }
    }

    /**
     * 获取收藏状态
     */
    private void getShouchangStatus() {
        RequestJavaBean benanPaging = new RequestJavaBean<BaseResult<ShouchangStatuBean>>(UrlConstants.GET_SHOUCHANG_STATUS, RequestMethod.POST,
        	new TypeToken<BaseResult<ShouchangStatuBean>>() {
        }.getType());
        HashMap<String, Object> map = new HashMap<>();
        // The status is looked up by the intent id, while add and delete send mDetailBean.getId().
        map.put( "article_id" ,getIntent().getStringExtra("keyId"));
        map.put( "favourite_type" ,2);//2 视频
        benanPaging.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, benanPaging,
                new RequestListener<BaseResult<ShouchangStatuBean>>() {
                    @Override
                    public void onFailed(int what, Response<BaseResult<ShouchangStatuBean>> response) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseResult<ShouchangStatuBean>> response) {
                        BaseResult<ShouchangStatuBean> result =response.get();
                        if(result.getStatus() == 1){
                            ShouchangStatuBean ds = result.getDs();
                            // A status that arrives before the detail is dropped and the icons
                            // keep their defaults. Nothing fetches it again until the next
                            // onResume.
                            if(mDetailBean != null){
                                mDetailBean.setIs_favourite(ds.getFavourite_status());
                                // Status 1 means favourited. Any other value shows the empty
                                // icons, and the stored flag decides which request the next heart
                                // tap sends.
                                if(ds.getFavourite_status() == 1){
                                    ImageView rightLeftIvCurrent = (ImageView) findViewById(R.id.rightLeftIvCurrent);
                                    rightLeftIvCurrent.setImageResource(R.drawable.xin_red);
                                    ImageView imgShoucang = findViewById(R.id.imgShoucang);
                                    imgShoucang.setImageResource(R.drawable.icon_collect_pre);
                                }else {
                                    ImageView rightLeftIvCurrent = (ImageView) findViewById(R.id.rightLeftIvCurrent);
                                    rightLeftIvCurrent.setImageResource(R.drawable.xin_white);
                                    ImageView imgShoucang = findViewById(R.id.imgShoucang);
                                    imgShoucang.setImageResource(R.drawable.icon_collect);
                                }
                            }
                        }
                    }
                }, true, true);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            // The countdown label and the buy button open the same purchase dialog.
            case R.id.btnVipTv:
            case R.id.timeClockTv:
                new HuiyuanBuyDialog(mContext)
                        .build(new HuiyuanBuyDialog.PayCallBack() {
                            @Override
                            public void payResult(int status, String message) {
                                // The callback doesn't read status or message. It hides the buy
                                // button, shows the divider and opens the success dialog.
                                findViewById(R.id.btnVipTv).setVisibility(View.GONE);
                                findViewById(R.id.divider).setVisibility(View.VISIBLE);
                                createSuccessDialog().show();
                            }
                        }).request(11).show();
                break;
            case R.id.adIv:
            case R.id.adVideo:
                // Both ad views jump by the detail's JumpDic. A tap before the detail loads does
                // nothing.
                if (mDetailBean != null){
                    AppUtils.doPageJump(mContext, mDetailBean.getJumpDic());
                }
                break;
            case R.id.backIvCurrent:
                finish();
                break;
            case R.id.changeRl:
                // Spins the refresh icon and asks for the next page. Worked example: from page 2,
                // the grid moves to page 3, and the reply cancels the spin.
                findViewById(R.id.refreshIv).startAnimation(refreshAnmation);
                currentPageIntris++;
                paramsIntris.put("pageindex", currentPageIntris);
                loadIntristingVideo();
                break;
            case R.id.imgShareQQ:
            {
                // All three share buttons send the same channel label and video id. Only the
                // platform constant passed to ShareUtils differs.
                HashMap<String, Object> shareTopicMap = new HashMap<>();
                shareTopicMap.put("channel", "视频详情");
                shareTopicMap.put("category", getIntent().getStringExtra("keyId"));
                ShareUtils.getInstance(mContext).getShareUrl(ShareUtils.PATFORM_QQ, UrlConstants.SHARE_LIST_LINK, shareTopicMap);
                break;
            }
            case R.id.imgShareWechat:
            {
                HashMap<String, Object> shareTopicMap = new HashMap<>();
                shareTopicMap.put("channel", "视频详情");
                shareTopicMap.put("category", getIntent().getStringExtra("keyId"));
                ShareUtils.getInstance(mContext).getShareUrl(ShareUtils.PATFORM_WEIXING, UrlConstants.SHARE_LIST_LINK, shareTopicMap);
                break;
            }
            case R.id.imgShareWechatMoment:
            {
                HashMap<String, Object> shareTopicMap = new HashMap<>();
                shareTopicMap.put("channel", "视频详情");
                shareTopicMap.put("category", getIntent().getStringExtra("keyId"));
                ShareUtils.getInstance(mContext).getShareUrl(ShareUtils.PATFORM_WEIXINGFRENT, UrlConstants.SHARE_LIST_LINK, shareTopicMap);
                break;
            }
            case R.id.imgShoucang:
            case R.id.rightLeftIvCurrent:
                // The heart does nothing until login succeeds and the detail has loaded. The
                // stored flag then chooses between delete (when it is 1) and add.
                if (LoginUtils.checkLogin(mContext)) {
                    if(mDetailBean != null){
                        if( mDetailBean.getIs_favourite() == 1){
                            removeFocuse();
                        }else{
                            addFocuse();
                        }
                    }
                }
                break;
            case R.id.jianjieLl:
                if (mDetailBean != null){
                    // The dialog is built once from the loaded video list. Its disposable goes
                    // through add so that it can be released along with the screen.
                    if (videoDialog == null){
                        videoDialog = new ActionSheetVideoDialog(mContext).builder(mDetailBean.getVideo_list());
                        add(videoDialog.getDisposablevideo());
                    }
                    // Showing a dialog on a destroyed activity would fail, so the check guards a
                    // late tap.
                    if (!isDestroyed()){
                        videoDialog.show();
                    }
                }
                break;
            case R.id.moreTXLTv:
                if (mDetailBean != null){
                    // category 0 and the video id ask the contact list for entries recommended for
                    // this video.
                    mContext.startActivity(new Intent(mContext, ContactListActivity.class)
                            .putExtra("category", 0)
                            .putExtra("rec_by_video_id", mDetailBean.getId()));
                }
                break;
            case R.id.moreYanbao:
                if (mDetailBean != null){
                    startActivity(new Intent(mContext, YanbaoListActivity.class).putExtra("rec_by_video_id", mDetailBean.getId()));
                }
                break;
            case R.id.moreVideo:
                // Opens the full video list and needs no detail data, so it works before loading
                // finishes.
                startActivity(new Intent(mContext, VideoListActivity.class));
                break;
            case R.id.rightIvCurrent:
                // The top-right icon opens the general share sheet with the same channel and id
                // used by the direct share buttons.
                HashMap<String, Object> shareTopicMap = new HashMap<>();
                shareTopicMap.put("channel", "视频详情");
                shareTopicMap.put("category", getIntent().getStringExtra("keyId"));
                ShareUtils.getInstance(mContext).shareListCommon(shareTopicMap);
                break;
        }
    }


    /**
     * Builds a new dialog on each call, full width and sized to its content. Its two buttons
     * dismiss it before doing anything else.
     */
    private Dialog createSuccessDialog(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View mView = inflater.inflate(R.layout.dialog_pay_success, null);
        ImageView closeIv = mView.findViewById(R.id.closeIv);

        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        //将布局设置给Dialog
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        // Gravity and layout params are applied after setContentView so they act on the dialog's
        // window at its final size.
        dialogWindow.setGravity(Gravity.CENTER);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        dialogWindow.setAttributes(lp);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });

        // Dismisses first, then opens the invite page only when checkLogin passes. That web view
        // gets a title but no keyId.
        mView.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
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
     * Callers check mDetailBean for null first, since its id goes into the request. Only on status
     * 1 does the flag flip to 1 and the icons turn red, and a failure leaves everything as it was.
     */
    private void addFocuse() {
        RequestJavaBean benanPaging = new RequestJavaBean<BaseResult>(UrlConstants.FAVOUR_ADD, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> map = new HashMap<>();
        // The id comes from the loaded detail, not from the intent.
        map.put( "article_id" ,mDetailBean.getId());
        map.put( "favourite_type" ,2);//2 视频
        benanPaging.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, benanPaging,
                new RequestListener<BaseResult>() {
                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult result =response.get();
                        if(result.getStatus() == 1){
                            // The flag is updated along with the icons, so the next tap sends the
                            // delete request.
                            mDetailBean.setIs_favourite(1);

                            ImageView rightLeftIvCurrent = (ImageView) findViewById(R.id.rightLeftIvCurrent);
                            rightLeftIvCurrent.setImageResource(R.drawable.xin_red);
                            ImageView imgShoucang = findViewById(R.id.imgShoucang);
                            imgShoucang.setImageResource(R.drawable.icon_collect_pre);
                            showToast("收藏成功！");
                        }
                    }
                }, true, true);

    }

    /**
     * Mirror of addFocuse. On status 1 the flag goes back to 0 and the outline icons return, and
     * any other reply changes nothing.
     */
    private void removeFocuse() {
        RequestJavaBean benanPaging = new RequestJavaBean<BaseResult>(UrlConstants.FAVOUR_DEL, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put( "article_id" ,mDetailBean.getId());
        map.put( "favourite_type" ,2);//2 视频
        benanPaging.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, benanPaging,
                new RequestListener<BaseResult>() {
                    @Override
                    public void onFailed(int what, Response<BaseResult> response) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseResult> response) {
                        BaseResult result =response.get();
                        if(result.getStatus() == 1){
                            mDetailBean.setIs_favourite(0);
                            ImageView rightLeftIvCurrent = (ImageView) findViewById(R.id.rightLeftIvCurrent);
                            rightLeftIvCurrent.setImageResource(R.drawable.xin_white);
                            ImageView imgShoucang = findViewById(R.id.imgShoucang);
                            imgShoucang.setImageResource(R.drawable.icon_collect);
                            showToast("已取消收藏！");
                        }
                    }
                }, true, true);
    }

    @Override
    public void onSucceed(int what, Response response) {
    }

    @Override
    public void onFailed(int what, Response response) {
    }

}
