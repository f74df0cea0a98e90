/*
 * Shows one comment, passed in as the "keyBean" intent extra, above a paged list of its replies,
 * and lets the user reply, like it, delete it or open its author's profile. The adapter and RxBus
 * subscriptions are created in initView, and the request map for the reply list is created in
 * initData. The load-more listener and the bus handlers write the page number into that map, so
 * they depend on initData having run. The page counter moves forward before each list request, is
 * rolled back by restorePageIndex when the request fails, and is reset to 1 after a reply is
 * published. Replies go to commentTemp, which a WeiboComment posted on RxBus can change.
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
import com.solbevel.newmaterial.adapter.CommentArticleAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.UpDataPageEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.WeiboComment;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Several network callbacks close over its fields, so it is built around shared mutable state that
 * is touched only from listener and bus callbacks.
 */
public class TopicCommentActivity extends BaseActivity {
    /**
     * The comment shown in the header; liking it mutates this object in place, so the header
     * always reads its current like state from here.
     */
    private WeiboComment commentDetail;
    /**
     * Target of the next reply; it starts as commentDetail and is replaced whenever a WeiboComment
     * arrives on RxBus, and publishComment sends its id.
     */
    private WeiboComment commentTemp;
    /**
     * One-based page number that must always equal the "pageindex" entry in mParams, because
     * requests read the map, not this field.
     */
    private int mCurrentPageIndex=1;
    private SmartRefreshLayout smartRefresh;
    private CommentArticleAdapter commentArticleAdapter;
    /**
     * Parameters for the reply-list request, reused across pages; only "pageindex" changes after
     * initData builds it.
     */
    private HashMap<String, Object> mParams;
    private EditText mCommentEt;
    private EmotionKeyBoardView emotionKeyBoardView;
    private ImageView iv_emoj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment);
    }

    @Override
    protected void initView() {

        setStatusBarColor(R.color.white);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Advances the page before loading, for example from 1 to 2; if that load fails,
        // restorePageIndex moves it back.
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadCommentList();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        commentArticleAdapter = new CommentArticleAdapter(mContext);

        recyclerView.setAdapter(commentArticleAdapter);

        // Any WeiboComment posted on the bus, including the one this activity posts from
        // iv_pinglun, becomes the reply target. The input gets focus and a hint naming that
        // comment's author. The handler is delivered on the main thread because it touches views.
        Disposable mSubscription = RxBus.getDefault().register(WeiboComment.class, new Consumer<WeiboComment>() {
            @Override
            public void accept(WeiboComment comment) throws Exception {
                commentTemp = comment;
                mCommentEt.requestFocus();
                mCommentEt.setHint("回复 " + commentTemp.getUser().getName() + " :");
            }
        }, AndroidSchedulers.mainThread());

        // Only events tagged with TopicArticleDetailActivity's simple name react here, and they
        // fetch the next page instead of reloading page 1. deleteComment posts exactly such a tag
        // before finishing.
        Disposable mSubscription2 = RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                if(upDataPageEvent.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName())) {
                    mCurrentPageIndex++;
                    mParams.put("pageindex", mCurrentPageIndex);
                    loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread());
        add(mSubscription);
        add(mSubscription2);

        initEmotionKeyBoard();
        findViewById(R.id.openInputRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emotionKeyBoardView.open();
            }
        });

    }

    private void initEmotionKeyBoard() {

        // The float view must be inflated and bound before setInputEditText, because initFloatView
        // is what assigns mCommentEt.
        emotionKeyBoardView = (EmotionKeyBoardView) findViewById(R.id.emotionKeyBoardView);
        // The inflated bar holds the text input, the emoji toggle and the submit button; it is
        // inflated without a parent and handed to the keyboard view to host.
        View floatView = LayoutInflater.from(mContext).inflate(R.layout.float_view, null);
        initFloatView(floatView);
        emotionKeyBoardView.setFloatView(floatView);
        emotionKeyBoardView.setInputEditText(mCommentEt);
        emotionKeyBoardView.setOpenChangeListener(new EmotionKeyBoardView.OpenChangeListener() {
            @Override
            public void stateChanged(boolean isOpen) {
            }

        });
        //键盘回弹布局上推时回调
        emotionKeyBoardView.setKeyboradChangeLisenter(new EmotionKeyBoardView.KeyboradChangeLisenter() {
            // Swaps the toggle icon: compose_emoticonbutton_background while the keyboard is open,
            // compose_keyboardbutton_background when it is closed.
            @Override
            public void stateChanged(boolean isOpen) {
                if (isOpen) {
                    iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
                } else {
                    iv_emoj.setImageResource(R.drawable.compose_keyboardbutton_background);
                }

            }
        });
    }

    private void initFloatView(View view) {
        iv_emoj = (ImageView) view.findViewById(R.id.iv_emoj);
        mCommentEt = (EditText) view.findViewById(R.id.inputEt);
        // The submit button uses the activity as its listener, so taps end up in onClickEvent
        // under tv_submit.
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        //切换编辑和表情布局
        iv_emoj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the opposite of the current mode, so each tap flips between the emoji
                // panel and the text keyboard.
                emotionKeyBoardView.open(!emotionKeyBoardView.isEmotionInputMode());
            }
        });

    }

    @Override
    protected void bindEvent() {
        // All five ids are handled in onClickEvent; the two header views share one case.
        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.tv_userName).setOnClickListener(this);
        findViewById(R.id.iv_dianzan).setOnClickListener(this);
        findViewById(R.id.iv_pinglun).setOnClickListener(this);
        findViewById(R.id.deleteIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The caller must supply a WeiboComment under "keyBean"; the lines below dereference it
        // right away.
        commentDetail = (WeiboComment)getIntent().getSerializableExtra("keyBean");
        commentTemp = commentDetail;
        commentArticleAdapter.setComment(commentDetail);
        bindHeaderView();
        mParams = new HashMap<>();
        mParams.put("id", commentDetail.getId());
        // The page size must stay equal to the 40 used in loadCommentList to detect the last page.
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPageIndex);
        loadCommentList();
    }

    private void loadCommentList() {

        // The anonymous TypeToken subclass keeps the nested generic type so the list elements are
        // parsed as WeiboComment.
        RequestJavaBean<BaseResult<ArrayList<WeiboComment>>> request = new RequestJavaBean(UrlConstants.GET_COMMENT_COMMENT_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboComment>>>() {}.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<WeiboComment>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboComment>>> response) {
                BaseResult<ArrayList<WeiboComment>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<WeiboComment> comments = result.getDs();
                    // Page 1 replaces the list, which covers the first load and the reload after
                    // publishing; later pages append.
                    if(mCurrentPageIndex ==1){
                        commentArticleAdapter.clear();
                    }
                    commentArticleAdapter.addData(comments);
                    // A short page means there is nothing more: 17 results disable load-more,
                    // while exactly 40 keeps it on, at the cost of one possibly empty extra
                    // request.
                    if(comments.size()<40){
                        smartRefresh.setEnableLoadmore(false);
                    }else{
                        smartRefresh.setEnableLoadmore(true);
                    }
                } else {
                    // Any status other than 1 counts as a failure, so the page advance is undone
                    // just as in onFailed.
                    restorePageIndex();
                }
                // Called on every success path so the load-more indicator stops even when the
                // server rejects the request.
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboComment>>> response) {
                restorePageIndex();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    /**
     * Undoes the advance made before a failed request so the next attempt asks for the same page,
     * for example 3 back to 2. It never goes below 1, so a failed first load stays on page 1.
     */
    private void restorePageIndex() {
        if (mCurrentPageIndex > 1) {
            mCurrentPageIndex--;
            mParams.put("pageindex", mCurrentPageIndex);
        }
    }

    private void bindHeaderView() {
        ImageLoader.getInstance().displayImage(commentDetail.getUser().getAvatar(), ((ImageView) findViewById(R.id.iv_header)));
        ((TextView) findViewById(R.id.tv_userName)).setText(commentDetail.getUser().getName());
        ((TextView) findViewById(R.id.tv_time)).setText(commentDetail.getAdd_time_show());
        ((TextView) findViewById(R.id.tv_content)).setText(WeiBoContentTextUtil.getWeiBoContent(commentDetail.getContent(),mContext,(TextView)findViewById(R.id.tv_content)));
        ((TextView)findViewById(R.id.tv_zanCount)).setText(""+commentDetail.getThumbup_count());
        // A like status of 0 shows the plain icon and any other value shows the selected one;
        // dianzan applies the same rule after a toggle.
        if (commentDetail.getThumbup_status() == 0) {
            ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.video_icon_zan);
        } else {
            ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.video_icon_zan_sel);
        }
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // The delete icon appears only when someone is logged in and their user id equals the
        // comment author's id; with no user info it stays hidden.
        if(userInfo!=null && userInfo.getUser_id().equals(commentDetail.getUser().getId())){
            findViewById(R.id.deleteIv).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.deleteIv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.deleteIv:
                // Deletion goes through a one-item confirmation sheet, not straight to the
                // request.
                new ActionSheetDialog(mContext).builder()
                        .addSheetItem("删除评价",
                                ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        deleteComment();
                                    }
                                }).create().show();

                break;
            case R.id.iv_dianzan:
                // LoginUtils.checkLogin gates the request; when it returns false, nothing is sent.
                if (LoginUtils.checkLogin(mContext)) {
                    dianzan();
                }
                break;
            case R.id.iv_pinglun:
                // The subscription set up in initView receives this post, so the reply target
                // returns to the header comment and the input gets focus.
                RxBus.getDefault().post(commentDetail);
                break;
            case R.id.rl_header:
            case R.id.tv_userName:
                // The author id goes in "keyId" with a fixed "KEY_FROM_TYPE" of 8; both rl_header
                // and tv_userName land here.
                startActivity(new Intent(mContext, GroupMemberDetailActivity.class).putExtra("keyId", commentDetail.getUser().getId()).putExtra("KEY_FROM_TYPE", 8));
                break;
            case R.id.tv_submit:
                if(LoginUtils.checkLogin(mContext)) {
                    // Trimming means input made only of whitespace counts as empty, shows the
                    // toast and sends nothing.
                    String publishContent = mCommentEt.getText().toString().trim();
                    if (StringUtil.isEmpty(publishContent)) {
                        showToast("请输入你想说的评论");
                        return;
                    }
                    publishComment(publishContent);
                }
                break;

        }
    }

    private void deleteComment() {
        // A local map shadows the field, so the list request parameters stay untouched.
        HashMap<String, Object> mParams = new HashMap<>();
        String url = UrlConstants.DELETE_TIPIC_COMMENT;
        mParams.put("id", commentDetail.getId());
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(url, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult jsonResult = response.get();
                if (jsonResult.getStatus() == 1) {
                    // The event is posted before finishing; its tag matches the filter this class
                    // itself listens for.
                    RxBus.getDefault().post(new UpDataPageEvent(TopicArticleDetailActivity.class.getSimpleName()));
                    finish();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    private void dianzan() {
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("id", commentDetail.getId());
        String url = UrlConstants.SET_ARTICLE_ZAN;
        // Sends the target state, not the current one: a status of 0 sends 1 to like, and any
        // other status sends 0.
        mParams.put("status", commentDetail.getThumbup_status() == 0 ? 1 : 0);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(url, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult jsonResult = response.get();
                if (jsonResult.getStatus() == 1) {
                    // Local state changes only after the server confirms. Liking moves status 0
                    // with a count of 5 to status 1 with 6, and unliking goes back to 0 with 5.
                    commentDetail.setThumbup_status(commentDetail.getThumbup_status() == 0 ? 1 : 0);
                    if (commentDetail.getThumbup_status() == 0) {
                        commentDetail.setThumbup_count(commentDetail.getThumbup_count() - 1);
                    } else {
                        commentDetail.setThumbup_count(commentDetail.getThumbup_count() + 1);
                    }
                    ((TextView) findViewById(R.id.tv_zanCount)).setText("" + commentDetail.getThumbup_count());
                    if (commentDetail.getThumbup_status() == 0) {
                        ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.video_icon_zan);
                    } else {
                        ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.video_icon_zan_sel);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    private void publishComment(String publishContent) {
        HashMap<String, Object> mParams = new HashMap<>();
        String url = UrlConstants.PUBLISH_COMMENT_COMMENT;
        // Uses commentTemp, so the reply may go to a comment chosen through the bus rather than
        // the header comment.
        mParams.put("id", commentTemp.getId());
        mParams.put("content", publishContent);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(url, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult jsonResult = response.get();
                if (jsonResult.getStatus() == 1) {
                    mCommentEt.setText("");
                    emotionKeyBoardView.close();
                    // The outer field must be named explicitly because the local mParams shadows
                    // it. Page 1 makes the reload clear the list and show the new reply.
                    mCurrentPageIndex = 1;
                    TopicCommentActivity.this.mParams.put("pageindex", mCurrentPageIndex);
                    loadCommentList();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }

    /**
     * Callbacks from the base class stay empty; each request here supplies its own listener.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open input panel first, and only a later press finishes with the custom
        // animation. Returning true consumes the key, so the default back handling never runs for
        // it.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(emotionKeyBoardView.isOpenState()){
                emotionKeyBoardView.close();
            }else {
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
