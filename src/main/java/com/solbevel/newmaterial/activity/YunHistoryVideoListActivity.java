/*
 * Lists history records page by page with pull-to-refresh and load-more. initData builds the
 * shared mParams map with page index 1 and page size 40 and fetches the first page. The refresh
 * listener resets mCurrentIndex to 1 and the load-more listener increments it; both write it into
 * mParams before calling getHistoryList. The callback clears the adapter only for page 1, appends
 * rows, turns load-more off after a short page and rolls the index back when a page fails.
 * stateLayout switches between the loading, empty, content and error views.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.YunCourseHistoryAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.YunCourseBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.StateLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class YunHistoryVideoListActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private YunCourseHistoryAdapter mAdapter;
    private StateLayout stateLayout;
    /**
     * Page number of the last request sent; kept in step with the pageindex entry in mParams and
     * moved back by one when a later page fails.
     */
    private int mCurrentIndex = 1;
    /**
     * Created in initData rather than initView, so the refresh and load-more listeners rely on
     * initData having run before the user first pulls.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_history_video_list);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("学习记录");
        stateLayout = (StateLayout) findViewById(R.id.stateLayout);
        // loading
        stateLayout.setState(1);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                getHistoryList();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                getHistoryList();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager);
        mAdapter = new YunCourseHistoryAdapter(mContext);
        adapter.addAdapter(mAdapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentIndex);
        // Must stay equal to the 40 in getHistoryList's short-page test, which treats any page
        // with fewer rows than this as the last one.
        mParams.put("pagesize", 40);
        getHistoryList();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    private void getHistoryList() {
        RequestJavaBean<BaseResult<ArrayList<YunCourseBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<YunCourseBean>>>(UrlConstants.YUN_VIDEO_LIST_HISTORY, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YunCourseBean>>>() {
        }.getType());
        requestBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult<ArrayList<YunCourseBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YunCourseBean>>> response) {
                BaseResult<ArrayList<YunCourseBean>> responseBean = response.get();
                if (responseBean.getStatus() == 1) {
                    ArrayList<YunCourseBean> data = responseBean.getDs();
                    // Only the first page clears old rows and chooses between the empty and
                    // content views, so a refresh replaces the list while later pages append to
                    // it.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                        if (data == null || data.size() == 0) {
                            // no data
                            stateLayout.setState(2);
                        } else {
                            // content
                            stateLayout.setState(0);
                        }
                    }
                    mAdapter.addData(data);
                    // A page with fewer than 40 rows is taken as the last: for example, 40 rows
                    // keep load-more on, while 25 rows or none turn it off.
                    if (data == null || data.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                } else if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }

                // Both finish calls run whichever gesture started the request, so the active
                // refresh or load-more indicator stops in either case.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YunCourseBean>>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                // The same rollback as for a non-1 status: a failed page 2 returns the index to 1,
                // so the next load-more retries page 2.
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                // network error
                stateLayout.setState(4);
            }
        }, true, false);
    }
}
