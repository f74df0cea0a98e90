/*
 * Shows a paged, searchable list of topic groups fetched by POST from the topic endpoint, with
 * pull-to-refresh and loading of further pages on scroll. The shared mParams map holds the whole
 * query: page size 20, page index, list type, recommendation filters and search keyword. Every
 * load sends its current contents, and currentIndex is kept equal to its "pageindex" entry. Each
 * page-one load (first load, refresh or search) starts a new generation, and responses from an
 * older generation are dropped. Page one replaces the adapter's items, while later pages append to
 * them.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.WeiboTopicAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.NewPauseOnScrollListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ClearEditText;
import com.solbevel.newmaterial.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.solbevel.newmaterial.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.weight.LoadingFooter;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小组列表
 */
public class WeiboTopicListActivity extends WeiboBaseActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recycler_view;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private WeiboTopicAdapter weiboTopicAdapter;
    /**
     * Created in initData, so the search watcher, the refresh listener and the paging listener all
     * depend on initData having run before they fire.
     */
    private HashMap<String, Object> mParams;
    /**
     * Page number of the most recently requested page, starting at 1.
     */
    private int currentIndex = 1;
    /**
     * Incremented on each page-one load, and callbacks compare it with the value captured when
     * they were sent. For example, typing "a" then "ab" gives generations 1 and 2, so a late reply
     * for "a" carries 1 ≠ 2 and is ignored.
     */
    private int loadGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_topic_list);
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void bindEvent() {
        ClearEditText editText = (ClearEditText) findViewById(R.id.et_search);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change sends a new request. The keyword stays in mParams, so later
                // refreshes and paging keep filtering by it; clearing the box sends an empty
                // keyword.
                mParams.put("keyword", s.toString());
                // 新的搜索从第一页开始
                currentIndex = 1;
                mParams.put("pageindex", currentIndex);
                // 加载搜索
                loadWeiboTopicDatas();
            }
        });
    }

    @Override
    protected void initData() {
        mParams = new HashMap<String, Object>();
        mParams.put("pagesize", 20);
        mParams.put("pageindex", currentIndex);
        // A missing extra gives type 0, the all-groups list.
        int type = getIntent().getIntExtra("keyType", 0);
        int isRecomment = getIntent().getIntExtra("isRecommend", 0);
        String rec_by_group_id = getIntent().getStringExtra("rec_by_group_id");
        String rec_by_company_group_id = getIntent().getStringExtra("rec_by_company_group_id");
        if (!StringUtil.isEmpty(rec_by_group_id)) {
            mParams.put("rec_by_group_id", rec_by_group_id);
        }

        if (!StringUtil.isEmpty(rec_by_company_group_id)) {
            mParams.put("rec_by_company_group_id", rec_by_company_group_id);
        }

        mParams.put("list_type", type);
        mParams.put("isRecommend", isRecomment);
        // A uid is added only for type 3 and only when user info exists; otherwise the request
        // goes out without one.
        if (type == 3) { // 我参与的话题
            if (NewMaterialApplication.getInstance().getUserInfo() != null) {
                mParams.put("uid", NewMaterialApplication.getInstance().getUserInfo().getUser_id());
            }
        }
        // Types other than 0, 1 and 3 leave the title unchanged here.
        if (type == 0) { // 所有话题
            setTitleText("小组");
        } else if (type == 1) { // 我关注的所有话题
            setTitleText("我关注的小组");
        } else if (type == 3) { // 我参与的话题
            setTitleText("我参与的小组");
        }

        // The recommendation title overrides the type title whenever the flag is 1 or either group
        // id is non-empty.
        if (isRecomment == 1 || !StringUtil.isEmpty(rec_by_group_id) || !StringUtil.isEmpty(rec_by_company_group_id)) {
            setTitleText("推荐小组");
        }
        // The spinner is turned on by hand because the first load is not started by a pull
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        loadWeiboTopicDatas();
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    /**
     *  初始化recyclerview
     */
    public void initRecyclerView() {
        weiboTopicAdapter = new WeiboTopicAdapter(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(weiboTopicAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, R.drawable.divider_gray_10));
        recycler_view.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Scroll events pass through the image-loader pause wrapper to the endless-scroll
        // listener, which calls onLoadNextPage near the list end.
        recycler_view.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true, new EndlessRecyclerOnScrollListener(this) {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // The page is advanced before the request is sent. onFailed rolls it back, so
                // after a failed page 2 the next scroll asks for page 2 again.
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadWeiboTopicDatas();
            }
        }));
    }

    // 初始化刷新
    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, which also starts a new generation, so any
                // pending reply for a later page is discarded.
                currentIndex = 1;
                mParams.put("pageindex", currentIndex);
                loadWeiboTopicDatas();
            }
        });
        // The spinner's start and end offsets are given in dp and converted to pixels.
        swipeRefreshLayout.setProgressViewOffset(false, ScreenUtils.dpToPxInt(this, 10), ScreenUtils.dpToPxInt(this, 75));
    }

    // 加载话题数据
    private void loadWeiboTopicDatas() {
        RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>> request = new RequestJavaBean<BaseResult<ArrayList<WeiboTopicBean>>>(UrlConstants.WEIBO_TOPIC, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboTopicBean>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        // The page is captured so the callbacks know which page they answer, even if currentIndex
        // changes before they run.
        final int page = currentIndex;
        if (page == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<WeiboTopicBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                // Only replies from an older generation are dropped; replies for later pages of
                // the same generation still apply.
                if (generation != loadGeneration) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                BaseResult<ArrayList<WeiboTopicBean>> result = response.get();
                // A status other than 1 only stops the spinner and leaves the list and footer as
                // they are.
                if (result.getStatus() == 1) {
                    ArrayList<WeiboTopicBean> weiboTopicBeanList = result.getDs();
                    // Page one replaces the current items, and any later page is appended to them.
                    if (page == 1){
                        weiboTopicAdapter.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    weiboTopicAdapter.addData(weiboTopicBeanList);
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();

                    // A reply shorter than the page size of 20 marks the end. For example, 7 items
                    // show TheEnd, while 20 items keep the footer in Loading for the next page.
                    if (weiboTopicBeanList.size() < 20) {
                        RecyclerViewStateUtils.setFooterViewState(WeiboTopicListActivity.this, recycler_view, LoadingFooter.State.TheEnd, null);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(WeiboTopicListActivity.this, recycler_view, LoadingFooter.State.Loading, null);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboTopicBean>>> response) {
                if (generation != loadGeneration) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                // The rollback happens only when this was a later page and currentIndex still
                // points at it. For example, a failed page 3 sets the index back to 2, but a reset
                // to page 1 made in the meantime is left alone.
                if (page > 1 && currentIndex == page) {
                    currentIndex = page - 1;
                    mParams.put("pageindex", currentIndex);
                }
            }
        }, true, false);
    }
}
