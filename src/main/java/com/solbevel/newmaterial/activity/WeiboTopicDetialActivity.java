/*
 * Shows one Weibo topic, looked up by the "keyTitle" intent extra, with a header and a paged list
 * of its posts. initData builds the shared request map and calls loadHuati, which fills the header
 * and follow state, adds the topic title to the map, and then makes the first list request through
 * loadWeiboDatas. Pull-to-refresh, scrolling to the end of the list, and returning from the post
 * editor all change currentIndex, write it into mParams and call loadWeiboDatas again. topicBean
 * stays null until the topic loads, and the share, follow, edit and refresh handlers check it
 * first.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.WeiboAdapter;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.WeiboBean;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppBarStateChangeListener;
import com.solbevel.newmaterial.utils.NewPauseOnScrollListener;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.solbevel.newmaterial.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.solbevel.newmaterial.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.weight.LoadingFooter;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboTopicDetialActivity extends WeiboBaseActivity {
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private RecyclerView recycler_view;
    private WeiboAdapter weiboAdapter;
    private TextView tv_someInt, tv_guanzhu, tv_daodu, tv_title_name, tv_title;
    private ImageView iv_pic, iv_guanzhu;
    private SmartRefreshLayout smartRefresh;
    /**
     * One-based page number of the post list. It is copied into mParams as "pageindex" before
     * every list request, and loadWeiboDatas reads it to decide whether to replace the list or
     * append to it.
     */
    private int currentIndex = 1;
    private RelativeLayout rl_toolBar;

    /**
     * Null until loadHuati gets a non-empty topic list back; after that it holds the first match,
     * and the follow toggle changes its follow status in place.
     */
    private WeiboTopicBean topicBean;
    /**
     * Shared body of every post-list request. It holds "pagesize", "pageindex" and, once the topic
     * has loaded, "topic", so each change must be written here before loadWeiboDatas is called.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_topic_detail);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        rl_toolBar = (RelativeLayout) findViewById(R.id.rl_toolBar);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_someInt = (TextView) findViewById(R.id.tv_someInt);
        tv_daodu = (TextView) findViewById(R.id.tv_daodu);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        recycler_view = (RecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView();

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.rl_focusAdd).setOnClickListener(this);
        findViewById(R.id.tv_mine_xingqing).setOnClickListener(this);
        findViewById(R.id.tv_mine_focus).setOnClickListener(this);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // Only the fully expanded and fully collapsed states change anything. Expanded hides the
        // small title over a transparent toolbar; collapsed shows it over a dark one. Any other
        // state leaves the last look in place.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int y) {
                if (state == State.EXPANDED) {
                    tv_title_name.setVisibility(View.GONE);
                    rl_toolBar.setBackgroundColor(Color.parseColor("#00000000"));
                } else if (state == State.COLLAPSED) {
                    tv_title_name.setVisibility(View.VISIBLE);
                    rl_toolBar.setBackgroundColor(Color.parseColor("#343434"));
                }
            }
        });

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh only stops the spinner until the topic has loaded, since "topic" is not
                // yet in mParams before that.
                if (topicBean != null) {
                    currentIndex = 1;
                    // Resetting to page 1 makes the success callback clear the adapter, so the
                    // refreshed first page replaces the list rather than being appended.
                    mParams.put("pageindex", currentIndex);
                    loadWeiboDatas();
                } else {
                    smartRefresh.finishRefresh();
                }
            }
        });

    }




    @Override
    protected void bindEvent() {
        // initView already registered this same listener on the back button, so this call sets it
        // again with the same effect.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public void initRecyclerView() {
        weiboAdapter = new WeiboAdapter(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(weiboAdapter);
        // The orientation is given in the constructor and set again on the next line; both are
        // vertical.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 10, R.drawable.divider_gray_10));
        recycler_view.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Scroll events go to the end-of-list listener, which calls onLoadNextPage when the user
        // reaches the bottom.
        recycler_view.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true,
                new EndlessRecyclerOnScrollListener(this) {
                    @Override
                    public void onLoadNextPage(View view) {
                        super.onLoadNextPage(view);
                        // The page number goes up before the request is sent. If that request
                        // fails, onFailed steps it back: a failed page 3 returns the index to 2,
                        // so the next scroll asks for page 3 again.
                        currentIndex++;
                        mParams.put("pageindex", currentIndex);
                        loadWeiboDatas();
                    }
                }));
    }



    @Override
    protected void initData() {
        mParams = new HashMap<String, Object>();
        // The page size of 20 has to match the 20 that loadWeiboDatas compares against to tell
        // whether the last page has been reached.
        mParams.put("pagesize", 20);
        mParams.put("pageindex", currentIndex);
        // The post list is not requested here, because it needs the topic title; loadHuati starts
        // it once the topic is known.
        loadHuati();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                if (topicBean != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    // The share link is built from this channel label and the topic id, sent as
                    // "category".
                    params.put("channel", "微博话题");
                    params.put("category",topicBean.getId());
                    ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                }
                break;
            case R.id.rl_focusAdd://关注添加
                addFocusHuaTi();
                break;
            case R.id.tv_mine_xingqing://编辑微博
                if (topicBean != null) {
                    Intent edit = new Intent(this, WeiboEditActivity.class);
                    // Request code 1000 is matched in onActivityResult to reload the list after a
                    // post is published. The editor's content is filled in as the title wrapped in
                    // '#' marks, for example "#Travel#".
                    edit.putExtra("keyType", 3);
                    edit.putExtra("keyTitle", "话题");
                    edit.putExtra("keyContent", "#" + topicBean.getTitle() + "#");
                    startActivityForResult(edit, 1000);
                }
                break;
            case R.id.tv_mine_focus:// 话题列表
                Intent intent = new Intent(this, WeiboTopicListActivity.class);
                intent.putExtra("keyType", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * 关注删除话题请求
     */
    private void addFocusHuaTi() {
        if (topicBean != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The requested status is the opposite of the current one: a follow_status of 0 sends
            // 1, and any other value sends 0.
            params.put("status", topicBean.getFollow_status() == 0 ? 1 : 0);
            params.put("id", topicBean.getId());
            RequestJavaBean<BaseResult> request = new RequestJavaBean<BaseResult>(
                    UrlConstants.WEIBO_TOPIC_FOCUS, RequestMethod.POST, BaseResult.class);
            request.addEncryptMap(params);
            HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult>() {
                @Override
                public void onSucceed(int what, Response<BaseResult> response) {
                    BaseResult result = response.get();
                    if (result.getStatus() == 1) {
                        // The local follow state is flipped only when the server reports status 1,
                        // so the button text and icon change only after a confirmed change.
                        topicBean.setFollow_status(topicBean.getFollow_status() == 0 ? 1 : 0);
                        changeGuanzhuStatu();
                    }

                }

                @Override
                public void onFailed(int what, Response<BaseResult> response) {

                }
            }, true, true);
        }
    }

    private void loadHuati() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title", getIntent().getStringExtra("keyTitle"));

        RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>> request = new RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>>(
                UrlConstants.WEIBO_TOPIC, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboTopicBean>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<WeiboTopicBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                BaseResult<ArrayList<WeiboTopicBean>> result = response.get();
                // When the status is not 1, or the request fails, topicBean stays null and the
                // header stays empty.
                if (result.getStatus() == 1) {
                    ArrayList<WeiboTopicBean> list_topic = result.getDs();
                    if (list_topic != null && list_topic.size() > 0) {
                        // Only the first topic returned is used, even if the title matches more
                        // than one.
                        topicBean = list_topic.get(0);
                        tv_title.setText(topicBean.getTitle());
                        tv_title_name.setText(topicBean.getTitle());
                        tv_someInt.setText("阅读：" + topicBean.getClick() + "  贴子：" + topicBean.getArticle_count() + "  粉丝：" + topicBean.getFollow_count());
                        if (!StringUtil.isEmpty(topicBean.getSummary())) {
                            tv_daodu.setText("[导读] " + topicBean.getSummary());
                        } else {
                            // An empty summary hides the guide text entirely instead of showing a
                            // bare "[导读]" label.
                            tv_daodu.setVisibility(View.GONE);
                        }
                        ImageLoader.getInstance().displayImage(topicBean.getImg_url(), iv_pic);
                        changeGuanzhuStatu();
                        // The topic key has to be in the shared map before the first list request.
                        // Because it is set only here, the refresh handler checks topicBean before
                        // it reloads.
                        mParams.put("topic", topicBean.getTitle());
                        loadWeiboDatas();
                    } else {
                        ToastUtil.showShort(WeiboTopicDetialActivity.this, "该话题不存在");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
            }
        }, true, false);
    }

    /**
     * Reads topicBean without a null check; both callers run only after it has been set.
     */
    private void changeGuanzhuStatu() {
        if (topicBean.getFollow_status() == 0) {
            tv_guanzhu.setText("关注");
            iv_guanzhu.setImageResource(R.drawable.icon_weibo_jia);
        } else {
            tv_guanzhu.setText("已关注");
            iv_guanzhu.setImageResource(R.drawable.icon_weibo_yigz);
        }
    }

    /**
     * The activity-level callbacks do nothing, because each request in this class passes its own
     * anonymous listener.
     */
    @Override
    public void onSucceed(int what, Response response) {
    }

    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases all video players when the activity loses the foreground, so no
        // playback continues behind the next screen.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 获取微博列表
     */
    private void loadWeiboDatas() {
        RequestJavaBean<BaseResult<ArrayList<WeiboBean>>> request = new RequestJavaBean<BaseResult<ArrayList<WeiboBean>>>(UrlConstants.WEIBO_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboBean>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<WeiboBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboBean>>> response) {
                // The refresh spinner is stopped on both success and failure, whether the request
                // came from a pull, a page scroll or the editor returning.
                smartRefresh.finishRefresh();
                BaseResult<ArrayList<WeiboBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<WeiboBean> list = result.getDs();
                    // Page 1 replaces what is shown (refresh, first load, return from the editor);
                    // any later page is appended.
                    if (currentIndex == 1) {
                        weiboAdapter.clear();
                    }
                    weiboAdapter.addData(list);
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    // A page shorter than the page size marks the end: 13 posts set the TheEnd
                    // footer, while 20 keep the Loading footer so the next scroll asks for the
                    // following page. A final page of exactly 20 therefore leads to one more
                    // request.
                    if (list.size() < 20) {
                        RecyclerViewStateUtils.setFooterViewState(WeiboTopicDetialActivity.this,
                                recycler_view, LoadingFooter.State.TheEnd, null);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(WeiboTopicDetialActivity.this,
                                recycler_view, LoadingFooter.State.Loading, null);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboBean>>> response) {
                smartRefresh.finishRefresh();
                // Undoes the early increment from onLoadNextPage, so a failed page can be
                // requested again. Page 1 is never stepped back.
                if (currentIndex > 1) {
                    currentIndex--;
                    mParams.put("pageindex", currentIndex);
                }
            }
        }, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the editor opened with code 1000 reloads the list, and it
        // always restarts from page 1.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            currentIndex = 1;
            mParams.put("pageindex", currentIndex);
            loadWeiboDatas();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
