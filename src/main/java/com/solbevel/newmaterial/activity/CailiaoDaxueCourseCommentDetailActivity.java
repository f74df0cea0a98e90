/*
 * Shows one course comment as a header and lists its replies beneath it, fetched page by page from
 * the course comment list endpoint. initView wires the load-more control, the list, two RxBus
 * subscriptions and the emoji keyboard. initData reads the comment from the intent, fills the
 * header, builds the shared request map and loads page 1. mParams and mCurrentPageIndex are shared
 * by load-more, event-driven reloads and the reload after a reply, and mParams exists only once
 * initData has run. commentTemp holds the parent of the next reply. Likes, deletion and replies go
 * through HttpServer, then update the header in place or post UpDataPageEvent.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solbevel.newmaterial.adapter.CailiaoDaxueExpandCommentArticleAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.solbevel.newmaterial.view.EmotionKeyBoardView;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class CailiaoDaxueCourseCommentDetailActivity extends BaseActivity {
    /**
     * One-based page sent as "pageindex". Load-more raises it, a failed or rejected later page
     * lowers it again, and a successful reply resets it to 1.
     */
    private int mCurrentPageIndex = 1;
    private EmotionKeyBoardView emotionKeyBoardView;
    private EditText mCommentEt;
    /**
     * The comment shown in the header, read from the "keyBean" extra; like, delete, the header and
     * the reply filter all work on this object.
     */
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun commentDetail;
    /**
     * Request parameters reused by every loadCommentList call, so "pageindex" must be written here
     * before each call.
     */
    private HashMap<String, Object> mParams;
    private CailiaoDaxueExpandCommentArticleAdapter commentArticleAdapter;
    /**
     * Read from the "keyId" extra and sent as "id" both when listing comments and when publishing
     * a reply.
     */
    private String articleId;
    /**
     * Target of the next reply; its id becomes "parent_id" in publishComment.
     */
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun commentTemp;
    private SmartRefreshLayout smartRefresh;
    private ImageView iv_emoj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("评论详情");
        articleId = getIntent().getStringExtra("keyId");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request so the request asks for the next
                // page; the failure paths in loadCommentList undo this.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadCommentList();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        commentArticleAdapter = new CailiaoDaxueExpandCommentArticleAdapter(mContext);
        recyclerView.setAdapter(commentArticleAdapter);
        // Any comment object posted on RxBus, including commentDetail from the iv_pinglun click,
        // becomes the reply target, and the input gets focus and a "reply to name" hint. The
        // consumer runs on the main thread because it touches views.
        Disposable disposable = RxBus.getDefault().register(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun.class, new Consumer<CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun>() {
            @Override
            public void accept(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun pinglun) throws Exception {
                // 回复评论
                commentTemp = pinglun;
                mCommentEt.requestFocus();
                mCommentEt.setHint("回复 " + commentTemp.getUser().getName() + " :");
            }
        }, AndroidSchedulers.mainThread());

        // Reacts only to update events tagged with TopicArticleDetailActivity's simple name, and
        // fetches the next page rather than reloading page 1.
        Disposable upateData = RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPage) throws Exception {
                if (upDataPage.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName()))
                {
                    mCurrentPageIndex++;
                    mParams.put("pageindex", mCurrentPageIndex);
                    loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread());
        add(disposable);
        add(upateData);
        // Must run in initView because it assigns mCommentEt and iv_emoj, which the RxBus consumer
        // and the keyboard listener use later.
        initEmotionKeyBoard();
        findViewById(R.id.openInputRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emotionKeyBoardView.open();
            }
        });
    }

    /**
     * Inflates the floating input bar, hands it and its EditText to the keyboard view, and swaps
     * the emoji button's drawable whenever the keyboard switches between emotion input and text
     * input.
     */
    private void initEmotionKeyBoard()
    {
        emotionKeyBoardView = (EmotionKeyBoardView) findViewById(R.id.emotionKeyBoardView);
        View floatview = LayoutInflater.from(mContext).inflate(R.layout.float_view, null);
        initFloatView(floatview);
        emotionKeyBoardView.setFloatView(floatview);
        // Comes after initFloatView because mCommentEt is only assigned there; the other order
        // would hand the keyboard a null EditText.
        emotionKeyBoardView.setInputEditText(mCommentEt);
        emotionKeyBoardView.setOpenChangeListener(new EmotionKeyBoardView.OpenChangeListener() {
            @Override
            public void stateChanged(boolean isOpen) {
            }
        });
        emotionKeyBoardView.setKeyboradChangeLisenter(new EmotionKeyBoardView.KeyboradChangeLisenter() {
            @Override
            public void stateChanged(boolean isEmotionMode) {
                if (isEmotionMode) {
                    iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
                } else {
                    iv_emoj.setImageResource(R.drawable.compose_keyboardbutton_background);
                }
            }
        });
    }

    private void initFloatView(View view)
    {
        iv_emoj = (ImageView)view.findViewById(R.id.iv_emoj);
        mCommentEt = (EditText) view.findViewById(R.id.inputEt);
        // The submit button uses the activity as its listener, so its handling lives in the
        // tv_submit case of onClickEvent.
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        iv_emoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the input mode by opening the keyboard in the opposite of its current
                // emotion mode.
                emotionKeyBoardView.open(!emotionKeyBoardView.isEmotionInputMode());
            }
        });
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.tv_userName).setOnClickListener(this);
        findViewById(R.id.iv_dianzan).setOnClickListener(this);
        findViewById(R.id.iv_pinglun).setOnClickListener(this);
        findViewById(R.id.deleteIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commentDetail = (CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun) getIntent().getSerializableExtra("keyBean");
        // By default a reply goes to the shown comment, until a posted comment replaces the
        // target.
        commentTemp = commentDetail;
        commentArticleAdapter.setComment(commentDetail);
        bindHeaderView();
        mParams = new HashMap<>();
        mParams.put("id", articleId);
        // The page size of 40 must match the 40 that loadCommentList uses to decide whether
        // another page may exist.
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPageIndex);
        loadCommentList();
    }
    /**
     * POSTs mParams and parses the body as BaseResult of the comment bean. On status 1 it keeps
     * only the child list of the top-level comment whose id equals commentDetail's, so other
     * comments on the same page are ignored.
     */
    private void loadCommentList()
    {
        RequestJavaBean javaBean = new RequestJavaBean(UrlConstants.CAILIAO_DAXUE_COMMENT_LIST, RequestMethod.POST, new TypeToken<BaseResult<CailiaoDaxueCoursePinglunBean>>() {
        }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<CailiaoDaxueCoursePinglunBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CailiaoDaxueCoursePinglunBean>> response) {
                BaseResult<CailiaoDaxueCoursePinglunBean> baseResult = response.get();
                if(baseResult.getStatus() == 1)
                {
                    CailiaoDaxueCoursePinglunBean courseArticleDetailBean = baseResult.getDs();
                    // Page 1 replaces the list, while later pages append to it.
                    if (mCurrentPageIndex == 1)
                    {
                        commentArticleAdapter.clear();
                    }
                    // For example, if page 2 returns 40 top-level comments and the shown comment
                    // is the fifth, only that entry's child_comment_list is added; a page without
                    // it adds nothing.
                    for (int i = 0; i < courseArticleDetailBean.getComment_list().size(); i++) {
                        // 只取当前评论的子评论
                        if (commentDetail.getId() == courseArticleDetailBean.getComment_list().get(i).getId()) {
                            commentArticleAdapter.addData(courseArticleDetailBean.getComment_list().get(i).getChild_comment_list());
                        }
                    }
                    // The test counts top-level comments, not replies. A page of 40 keeps
                    // load-more enabled, and 39 or fewer disables it.
                    if (courseArticleDetailBean.getComment_list().size() < 40)
                    {
                        smartRefresh.setEnableLoadmore(false);
                    } else {
                        smartRefresh.setEnableLoadmore(true);
                    }
                } else if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                // Called after both outcomes so the load-more indicator always stops.
                smartRefresh.finishLoadmore();
            }

            // A transport failure gets the same rollback and stops the indicator without changing
            // the list.
            @Override
            public void onFailed(int what, Response<BaseResult<CailiaoDaxueCoursePinglunBean>> response) {
                if (mCurrentPageIndex > 1) {
                    mCurrentPageIndex--;
                }
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    /**
     * Fills the header from commentDetail. An is_like of 0 shows the plain like icon and any other
     * value shows the highlighted one.
     */
    private void bindHeaderView()
    {
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(commentDetail.getUser().getAvatar()), (ImageView) findViewById(R.id.iv_header));
        ((TextView)findViewById(R.id.tv_userName)).setText(commentDetail.getUser().getName());
        ((TextView)findViewById(R.id.tv_time)).setText(commentDetail.getAdd_time());
        ((TextView)findViewById(R.id.tv_content)).setText(WeiBoContentTextUtil.getWeiBoContent(commentDetail.getContent(), mContext, ((TextView)findViewById(R.id.tv_content))));
        ((TextView)findViewById(R.id.tv_zanCount)).setText(commentDetail.getLike_count()+"");
        if (commentDetail.getIs_like() == 0)
        {
            ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        }else{
            ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // The delete icon shows only when a user is logged in and their user_id equals the comment
        // author's; with no user info it stays hidden.
        if(userInfo!=null&&userInfo.getUser_id().equals(commentDetail.getUser().getUser_id()))
        {
            findViewById(R.id.deleteIv).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.deleteIv).setVisibility(View.GONE);
        }
    }
    @Override
    protected void onClickEvent(View v) {
        Intent intent;
        switch (v.getId()) {
            // Deletion asks for confirmation first through a one-item action sheet.
            case R.id.deleteIv:
                // 删除评论
                new ActionSheetDialog(mContext).builder().addSheetItem("删除评价", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        deleteComment();
                    }
                }).create().show();
                break;
            case R.id.iv_dianzan:
                // 点赞
                if(LoginUtils.checkLogin(mContext))
                {
                    dianzan();
                }
                break;
            case R.id.iv_pinglun:
                //回复评论
                RxBus.getDefault().post(commentDetail);
                break;
            case R.id.rl_header:
            case R.id.tv_userName:
                intent = new Intent(mContext,GroupMemberDetailActivity.class);
                // The author id is turned into a String and sent with a fixed source type of 8.
                intent.putExtra("keyId",commentDetail.getUser().getUser_id()+"");
                intent.putExtra("KEY_FROM_TYPE", 8);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                //回复评论
                if(LoginUtils.checkLogin(mContext))
                {
                    // Input is trimmed, so a whitespace-only entry counts as empty and only shows
                    // the toast.
                    String content = mCommentEt.getText().toString().trim();
                    if(StringUtil.isEmpty(content))
                    {
                        showToast("请输入评论");
                        return;
                    }
                    publishComment(content);
                }
                break;
        }
    }

    private void deleteComment() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", commentDetail.getId());
        // Only status 1 counts as deleted; any other status or a failure leaves the screen open.
        RequestJavaBean javaBean = new RequestJavaBean(UrlConstants.DELETE_TIPIC_COMMENT, RequestMethod.POST, BaseResult.class);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if(baseResult.getStatus() == 1)
                {
                    // Tells the course's remark tab (it listens under the all-remarks screen's
                    // name) to reload, then closes this screen, because the comment no longer exists.
                    RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    /**
     * Sends the opposite of the current like state as "status" and changes local state only after
     * the server accepts it.
     */
    private void dianzan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", commentDetail.getId());
        params.put("status", commentDetail.getIs_like() == 0 ? 1 : 0);
        RequestJavaBean javaBean = new RequestJavaBean(UrlConstants.CAILIAODAXUE_COMMENT_ZAN, RequestMethod.POST, BaseResult.class);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if(baseResult.getStatus() == 1)
                {
                    // Flips is_like and moves the count to match. For example, is_like 0 with 5
                    // likes sends status 1, then becomes is_like 1 with 6 likes; is_like 1 with 6
                    // likes goes back to 0 with 5.
                    commentDetail.setIs_like(commentDetail.getIs_like() == 0 ? 1 : 0);
                    if(commentDetail.getIs_like() ==0)
                    {
                        commentDetail.setLike_count(commentDetail.getLike_count()-1);
                    }else{
                        commentDetail.setLike_count(commentDetail.getLike_count()+1);
                    }
                    ((TextView)findViewById(R.id.tv_zanCount)).setText(commentDetail.getLike_count()+"");
                    if (commentDetail.getIs_like() == 0)
                    {
                        ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
                    }else{
                        ((ImageView)findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    /**
     * Posts the trimmed text under articleId with commentTemp as parent. commentTemp is left
     * unchanged afterwards, so a later reply goes to the same target unless another comment is
     * chosen.
     */
    private void publishComment(String pinglunContent) {
        HashMap<String, Object> params = new HashMap<>();
        String api;
        api = UrlConstants.CAILIAO_DAXUE_PUBLISH_COMMENT;
        params.put("comment_content", pinglunContent);
        params.put("id", articleId);
        params.put("parent_id", commentTemp.getId());

        RequestJavaBean javaBean = new RequestJavaBean(api, RequestMethod.POST, BaseResult.class);
        javaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if(baseResult.getStatus() == 1)
                {
                    emotionKeyBoardView.close();
                    mCommentEt.setText("");
                    // Resets to page 1 so loadCommentList clears the adapter and shows the new
                    // reply within a fresh first page.
                    mCurrentPageIndex = 1;
                    mParams.put("pageindex", mCurrentPageIndex);
                    loadCommentList();
                    // Tells the all-remarks screen to refresh, since its comment counts and reply
                    // lists have changed.
                    RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    /**
     * These activity-level callbacks stay empty because every request here uses its own anonymous
     * listener.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     * Back first closes an open keyboard and only otherwise leaves the screen. The key counts as
     * consumed in both cases, so the default back handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (emotionKeyBoardView.isOpenState())
            {
                emotionKeyBoardView.close();
            } else {
                finish();
                // Set right after finish so leaving uses the fade-in and slide-down pair instead
                // of the default transition.
                overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
