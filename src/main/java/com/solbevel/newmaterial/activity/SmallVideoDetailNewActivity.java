/*
 * Plays short videos in a vertical pager and handles the likes, favourites, shares and comments
 * for the video on screen. A single VideoView is moved into whichever page is selected. getVideo
 * fills the page list one video at a time, adding to the front or back as the user reaches either
 * end. Each play calls getVideoDetail, which loads the like and favourite state, counts and
 * detailBean for that video. The button handlers, the comment panel and the toggle requests all
 * read this shared state. A bottom comment panel with an emoji keyboard shows paged comments,
 * loaded through the shared mParams map.
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solbevel.newmaterial.adapter.SmallVideoDetail2Adapter;
import com.solbevel.newmaterial.adapter.VideoCommentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseRecyclerAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FinishActivityEvent;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.SmallVideoDetailBean;
import com.solbevel.newmaterial.bean.VideoComment;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.emotionkeyboard.EmotionMainFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.KeyboardUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.SmallVideoUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.cache.PreloadManager;
import com.solbevel.newmaterial.utils.cache.ProxyVideoCacheManager;
import com.solbevel.newmaterial.view.SmallVideoController;
import com.solbevel.newmaterial.view.VerticalViewPager;
import com.solbevel.newmaterial.view.render.TikTokRenderViewFactory;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 新版小视频详情
 */
public class SmallVideoDetailNewActivity extends BaseActivity {

    private VerticalViewPager mViewPager;
    /**
     * Backs the pager adapter. Pages are only ever added, either at index 0 for previous videos or
     * at the end for following ones.
     */
    private List<SmallVideoDetailBean> mVideoList = new ArrayList<>();
    /**
     * The one player for the whole screen. startPlay detaches it from the previous page and adds
     * it to the selected page's container.
     */
    private VideoView mVideoView;
    private SmallVideoController mController;
    private SmallVideoDetail2Adapter smallVideoAdapter;

    /**
     * Index of the page now playing. startPlay sets it, and getVideo shifts it up by one when a
     * previous video is inserted at index 0.
     */
    private int mCurPos;
    /**
     * 1-based comment page number sent as "pageindex". It is reset to 1 whenever the list is
     * reloaded from the start.
     */
    private int mCurrentPageindex = 1;

    /**
     * Read once from the launching intent and sent unchanged with every getVideo request.
     */
    private String next_param;
    private PreloadManager mPreloadManager;

    /**
     * Holder that startPlay last looked at. The login event and onActivityResult use it to
     * re-render detail for the current video.
     */
    private SmallVideoDetail2Adapter.ViewHolder mViewHolder;
    public EmotionMainFragment mEmotionMainFragment;
    public EditText et_comment;
    private LinearLayout pinglunLl;
    /**
     * Gates the like, favourite and comment buttons. getVideoDetail sets it to false before its
     * request and back to true only on a usable response.
     */
    boolean ifLoadDetailSuccess;

    /**
     * Detail of the video most recently loaded by getVideoDetail. publishComment, the comment
     * header and the comment button all read it.
     */
    private SmallVideoDetailBean detailBean;
    /**
     * Parameters for the comment list, shared by every page request: pagesize, pageindex, and
     * VideoID, which the comment button sets.
     */
    private HashMap<String, Object> mParams;
    private VideoCommentAdapter commentAdapter;

    private TextView pinglunTitleTv, comfirmTv;
    private ImageView avatarIv;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Bean of the video now playing, set by startPlay. It supplies the id used when the detail is
     * refreshed.
     */
    private SmallVideoDetailBean mTiktokBean;
    /**
     * Status values 0 or 1, copied from the detail response. The favourite and like requests send
     * the opposite value, and their success handlers flip these fields.
     */
    private int mShoucangStatus = 0;
    private int mDianzanStatus = 0;
    /**
     * Counts shown in the action labels. They are set from the detail response and then raised or
     * lowered locally after each successful toggle or play log.
     */
    int thumbUpCount, shoucangCount, playCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_detail_new);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);

        // The pager and player are set up before getVideo is called, because its response notifies
        // the adapter and calls startPlay, which reads the pager's children.
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(this);

        next_param = getIntent().getStringExtra("KEY_NEXT_ID");
        // Falls back to 0 when the extra is absent; 0 is then sent as the video id.
        int keyId = getIntent().getIntExtra("keyId", 0);
        // isCurrent = true makes the response start playback and then fetch both neighbouring
        // videos.
        getVideo(keyId, true, false);
        initPinglunView();
    }

    private void initPinglunView() {
        pinglunLl = findViewById(R.id.pinglunLl);
        // Tapping either the minimised area or the close icon hides the panel.
        pinglunLl.findViewById(R.id.minView).setOnClickListener(v -> hidePinglun());
        pinglunLl.findViewById(R.id.closeIv).setOnClickListener(v -> hidePinglun());
        pinglunTitleTv = findViewById(R.id.pinglunTitleTv);
        avatarIv = findViewById(R.id.avatarIv);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);

        et_comment = findViewById(R.id.et_comment);
        comfirmTv = findViewById(R.id.comfirmTv);
        comfirmTv.setOnClickListener(v -> publishComment());
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the send button only while the field has text; otherwise the user's avatar
                // is shown in its place.
                if (!StringUtil.isEmpty(charSequence)) {
                    avatarIv.setVisibility(View.GONE);
                    comfirmTv.setVisibility(View.VISIBLE);
                } else {
                    avatarIv.setVisibility(View.VISIBLE);
                    comfirmTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ImageView iv_emoji = findViewById(R.id.iv_emoji);
        LinearLayout mFloatView = (LinearLayout) findViewById(R.id.floatView);
        // The fragment is bound to the content view, the edit text and the emoji button before it
        // is committed into fl_emotionkeyboard.
        mEmotionMainFragment= new EmotionMainFragment();
        mEmotionMainFragment.bindToContentView(smartRefreshLayout);
        mEmotionMainFragment.bindToEditText(et_comment);
        mEmotionMainFragment.bindToEmotionButton(iv_emoji);
        KeyboardUtils.initFloatLayout(mContext, mFloatView);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();

        mParams = new HashMap<>();
        // The value 40 here must match the full-page test in loadCommentList, which decides
        // whether load-more stays enabled.
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPageindex);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page index is advanced before the request. A failed load steps it back.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadCommentList();
            }
        });

        RecyclerView pinglunRecycle = pinglunLl.findViewById(R.id.pinglunRecycle);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        pinglunRecycle.setLayoutManager(layoutManager);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        linearLayoutHelper.setPadding(0, padding, 0, padding);
        commentAdapter = new VideoCommentAdapter(mContext, linearLayoutHelper);
        // Child clicks are registered only for zanLl. The handler returns false after sending the
        // comment like toggle.
        commentAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener<VideoComment>() {
            @Override
            public boolean onClick(View view, BaseViewHolder baseViewHolder, VideoComment videoComment) {
                int id = view.getId();
                if(id == R.id.zanLl){
                    updateThumbup(videoComment);
                }
                return false;
            }
        }, R.id.zanLl);
        delegateAdapter.addAdapter(commentAdapter);

        pinglunRecycle.setAdapter(delegateAdapter);
    }
    /**
     * Toggles the current user's like on one comment. The comment bean is changed locally only
     * when the server returns status 1.
     */
    private void updateThumbup(VideoComment bean) {
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean(UrlConstants.UPDATE_THUMBUP, RequestMethod.POST, BaseResult.class);
        requestJavaBean.add("id", bean.getID());
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    // The count must be computed from the old status before the status flips on
                    // the next line. For example, status 0 with count 5 becomes count 6, then
                    // status 1.
                    bean.setThumbupCount(bean.getThumbupStatus() == 0 ? bean.getThumbupCount() + 1 : bean.getThumbupCount() - 1);
                    bean.setThumbupStatus(bean.getThumbupStatus() == 0 ? 1 : 0);
                    commentAdapter.update(bean);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, false);
    }
    private void initViewPager() {
        mViewPager = findViewById(R.id.verticalViewPager);
        // Up to four pages on either side stay attached, so startPlay can usually find the
        // selected page among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        smallVideoAdapter = new SmallVideoDetail2Adapter(mVideoList);
        mViewPager.setAdapter(smallVideoAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // mCurItem holds the page index at the start of a drag; mIsReverseScroll says whether
            // the scroll is heading to a lower index.
            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                // For example, a drag that started on page 3 and reports position 2 marks a
                // reverse scroll. That direction is passed on to the preload manager.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Skips the selection when the video is already playing there, so it does not
                // restart.
                if (mCurPos == position)
                    return;

                // Reaching the first page fetches its previous video, and reaching the last page
                // fetches its next one. Each fetch adds a single page, so the list grows one step
                // as the user reaches an edge.
                if(position == 0 && mVideoList.get(position).getPre_video() != null){
                    getVideo(mVideoList.get(position).getPre_video().getId(), false, true);
                }
                if (position == mVideoList.size() - 1 && mVideoList.get(position).getNext_video() != null) {
                    getVideo(mVideoList.get(position).getNext_video().getId(), false, false);
                }
                startPlay(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records where the drag began so onPageScrolled can tell its direction.
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    mCurItem = mViewPager.getCurrentItem();
                }

                // Preloading runs only while the pager is idle and is paused during dragging and
                // settling, around the current position.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    private void initVideoView() {
        mVideoView = new VideoView(this);
        // The player loops, so a video repeats until another page is selected.
        mVideoView.setLooping(true);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new SmallVideoController(this);
        // The controller is attached once; startPlay adds each page's own view to it as a control
        // component.
        mVideoView.setVideoController(mController);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        // Subscriptions go through add so BaseActivity holds them. Any FinishActivityEvent closes
        // this screen.
        add(RxBus.getDefault().register(FinishActivityEvent.class, new Consumer<FinishActivityEvent>() {
            @Override
            public void accept(FinishActivityEvent finishActivityEvent) throws Exception {
                finish();
            }
        }));
        // After a login change, the current video's detail is reloaded so the like and favourite
        // state reflect the new user.
        add(RxBus.getDefault().register(LoginStatusEvent.class, new Consumer<LoginStatusEvent>() {
            @Override
            public void accept(LoginStatusEvent event) {
               if(mTiktokBean != null)
                   getVideoDetail(mTiktokBean.getId(), mViewHolder);
            }
        }));
    }
    /**
     * Loads one video's detail, stores it in the shared fields and draws it onto the given holder.
     * The gate flag is cleared first, so button taps made before the reply trigger a reload
     * instead of a toggle.
     */
    private void getVideoDetail(int id, SmallVideoDetail2Adapter.ViewHolder viewHolder) {
        HashMap<String, Object> params = new HashMap();
        params.put("id", id);
        ifLoadDetailSuccess = false;
        RequestJavaBean<BaseResult<SmallVideoDetailBean>> requestJavaBean =
                new RequestJavaBean(UrlConstants.GET_SMALL_VIDEO_DETAIL, RequestMethod.POST, new TypeToken<BaseResult<SmallVideoDetailBean>>(){}.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<SmallVideoDetailBean>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<SmallVideoDetailBean>> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    detailBean = (SmallVideoDetailBean) baseResult.getDs();
                    if(detailBean != null){

                        // Only the values 0 and 1 change an icon; any other status leaves the
                        // current icon in place.
                        mDianzanStatus = detailBean.getThumbup_status();
                        if(detailBean.getThumbup_status()==0){
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zan_default);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvDianzan.setCompoundDrawables(null, drawable, null, null);
                        } else if(detailBean.getThumbup_status()==1){
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zan_sel);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvDianzan.setCompoundDrawables(null, drawable, null, null);
                        }
                        mShoucangStatus = detailBean.getFavourite_status();
                        if(detailBean.getFavourite_status() == 0){
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_save_default);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvShoucang.setCompoundDrawables(null, drawable, null, null);
                        } else if(detailBean.getFavourite_status() == 1){
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_collect_sel);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            viewHolder.tvShoucang.setCompoundDrawables(null, drawable, null, null);
                        }

                        // The counts are copied into fields so the toggle and play-log handlers
                        // can adjust them without another request.
                        thumbUpCount = detailBean.getThumbup_count();
                        shoucangCount = detailBean.getFavourite_count();
                        playCount = detailBean.getPlay_count();
                        viewHolder.tvDianzan.setText("点赞 "+ thumbUpCount);
                        viewHolder.tvPinglun.setText("评论 "+ detailBean.getComment_count());
                        viewHolder.tvShoucang.setText("收藏 "+ shoucangCount);
                        viewHolder.tvPlayCount.setText(playCount + "次播放");
                        // Set to true only when the status is 1 and the payload is not null; every
                        // other path leaves it false.
                        ifLoadDetailSuccess = true;
                        Log.i("TAG", "-------获取视频详情成功");
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<SmallVideoDetailBean>> response) {
                ifLoadDetailSuccess = false;
                Log.i("TAG", "-------获取视频详情失败");
            }
        }, true, false);
    }
    /**
     * Posts the typed text as a comment on detailBean's video. On a reply, the input is cleared
     * and the emoji keyboard hidden whatever the status.
     */
    private void publishComment() {
        HashMap<String, Object> params = new HashMap();
        params.put("id", detailBean.getId());
        params.put("content", et_comment.getText().toString());
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.ADD_COMMENT, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                et_comment.setText("");
                mEmotionMainFragment.hideEmotionKeyBoards();
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    // Going back to page 1 makes loadCommentList clear the adapter and rebuild the
                    // header, so the new comment appears in a fresh first page.
                    mCurrentPageindex = 1;
                    mParams.put("pageindex", mCurrentPageindex);
                    loadCommentList();

                    // The count is raised locally instead of being fetched again. For example, 12
                    // becomes "13条评论".
                    detailBean.setComment_count(detailBean.getComment_count()+1);
                    pinglunTitleTv.setText(detailBean.getComment_count() + "条评论");
                }else{
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                mEmotionMainFragment.hideEmotionKeyBoards();
                showToast("网络错误");
            }
        }, true, false);

    }

    /**
     * Posts the shared mParams, so VideoID and pageindex must already be set. The comment button
     * and onLoadmore set them before calling this method.
     */
    private void loadCommentList() {
        final RequestJavaBean<BaseResult<ArrayList<VideoComment>>> requestJavaBean =
                new RequestJavaBean(UrlConstants.GET_VIDEO_COMMENT_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<VideoComment>>>(){}.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<VideoComment>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<VideoComment>>> response) {
                BaseResult<ArrayList<VideoComment>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<VideoComment> beanList = (ArrayList<VideoComment>) baseResult.getDs();
                    // Page 1 replaces everything and puts a header row first, built from the
                    // video's author, place, time and title. The header's ID is -1.
                    if (mCurrentPageindex == 1) {
                        commentAdapter.clear();

                        VideoComment header = new VideoComment();
                        header.setUserAvatar(detailBean.getAvatar());
                        header.setNickName(detailBean.getName());
                        header.setPlace(detailBean.getLocation());
                        header.setTime(detailBean.getAdd_time_str());
                        header.setComment(detailBean.getTitle());
                        header.setID(-1);//这个是给header标签的
                        beanList.add(0, header);
                    }
                    // Later pages are appended after the rows already shown.
                    commentAdapter.addData(beanList);

                    // 40 matches pagesize. The header is not counted in the size, so a first page
                    // of 39 comments plus the header disables load-more.
                    if (beanList.size() - (mCurrentPageindex == 1 ? 1 : 0) < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                }
                // Load-more is finished on any reply, including a status other than 1, so the
                // footer never stays spinning.
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<VideoComment>>> response) {
                // Undoes the increment made in onLoadmore so the same page is asked for again next
                // time. Page 1 is never stepped below 1.
                if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                    mParams.put("pageindex", mCurrentPageindex);
                }
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);

    }

    /**
     * Fetches one video with with_next set to 1 and the intent's next_param. isPreVideo decides
     * whether it goes to the front or the back. isCurrent decides whether it is played and its
     * neighbours fetched.
     */
    private void getVideo(int id, boolean isCurrent, boolean isPreVideo) {
        HashMap<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("with_next", 1);
        params.put("next_param", next_param);
        RequestJavaBean<BaseResult<SmallVideoDetailBean>> requestJavaBean =
                new RequestJavaBean(UrlConstants.GET_SMALL_VIDEO_DETAIL, RequestMethod.POST, new TypeToken<BaseResult<SmallVideoDetailBean>>(){}.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<SmallVideoDetailBean>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<SmallVideoDetailBean>> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    // This local shadows the field. getVideo never changes the shared detailBean,
                    // which only getVideoDetail sets.
                    SmallVideoDetailBean detailBean = (SmallVideoDetailBean) baseResult.getDs();
                    if(detailBean == null) return;
                    // Previous videos go to the front and later ones to the back, so the list
                    // keeps the server's order. The playing video moves down one place with its
                    // page, so the page change this causes does not start it again.
                    if(isPreVideo) {
                        mVideoList.add(0, detailBean);
                        mCurPos++;
                    }else{
                        mVideoList.add(detailBean);
                    }
                    // The whole adapter is refreshed, because an insert at index 0 shifts every
                    // existing page.
                    smallVideoAdapter.notifyDataSetChanged();

                    if(isCurrent){
                        // indexOf finds the page where the video was just placed.
                        startPlay(mVideoList.indexOf(detailBean));
                        // Neighbours are fetched here only for the first video, with isCurrent
                        // false so the requests do not chain. After that, onPageSelected extends
                        // the list.
                        if(detailBean.getPre_video() != null){
                            getVideo(detailBean.getPre_video().getId(), false, true);
                        }

                        if(detailBean.getNext_video() != null) {
                            getVideo(detailBean.getNext_video().getId(), false, false);
                        }

                    }

                }
            }

            // A failed fetch is ignored, so the list simply does not grow in that direction.
            @Override
            public void onFailed(int what, Response<BaseResult<SmallVideoDetailBean>> response) {

            }
        }, true, false);
    }

    /**
     * 收藏
     */
    private void shouChang(int keyId, SmallVideoDetail2Adapter.ViewHolder viewHolder) {
        // The favourite toggle sends the opposite of mShoucangStatus with favourite_type 11. For
        // example, status 0 and count 3 sends status 1 and, on success, shows "收藏 4".
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean(UrlConstants.SHOUCHANG, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap();
        params.put("id", keyId);
        if (mShoucangStatus == 1) {
            params.put("status", 0);
        } else {
            params.put("status", 1);
        }
        params.put("favourite_type", 11);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    if (mShoucangStatus == 1) {
                        mShoucangStatus = 0;
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_save_default);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.tvShoucang.setCompoundDrawables(null, drawable, null, null);
                        // The pre-decrement updates the field before the label is built, so the
                        // field and the label stay equal.
                        viewHolder.tvShoucang.setText("收藏 "+ --shoucangCount);

                    } else {
                        mShoucangStatus = 1;
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_collect_sel);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.tvShoucang.setCompoundDrawables(null, drawable, null, null);
                        viewHolder.tvShoucang.setText("收藏 "+ ++shoucangCount);
                    }
                }else{
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                showToast("网络错误");
            }
        }, true, false);
    }

    /**
     * 点赞
     */
    private void dianZan(int keyId, SmallVideoDetail2Adapter.ViewHolder viewHolder) {
        // The like toggle posts to the same URL as the favourite toggle; favourite_type 12 marks
        // it as a like. The status and count handling mirror shouChang.
        RequestJavaBean<BaseResult> requestJavaBean = new RequestJavaBean(UrlConstants.SHOUCHANG, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap();
        params.put("id", keyId);
        if (mDianzanStatus == 1) {
            params.put("status", 0);
        } else {
            params.put("status", 1);
        }
        params.put("favourite_type", 12);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    if (mDianzanStatus == 1) {
                        mDianzanStatus = 0;
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zan_default);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.tvDianzan.setCompoundDrawables(null, drawable, null, null);
                        viewHolder.tvDianzan.setText("点赞 "+ --thumbUpCount);

                    } else {
                        mDianzanStatus = 1;
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zan_sel);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.tvDianzan.setCompoundDrawables(null, drawable, null, null);
                        viewHolder.tvDianzan.setText("点赞 "+ ++thumbUpCount);
                    }
                }else{
                    showToast(baseResult.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
                showToast("网络错误");
            }
        }, true, false);
    }

    /**
     * 记录播放日志
     */
    private void recordSmallVideoPlayLog(int keyId, SmallVideoDetail2Adapter.ViewHolder viewHolder) {
        // Logs one play of the video. A status of 1 raises the local play count and the holder's
        // label by one.
        HashMap<String, Object> params = new HashMap();
        params.put("id", keyId);

        RequestJavaBean<BaseResult> requestJavaBean =
                new RequestJavaBean(UrlConstants.RECORD_SMALL_VIDEO_PLAY_LOG, RequestMethod.POST, BaseResult.class);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    viewHolder.tvPlayCount.setText((++playCount)+ "次播放");
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, false);
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        // Finds the attached page whose holder has mPosition equal to position, reading the holder
        // from each child's tag. If no attached child matches, nothing starts playing.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            SmallVideoDetail2Adapter.ViewHolder viewHolder = (SmallVideoDetail2Adapter.ViewHolder) itemView.getTag();
            // This is assigned for every child checked, so when the loop stops on a match it holds
            // the matched page's holder.
            mViewHolder = viewHolder;
            if (viewHolder.mPosition == position) {
                // The player is released and removed from its old parent first, because a view can
                // be added to only one parent at a time.
                mVideoView.release();
                SmallVideoUtils.removeViewFormParent(mVideoView);
                SmallVideoDetailBean tiktokBean = mVideoList.get(position);
                mTiktokBean = tiktokBean;

                // The path goes through StringUtil.addPrestrIf and then the preload manager, which
                // returns the URL actually played.
                String playUrl = mPreloadManager.getPlayUrl(StringUtil.addPrestrIf(tiktokBean.getVideo_path()));
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Index 0 puts the player beneath the container's other children.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);

                recordSmallVideoPlayLog(tiktokBean.getId(), viewHolder);
                mVideoView.start();
                // Setting mCurPos here is what lets onPageSelected skip a page that is already
                // playing.
                mCurPos = position;
                Log.i("TAG", "----------当前位置:" + mCurPos);

                // The listeners are bound again on each play, and they capture this video's bean
                // and holder.
                viewHolder.tvDianzan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LoginUtils.checkLogin(mContext)) {
                            // Until the detail has loaded, a tap retries the detail request
                            // instead of toggling the like, because the toggle needs
                            // mDianzanStatus.
                            if (ifLoadDetailSuccess)
                                dianZan(tiktokBean.getId(), viewHolder);
                            else
                                getVideoDetail(tiktokBean.getId(), viewHolder);
                        }
                    }
                });
                viewHolder.tvPinglun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel opens only after the detail has loaded, because its title,
                        // VideoID and header all come from detailBean.
                        if(LoginUtils.checkLogin(mContext) && ifLoadDetailSuccess) {
                            showPinglun();
                            pinglunTitleTv.setText(detailBean.getComment_count() + "条评论");
                            // The avatar is loaded only for a logged-in user, and default_avatar
                            // is shown if the load fails.
                            if(NewMaterialApplication.getInstance().isLogin())
                                Glide.with(mContext).load(StringUtil.addPrestrIf(NewMaterialApplication.getInstance().getUserInfo().getAvatar())).apply(RequestOptions.errorOf(R.drawable.default_avatar)).into(avatarIv);

                            mCurrentPageindex = 1;
                            mParams.put("pageindex", mCurrentPageindex);
                            mParams.put("VideoID", detailBean.getId());
                            loadCommentList();
                        }
                    }
                });
                viewHolder.tvShoucang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LoginUtils.checkLogin(mContext)) {
                            if (ifLoadDetailSuccess)
                                shouChang(tiktokBean.getId(), viewHolder);
                            else
                                getVideoDetail(tiktokBean.getId(), viewHolder);
                        }

                    }
                });

                viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog(tiktokBean.getId());
                    }
                });
                viewHolder.tvGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The goods id is sent as a string extra under "keyId".
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "商品详情").putExtra("keyId", "" + tiktokBean.getGoods_id()));
                    }
                });

                // Every play requests the detail again. This resets the gate flag, statuses and
                // counts for the video now on screen.
                getVideoDetail(tiktokBean.getId(), viewHolder);

                break;
            }
        }
    }

    /**
     * Shows a full-width bottom dialog of share channels. Each channel button dismisses it and
     * asks ShareUtils for a link, using that channel name and the channel/category params.
     */
    public void showShareDialog(int id) {
        final HashMap<String, Object> params = new HashMap();
        params.put("channel", "小视频");
        params.put("category", id);

        final Dialog dialog = new Dialog(mContext, R.style.small_video_bottom_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Removing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        wl.gravity = Gravity.BOTTOM;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_small_video, null);
        dialog.setContentView(view);
        view.findViewById(R.id.ll_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareUtils.getInstance(mContext).getShareUrl("Wechat", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        view.findViewById(R.id.ll_wx_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareUtils.getInstance(mContext).getShareUrl("WechatMoments", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        view.findViewById(R.id.ll_qq_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareUtils.getInstance(mContext).getShareUrl("QQ", UrlConstants.SHARE_LIST_LINK, params);
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The dialog is shown only while the activity is not destroyed.
        if (!isDestroyed())
            dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Resumes the shared player when the screen returns.
            mVideoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // On destroy the player is released, pending preloads are dropped and the proxy video
            // cache is cleared.
            mVideoView.release();
        }
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: the emoji fragment first, then an open comment panel, then the
        // player's own back handling, and only then the default back action.
        if (!mEmotionMainFragment.isInterceptBackPress()) {
            if(pinglunLl.isShown()){
                hidePinglun();
            }else {
                if (mVideoView == null || !mVideoView.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void hidePinglun() {
        // Hiding the panel puts the player back to full height.
        pinglunLl.setVisibility(View.GONE);
        pinglunLl.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_out));

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mVideoView.setLayoutParams(layoutParams);
    }

    private void showPinglun() {
        pinglunLl.setVisibility(View.VISIBLE);
        pinglunLl.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_in));

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        // While the panel is open the player shrinks to 220dp, and the soft keyboard is hidden.
        layoutParams.height = ScreenUtils.dpToPxInt(mContext, 220);
        mVideoView.setLayoutParams(layoutParams);
        hideInputMethod(mContext, et_comment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1000 and RESULT_OK reloads the current video's detail,
        // using the bean and holder that startPlay set.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                getVideoDetail(mTiktokBean.getId(), mViewHolder);
            }
        }
    }
}
