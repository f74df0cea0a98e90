/*
 * Shows one group discussion article with its paged comment list, and lets the user comment,
 * follow the author, share, open the group and, when the signed-in user wrote the article, delete
 * it. initData reads the article id from the intent and fires two independent POST requests. The
 * detail response is drawn by bindArticleViews into the collapsing header and the list header, and
 * the comment response is fed to the adapter by loadCommentList. The shared mParams map and
 * mCurrentPageIndex carry the paging state through pull-to-refresh, load-more, a successful
 * comment post and RxBus reload events, and each of these rewrites "pageindex" before reloading.
 * The comment box sits in a float view inside EmotionKeyBoardView, and its submit button routes
 * back through onClickEvent.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.TopicGroupArticleCommentAdapter;
import com.solbevel.newmaterial.adapter.TopicImageAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.TopicGroupArticleDetailBean;
import com.solbevel.newmaterial.bean.TopicGroupDetailBean;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.WeiboComment;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.TopicGroupArticleListFragment;
import com.solbevel.newmaterial.fragment.WeiboDiscoverFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppBarStateChangeListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.EmotionKeyBoardView;
import com.solbevel.newmaterial.view.MarqueeTextView;
import com.solbevel.newmaterial.view.RoundedImageView;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;
import com.solbevel.newmaterial.view.endlessrecyclerview.GridSpacingItemDecoration;
import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * mContext, setStatusBarColor, showToast and add are inherited from WeiboBaseActivity. Every view
 * given this as its click listener is dispatched by id in onClickEvent.
 */
public class TopicArticleDetailActivity extends WeiboBaseActivity {
    private TextView tvTitle;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsing_toolbar;
    private Toolbar toobarfalse;
    /**
     * Copied from the group's template_id in bindArticleViews so the app bar listener, which fires
     * later during scrolling, can color the collapsed toolbar with the same mapping as the header.
     */
    private int templateId;
    /**
     * Inflated once in initHeaderView and added as the list header. Article fields, the comment
     * total and the delete icon are all looked up inside it, so it must exist before bindEvent
     * runs or any response arrives.
     */
    private View headerView;
    private TopicGroupArticleCommentAdapter mAdapter;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * The 1-based page of comments last requested. It is copied into mParams under pageindex
     * before each list load, and stepped back by one when a later page fails.
     */
    private int mCurrentPageIndex=1;
    private String articleId;
    /**
     * Request body reused for every comment-list call: id, pagesize 40 and the current pageindex.
     * It is created in initData, so the refresh, load-more and RxBus callbacks rely on initData
     * having run first.
     */
    private HashMap<String, Object> mParams;

    private EditText mCommentEt;
    /**
     * Null until the detail request succeeds with status 1. publishComment and the group link
     * check for null and do nothing until then.
     */
    private TopicGroupArticleDetailBean mGroupArticleDetailBean;
    private EmotionKeyBoardView emotionKeyBoardView;
    private ImageView iv_emoj;
    private SmartRefreshLayout smartRefresh;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only sets the layout here; view lookup, listeners and requests are done in initView,
        // bindEvent and initData.
        setContentView(R.layout.activity_topic_article_detail);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        // Both the expanded toolbar and the overlay toolbar get status-bar padding, because the
        // status bar is made transparent on the line above.
        StatusBarUtil.setPaddingSmart(mContext,findViewById(R.id.toolbar));
        StatusBarUtil.setPaddingSmart(mContext,findViewById(R.id.toobarfalse));
        tvTitle = (TextView) findViewById(R.id.title);
        appBarLayout =(AppBarLayout)findViewById(R.id.appBarLayout);
        collapsing_toolbar=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        toobarfalse=(Toolbar)findViewById(R.id.toobarfalse);
        smartRefresh=(SmartRefreshLayout)findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh restarts from page 1, which also makes loadCommentList clear the
                // adapter before adding the new rows.
                mCurrentPageIndex=1;
                mParams.put("pageindex",mCurrentPageIndex);
                loadCommentList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the page first. If that request fails or returns a non-1
                // status, loadCommentList steps the index back so the next attempt asks for the
                // same page.
                mCurrentPageIndex++;
                mParams.put("pageindex",mCurrentPageIndex);
                loadCommentList();
            }
        });
        RecyclerView recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter=new TopicGroupArticleCommentAdapter(mContext);
        // The comment adapter is wrapped so the article header scrolls as the first row of the
        // same list. Refreshes are therefore notified through the wrapper, not mAdapter.
        headerAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        headerAndFooterRecyclerViewAdapter.addHeaderView(initHeaderView());
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        // Builds the float view, which is where mCommentEt is assigned; the submit handler reads
        // that field later.
        initEmotionKeyBoard();
        findViewById(R.id.openInputRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emotionKeyBoardView.open();
            }
        });
    }

    private void initEmotionKeyBoard(){
        emotionKeyBoardView = (EmotionKeyBoardView) findViewById(R.id.emotionKeyBoardView);
        View floatView = LayoutInflater.from(mContext).inflate(R.layout.float_view, null);
        // initFloatView must run before setInputEditText, because it is the step that assigns
        // mCommentEt; in the other order the keyboard view would receive a null field.
        initFloatView(floatView);
        emotionKeyBoardView.setFloatView(floatView);
        emotionKeyBoardView.setInputEditText(mCommentEt);
        emotionKeyBoardView.setOpenChangeListener(new EmotionKeyBoardView.OpenChangeListener() {
            @Override
            public void stateChanged(boolean isOpen) {

            }
        });
        emotionKeyBoardView.setKeyboradChangeLisenter(new EmotionKeyBoardView.KeyboradChangeLisenter(){

            @Override
            public void stateChanged(boolean isOpen) {
                // Chooses one of two drawables for iv_emoj from the isOpen flag, so the icon
                // follows the keyboard state.
                if (isOpen){
                    iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
                }else {
                    iv_emoj.setImageResource(R.drawable.compose_keyboardbutton_background);
                }
            }
        });

    }

    private void initFloatView(View parent) {
        iv_emoj = (ImageView) parent.findViewById(R.id.iv_emoj);
        mCommentEt = (EditText) parent.findViewById(R.id.inputEt);
        // Submit goes to onClickEvent under R.id.tv_submit, where the login check and the
        // empty-text check happen.
        parent.findViewById(R.id.tv_submit).setOnClickListener(this);
        iv_emoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the opposite of the current emotion-input mode, so each tap asks the
                // keyboard view for the other mode.
                emotionKeyBoardView.open(!emotionKeyBoardView.isEmotionInputMode());
            }
        });
    }

    private View initHeaderView() {
        headerView=LayoutInflater.from(mContext).inflate(R.layout.header_topic_article_detail,null);
        return headerView;
    }

    @Override
    protected void bindEvent() {
        // headerView is dereferenced here, so initView must already have run; a null header would
        // throw at this line.
        headerView.findViewById(R.id.gotoXiaozhu).setOnClickListener(this);
        findViewById(R.id.gotoGroupRl).setOnClickListener(this);
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.llShare).setOnClickListener(this);
        // The subscription is handed to add from the base activity, and events are observed on the
        // main thread.
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                // Only events naming this class (a comment deleted in TopicCommentActivity) reload
                // the list from page 1. The events posted from deleleArticle name other classes and
                // are ignored here.
                if (upDataPageEvent.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName())){
                    mCurrentPageIndex=1;
                    mParams.put("pageindex",mCurrentPageIndex);
                    loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread()));

    }

    @Override
    protected void initData() {
        // The keyId extra is the article id. It filters the comment list, is sent with the detail
        // request and becomes the share category.
        articleId = getIntent().getStringExtra("keyId");
        mParams = new HashMap<>();
        mParams.put("id",articleId);
        // Page size 40 is paired with the list.size() < 40 check in loadCommentList, which decides
        // whether more pages exist.
        mParams.put("pagesize",40);
        mParams.put("pageindex",mCurrentPageIndex);
        // The two requests are not chained, so the comments can arrive before the article detail;
        // each callback only touches its own views.
        loadArticleDetail();
        loadCommentList();
    }

    @Override
    protected void onClickEvent(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.backIv:
                finish();
                break;
            case R.id.gotoGroupRl:
                // Ignored until the detail has loaded, because the group id comes from the bean.
                if (mGroupArticleDetailBean!=null){
                    intent=new Intent(mContext,TopicGroupDetialActivity.class);
                    intent.putExtra("keyId",mGroupArticleDetailBean.getGroup_id());
                    startActivity(intent);
                }
                break;
            case R.id.gotoXiaozhu:
                intent=new Intent(mContext,WeiboMainActivity.class);
                intent.putExtra("keyPosition",WeiboMainActivity.POSITION_CONTACT_MINE);
                startActivity(intent);
                break;
            case R.id.nav_right_button:
            // The toolbar share button and the llShare row share this branch. The share map
            // carries a fixed channel label and the article id as category.
            case R.id.llShare:
                HashMap<String,Object> marp=new HashMap<>();
                marp.put("channel", "小组讨论");
                marp.put("category", articleId);
                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK,marp);
                break;
            case R.id.tv_submit:
                if (LoginUtils.checkLogin(mContext)) {
                    String comment = mCommentEt.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // shows a toast instead of posting.
                    if (StringUtil.isEmpty(comment)) {
                        showToast("请输入你想说的评论");
                    } else {
                        publishComment(comment);
                    }
                }
                break;
        }
    }

    private void publishComment(String comment) {
        HashMap<String, Object> params = new HashMap<>();
        String url= UrlConstants.PUBLISH_COMMENT_ARTICLE;
        // Returns without a request if the article detail has not arrived. The comment is posted
        // against the loaded bean's id, not the intent's articleId.
        if (mGroupArticleDetailBean == null) {
            return;
        }
        params.put("id", mGroupArticleDetailBean.getId());

        params.put("content", comment);
        RequestJavaBean bean = new RequestJavaBean(url, RequestMethod.POST,BaseResult.class);
        bean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                // Only status 1 counts as success. The input is then cleared, the keyboard closed
                // and the list reloaded from page 1 so the new comment shows. Any other status, or
                // a failure, leaves the text in the box.
                if (response.get().getStatus() == 1) {
                    mCommentEt.setText("");
                    emotionKeyBoardView.close();
                    mCurrentPageIndex=1;
                    mParams.put("pageindex",mCurrentPageIndex);
                    loadCommentList();
                }
            }
            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    private void loadCommentList() {
        // The TypeToken keeps the full generic type BaseResult<ArrayList<WeiboComment>>, so the
        // body is parsed into a typed list rather than raw maps.
        RequestJavaBean bean = new RequestJavaBean(UrlConstants.GET_GROUP_COMMENT_LIST, RequestMethod.POST,new TypeToken<BaseResult<ArrayList<WeiboComment>>>(){}.getType());
        bean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult<ArrayList<WeiboComment>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboComment>>> response) {
                BaseResult<ArrayList<WeiboComment>> baseResult=response.get();
                if (baseResult.getStatus()==1){
                    // The count label is written only when total is positive; with a zero total
                    // the label keeps its previous text.
                    if (baseResult.getTotal()>0){
                        ((TextView)headerView.findViewById(R.id.tvRemarkTotalNumber)).setText("("+baseResult.getTotal()+")");
                    }
                    ArrayList<WeiboComment> list=baseResult.getDs();
                    // Page 1 replaces the rows and later pages append. Example: a refresh after
                    // three pages resets the index to 1, clears 120 rows and shows the first 40.
                    if (mCurrentPageIndex==1){
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    // A short page marks the end. With page size 40, a page of 40 rows keeps
                    // load-more on, while a page of 25 turns it off until a reload returns a full
                    // page again.
                    if (list.size()<40){
                        smartRefresh.setEnableLoadmore(false);
                    }else {
                        smartRefresh.setEnableLoadmore(true);
                    }
                }else if (mCurrentPageIndex>1){
                    mCurrentPageIndex--;
                }
                // Both finish calls run on every outcome, so whichever gesture started the request
                // stops its indicator.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboComment>>> response) {
                if (mCurrentPageIndex>1){
                    mCurrentPageIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        },true,true);
    }

    private void loadArticleDetail() {
        // Uses its own map rather than mParams, so the paging keys are not sent with the detail
        // request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", articleId);
        RequestJavaBean bean = new RequestJavaBean(UrlConstants.GET_TOPIC_ARTICLE_DETAIL, RequestMethod.POST,new TypeToken<BaseResult<TopicGroupArticleDetailBean>>(){}.getType());
        bean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult<TopicGroupArticleDetailBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<TopicGroupArticleDetailBean>> response) {
                BaseResult<TopicGroupArticleDetailBean> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    // On any status other than 1, or on failure, the bean is left unchanged and
                    // nothing is drawn.
                    mGroupArticleDetailBean = baseResult.getObj();
                    bindArticleViews();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<TopicGroupArticleDetailBean>> response) {

            }
        }, true, true);

    }

    private void bindArticleViews() {
        if (mGroupArticleDetailBean!=null){
            // The group fields fill the collapsing area: cover image, marquee name, toolbar title,
            // member avatars and member count.
            ImageLoader.getInstance().displayImage(mGroupArticleDetailBean.getGroup().getImg_url(),(ImageView) findViewById(R.id.iv_header));
            ((MarqueeTextView)findViewById(R.id.tv_userName)).setText(mGroupArticleDetailBean.getGroup().getTitle());
            tvTitle.setText(mGroupArticleDetailBean.getGroup().getTitle());
            ArrayList<TopicGroupDetailBean.MemberAvatar> memberList=mGroupArticleDetailBean.getGroup().getMember_list();
            if (memberList!=null){
                LinearLayout avatarsLl=(LinearLayout)findViewById(R.id.avatarsLl);
                // One RoundedImageView is created per member and appended to avatarsLl in list
                // order.
                for (int i=0;i<memberList.size();i++){
                    RoundedImageView imageView=new RoundedImageView(mContext);
                    // Each avatar is 20dp square; the -4dp converted here becomes the left margin
                    // of every avatar after the first.
                    int size=ScreenUtils.dpToPxInt(mContext, 20.0F);
                    int margin=ScreenUtils.dpToPxInt(mContext, -4.0F);
                    imageView.setOval(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // avatars after the first overlap the previous one
                    LinearLayout.LayoutParams img_lp = new LinearLayout.LayoutParams(size, size);
                    if (i!=0){
                        img_lp.setMargins(margin, 0, 0, 0);
                    }
                    imageView.setLayoutParams(img_lp);
                    ImageLoader.getInstance().displayImage(memberList.get(i).getAvatar(),imageView);
                    avatarsLl.addView(imageView);
                }
            }
            ((TextView)findViewById(R.id.memberCount)).setText(mGroupArticleDetailBean.getGroup().getMember_count()+"个成员");


            ((TextView)headerView.findViewById(R.id.titleTv)).setText(mGroupArticleDetailBean.getTitle());
            UserInfo userInfo=NewMaterialApplication.getInstance().getUserInfo();
            // The delete icon is shown only when a user is signed in and their user_id equals the
            // article's user_id; otherwise it is set to GONE.
            if (userInfo!=null&&userInfo.getUser_id().equals(mGroupArticleDetailBean.getUser_id())){
                headerView.findViewById(R.id.deleteIv).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.deleteIv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheetDialog(mContext).builder()
                                .addSheetItem("删除",
                                        ActionSheetDialog.SheetItemColor.Black,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                // Reached through the single sheet item, so deleting
                                                // takes a tap on the icon and then a tap on the
                                                // sheet.
                                                deleleArticle();
                                            }
                                        }).create().show();

                    }
                });
            }else {
                headerView.findViewById(R.id.deleteIv).setVisibility(View.GONE);
            }
            ImageLoader.getInstance().displayImage(mGroupArticleDetailBean.getAvatar(),(ImageView)headerView.findViewById(R.id.headerAuthor));
            headerView.findViewById(R.id.headerAuthor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's member page, passing the author's user_id as keyId and
                    // KEY_FROM_TYPE 6.
                    mContext.startActivity(new Intent(mContext,GroupMemberDetailActivity.class).putExtra("keyId",mGroupArticleDetailBean.getUser_id()).putExtra("KEY_FROM_TYPE",6));

                }
            });
            ((TextView)headerView.findViewById(R.id.nickName)).setText(mGroupArticleDetailBean.getNick_name());
            ((TextView)headerView.findViewById(R.id.timeTv)).setText(mGroupArticleDetailBean.getAdd_time_str());
            bindGuanzuView();

            ((TextView)headerView.findViewById(R.id.contentTv)).setText(mGroupArticleDetailBean.getContent());
            ((TextView)headerView.findViewById(R.id.contentTv)).setText(WeiBoContentTextUtil.getWeiBoContent(mGroupArticleDetailBean.getContent(), mContext, (TextView) findViewById(R.id.contentTv)));

            RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id.recyclerPics);
            // The article's album images go into a three-column grid inside the header, with a
            // spacing of 10 between cells.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            TopicImageAdapter mMyAdapter = new TopicImageAdapter(this);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
            recyclerView.setAdapter(mMyAdapter);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Not focusable, so the nested grid does not take focus from the outer list.
            recyclerView.setFocusable(false);
            mMyAdapter.clear();
            mMyAdapter.addData(mGroupArticleDetailBean.getAlbums());
            //按照小组模板设置背景颜色
            templateId=mGroupArticleDetailBean.getGroup().getTemplate_id();
            // Templates 0 and 1 each have a fixed color. Any other id, including negative ones,
            // falls through to the third color.
            if (templateId==0){
                findViewById(R.id.headerFl).setBackgroundColor(Color.parseColor("#FF5162E2"));
            }else if (templateId==1){
                findViewById(R.id.headerFl).setBackgroundColor(Color.parseColor("#FF8482E9"));
            }else {
                findViewById(R.id.headerFl).setBackgroundColor(Color.parseColor("#FF4CB6CF"));
            }

            //监听滑动
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state, int v) {
                    // Expanded hides the title and the overlay toolbar. Collapsed shows both and
                    // colors the overlay with the same template mapping as headerFl. Any state in
                    // between hides only the overlay, leaving the title as the last state set it.
                    if(state == State.EXPANDED ) {//展开状态
                        tvTitle.setVisibility(View.GONE);
                        toobarfalse.setVisibility(View.GONE);
                    }else if(state == State.COLLAPSED){//折叠状态
                        tvTitle.setVisibility(View.VISIBLE);
                        toobarfalse.setVisibility(View.VISIBLE);
                        if (templateId==0){
                            toobarfalse.setBackgroundColor(Color.parseColor("#FF5162E2"));
                        }else if (templateId==1){
                            toobarfalse.setBackgroundColor(Color.parseColor("#FF8482E9"));
                        }else {
                            toobarfalse.setBackgroundColor(Color.parseColor("#FF4CB6CF"));
                        }

                    }else {//中间状态
                        toobarfalse.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    private void bindGuanzuView(){
        TextView guanzuTv=(TextView)headerView.findViewById(R.id.guanzuTv);
        // follow_status 1 shows a disabled label. Any other value shows an enabled button whose
        // click calls guanZu.
        if (mGroupArticleDetailBean.getFollow_status()==1){
            guanzuTv.setText("已关注");
            guanzuTv.setEnabled(false);
        }else {
            guanzuTv.setText("+ 关注");
            guanzuTv.setEnabled(true);
            guanzuTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guanZu();
                }
            });
        }
    }

    private void guanZu(){
        if (mGroupArticleDetailBean!=null){
            HashMap<String, Object> params = new HashMap<>();
            // Posts the article author's user_id with status 1 to WEIBO_FOUCES_ON.
            params.put("id", mGroupArticleDetailBean.getUser_id());
            params.put("status", 1);
            RequestJavaBean bean = new RequestJavaBean(UrlConstants.WEIBO_FOUCES_ON, RequestMethod.POST, BaseResult.class);
            bean.addEncryptMap(params);
            HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    if (response.get().getStatus() == 1) {
                        // The local bean is updated before rebinding, so bindGuanzuView takes the
                        // status-1 branch and disables the button without reloading the article.
                        mGroupArticleDetailBean.setFollow_status(1);
                        bindGuanzuView();
                    }
                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            }, true, true);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    private void deleleArticle(){
        HashMap<String, Object> params = new HashMap<>();
        // Uses the loaded bean's id. It is reachable only from the delete icon, which
        // bindArticleViews wires after the bean has been set.
        params.put("id", mGroupArticleDetailBean.getId());
        RequestJavaBean bean = new RequestJavaBean(UrlConstants.DEL_TOPIC_ARTICLE, RequestMethod.POST, BaseResult.class);
        bean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, bean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                if (response.get().getStatus() == 1) {
                    // On status 1, events carrying the class names of the two list screens are
                    // posted so those screens can reload, and then this screen closes.
                    RxBus.getDefault().post(new UpDataPageEvent(TopicGroupArticleListFragment.class.getSimpleName()));
                    RxBus.getDefault().post(new UpDataPageEvent(WeiboDiscoverFragment.class.getSimpleName()));
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        }, true, true);
    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the emotion keyboard is open, back closes it and consumes the event. Otherwise the
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && emotionKeyBoardView.isOpenState()) {
            emotionKeyBoardView.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
