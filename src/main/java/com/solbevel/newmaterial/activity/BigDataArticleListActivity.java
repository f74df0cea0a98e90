/*
 * Shows a paged list of articles for the category in the "keyId" extra, titled with the "title"
 * extra. mParams holds the request body that every page load shares. initData creates it with page
 * size 40 and page 1, and the refresh and load-more listeners rewrite "pageindex" before calling
 * loadList. onSucceed uses currentIndex to decide whether a page replaces or extends the adapter's
 * rows, and the page size to decide whether more pages exist. The right button shares the list;
 * the button to its left opens the common search screen for the same category.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.BigDataArticleAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.BigDataArticleBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大数据 文章 列表
 */
public class BigDataArticleListActivity extends BaseActivity {

    private PullToRefreshAutoLoadListView mListView;
    private BigDataArticleAdapter mAdapter;
    /**
     * 1-based page number of the latest request; onSucceed treats 1 as a fresh list.
     */
    private int currentIndex = 1;
    private final int LOAD_LIST = 10;
    /**
     * Request parameters reused for every page. The listeners write into this map, so initData
     * must have run before any refresh or load-more.
     */
    private HashMap<String,Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigdata_list);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText(getIntent().getStringExtra("title"));
        setRightButtonDrawable(R.drawable.icon_share_black,"分享");
        setRightButtonleftVisibility(true);
        mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.mListView);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh starts again at page 1, which makes onSucceed clear the old
                // rows.
                currentIndex = 1;
                mParams.put("pageindex",currentIndex);
                loadList();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks for the next page. For example, after pages 1 and 2, currentIndex
                // becomes 3 and pageindex 3 is sent.
                currentIndex++;
                mParams.put("pageindex",currentIndex);
                loadList();
            }
        });
        mAdapter = new BigDataArticleAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.nav_right_button:
                HashMap<String, Object> shareParams = new HashMap<>();
                shareParams.put("channel", "应用大数据");
                shareParams.put("category", getIntent().getStringExtra("keyId"));
                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, shareParams);
                break;
            case R.id.nav_right_button_left:
                Intent intent = new Intent(this,CommonSearchActivity.class);
                // Passes type 16101407 and the category keyId on to the search screen.
                intent.putExtra("type",16101407);
                intent.putExtra("keyId",getIntent().getStringExtra("keyId"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize",40);
        mParams.put("pageindex",currentIndex);
        String keyId = getIntent().getStringExtra("keyId");
        // Without a keyId, the category filter is left out of the request.
        if(!StringUtil.isEmpty(keyId)){
            mParams.put("category_id",keyId);
        }
        loadList();
    }

    private void loadList(){
        RequestJavaBean<BaseResult<ArrayList<BigDataArticleBean>>> requestJavaBean = new RequestJavaBean<BaseResult<ArrayList<BigDataArticleBean>>>(UrlConstants.YINGYONGLIST,
                RequestMethod.POST,new TypeToken<BaseResult<ArrayList<BigDataArticleBean>>>(){}.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this,LOAD_LIST, requestJavaBean, this, true,false);
    }


    @Override
    public void onSucceed(int what, Response response) {
        if(what == LOAD_LIST){
            BaseResult<ArrayList<BigDataArticleBean>> baseResult = (BaseResult<ArrayList<BigDataArticleBean>>) response.get();
            if(baseResult.getStatus() == 1){
                ArrayList<BigDataArticleBean> data = baseResult.getDs();
                // Page 1 replaces the list; later pages are appended to it.
                if(currentIndex == 1){
                    mAdapter.clear();
                }
                mAdapter.addData(data);
                // A page shorter than the page size of 40 counts as the last one. A page of 40
                // rows keeps load-more on; a page of 25 rows turns it off.
                if(data.size() < 40){
                    mListView.setHasMore(false);
                } else {
                    mListView.setHasMore(true);
                }
            }
            // Both indicators are reset even when status is not 1, so the spinners stop although
            // no rows were added.
            mListView.onRefreshComplete();
            mListView.onBottomComplete();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // Any failure turns off load-more and stops both indicators. currentIndex is left as it
        // was.
        mListView.setHasMore(false);
        mListView.onRefreshComplete();
        mListView.onBottomComplete();
    }
}
