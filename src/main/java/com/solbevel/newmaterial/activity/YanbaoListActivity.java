/*
 * Shows a paged list of industry research items fetched from INDUSTRY_RESEARCH_URL, filtered by
 * whatever rec_by_ extras the caller put in the intent. initData builds one request map shared by
 * every request, with page 1, page size 20 and the copied filters, then fires the first load.
 * Pull-to-refresh resets the page to 1 and load-more advances it; each writes the new pageindex
 * into the map before calling getYanbao. The response handler replaces the adapter contents for
 * page 1 and appends for later pages. When a later page fails, it rolls the counter back so the
 * next load-more asks for that page again.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.YanbaoAdapterRc;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.IndustryResearch;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 相关研报：调用方给的 rec_by_*(视频、文章、社群…的 id)原样作为筛选发给研报列表；点一行进研报详情
 */
public class YanbaoListActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private YanbaoAdapterRc mAdapter;
    /**
     * 1-based page number. It always matches the value last written to mParams under "pageindex"
     * when a request goes out.
     */
    private int mCurrentPageindex = 1;
    /**
     * Created in initData and reused by every request, so the filters and page size persist while
     * only pageindex changes.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanbao_list);
    }

    @Override
    protected void initView() {
        setTitleText("相关研报");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, and the success handler then clears the old
                // rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getYanbao();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances optimistically. The response handlers decrement it again if this page
                // cannot be loaded.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                getYanbao();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new YanbaoAdapterRc(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", 20);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Only extras whose key starts with rec_by_ are forwarded, with key and value
                // unchanged. For example, rec_by_video=12 becomes the request parameter
                // rec_by_video=12, while an extra named title is ignored.
                if (key.startsWith("rec_by_")) {
                    mParams.put(key, extras.get(key));
                }
            }
        }
        getYanbao();
    }

    private void getYanbao() {
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.INDUSTRY_RESEARCH_URL, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<IndustryResearch>>>() {
                }.getType());
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<IndustryResearch>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {
                BaseResult<ArrayList<IndustryResearch>> result = response.get();
                // A status of 1 is treated as success; any other status is handled like a failed
                // page.
                if (result.getStatus() == 1) {
                    ArrayList<IndustryResearch> list = result.getDs();
                    // Page 1 replaces the list, whether it comes from the first load or from a
                    // refresh. Later pages are appended to the rows already shown.
                    if (mCurrentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // Load-more stays enabled only when a full page of 20 arrived. For example, 20
                    // rows keeps it on, while 13 rows means the end was reached and turns it off.
                    smartRefreshLayout.setEnableLoadmore(list.size() >= 20);
                } else if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                // Both indicators are finished on every response, because the handler does not
                // track whether a refresh or a load-more started it.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<IndustryResearch>>> response) {
                // Same rollback as a non-success status, so network failures and rejected
                // responses leave the counter in the same state.
                if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
