/*
 * Shows the message center as a paged list, loaded with a POST request for a page index and page
 * size. initData sets page 1 and fetches it. Pull-to-refresh resets to page 1, and load-more moves
 * to the next page before fetching. The shared callback replaces or appends rows based on
 * mCurrentIndex, and steps the index back when a request fails. mParams and mCurrentIndex are
 * shared by every path, so initParams must create mParams before onRefresh or loadMore write to
 * it.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.MessageCenterAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.NewMessage;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageCenterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshAutoLoadListView.OnLoadMoreListener {

    private PullToRefreshAutoLoadListView mListView;

    private MessageCenterAdapter mAdapter;

    private HashMap<String, Object> mParams;

    private int mCurrentIndex;

    /**
     * Sent as pagesize, and also used to spot a short final page.
     */
    private final int PAGE_SIZE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
    }

    @Override
    protected void initView() {
        setTitleText("消息中心");
        mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.listview);
        findViewById(R.id.smartRefresh).setVisibility(View.GONE); // 布局里另一个版本的列表
        // Starts with no data; the adapter also handles item clicks.
        mAdapter = new MessageCenterAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(mAdapter);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        initParams();
        loadMessageData();
    }

    private void initParams() {
        // Pages are numbered from 1, and index 1 marks a fresh list.
        mCurrentIndex = 1;
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentIndex + "");
        mParams.put("pagesize", PAGE_SIZE + "");
    }

    private void loadMessageData() {
        RequestJavaBean<BaseResult<ArrayList<NewMessage>>> request = new RequestJavaBean<>(UrlConstants.MESSAGE_CENTER_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<NewMessage>>>(){}.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<NewMessage>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<NewMessage>>> response) {
                BaseResult<ArrayList<NewMessage>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<NewMessage> datas = result.getDs();
                    // Page 1 replaces the list, so a refresh drops the old rows; later pages are
                    // appended.
                    if (mCurrentIndex == 1) {
                        mAdapter.changeDataSource(datas);
                    } else {
                        mAdapter.addData(datas);
                    }
                    // More pages need both fewer rows than the server total and a full page. With
                    // a total of 30, two pages give 24 < 30 and a full 12-row page, so there is
                    // more. A third page of 6 gives 30, which is not below 30, so it stops.
                    boolean hasMore = mAdapter.getCount() < result.getJsonObject().optInt("total") && datas.size() >= PAGE_SIZE;
                    mListView.setHasMore(hasMore);
                } else {
                    // A non-1 status undoes the index increment, so the next load-more asks for
                    // the same page again.
                    restorePageIndex();
                }
                // Both completions are called because either the refresh or the bottom load may
                // have started this request.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<NewMessage>>> response) {
                restorePageIndex();
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    private void restorePageIndex() {
        // Never drops below 1. A failed page 3 goes back to 2, and a failed page 1 stays at 1.
        if (mCurrentIndex > 1) {
            mCurrentIndex -= 1;
            mParams.put("pageindex", mCurrentIndex + "");
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void loadMore() {
        // Increments before requesting; a failure is rolled back by restorePageIndex.
        mCurrentIndex += 1;
        mParams.put("pageindex", mCurrentIndex + "");
        loadMessageData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reuses the existing mParams, so the pagesize entry is kept.
        mCurrentIndex = 1;
        mParams.put("pageindex", mCurrentIndex + "");
        loadMessageData();
    }

    /**
     * Empty; list requests report through the anonymous listener in loadMessageData.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
