/*
 * Lists professors twelve at a time in an auto-loading pull-to-refresh list, and opens a detail
 * screen when a row is tapped. The paging values go into one shared parameter map as strings. The
 * listeners change "pageindex" in that map and call loadProfessorData. The success handler clears
 * the adapter for page 1 and appends rows otherwise. It then sets whether more pages may load from
 * both the page size and the edata code.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ProfessorDetailActivity;
import com.solbevel.newmaterial.adapter.ProfessorAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 智库 - 专家顾问：专家列表，每页 12 条。非会员时服务端截断列表(edata code 3/4)，此时不再加载下一页
 */
public class ProfessorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Rows per request. A reply shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 12;

    private PullToRefreshAutoLoadListView mListView;
    private ProfessorAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * 1-based page number last requested. The refresh listener resets it and the auto-load
     * listener advances it before each request.
     */
    private int mCurrentIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_think_professor, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.professor_listview);
        mAdapter = new ProfessorAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentIndex = 1;
                // Page values are sent as strings here, unlike the fragments that put plain ints
                // into their maps.
                mParams.put("pageindex", "" + mCurrentIndex);
                loadProfessorData();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advanced before the request so the shared map already names the next page when
                // loadProfessorData posts it.
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadProfessorData();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", "" + PAGE_SIZE);
        mParams.put("pageindex", "" + mCurrentIndex);
        loadProfessorData();
    }

    /**
     * Posts the shared mParams to the professor list URL. The reply is parsed as a BaseResult
     * holding a list of Professor.
     */
    private void loadProfessorData() {
        RequestJavaBean<BaseResult<ArrayList<Professor>>> request = new RequestJavaBean<>(UrlConstants.PROFESSOR_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Professor>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<Professor>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
                BaseResult<ArrayList<Professor>> result = response.get();
                // A non-success status leaves the rows and the has-more flag as they were, and
                // only the indicators are closed below.
                if (result.getStatus() == 1) {
                    ArrayList<Professor> list = result.getDs();
                    // Page 1 replaces the list. Later pages are appended.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    if (list != null) {
                        mAdapter.addData(list);
                    }
                    // edata code 3/4 表示非会员只能看到部分专家，不再翻页
                    boolean truncated = result.getEdata() != null && (result.getEdata().getCode() == 3 || result.getEdata().getCode() == 4);
                    // More pages load only when the list is not truncated and a full page came
                    // back. For example, 12 rows with code 3 stops paging, 12 rows with no edata
                    // continues, and 7 rows stops paging.
                    mListView.setHasMore(!truncated && list != null && list.size() >= PAGE_SIZE);
                }
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
                // A failure turns off auto-loading until a later successful full page turns it on
                // again.
                mListView.setHasMore(false);
                // Both indicators are closed, since either a pull or an auto-load may have started
                // this request.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent's adapter, so the position is resolved against the
        // adapter the ListView actually holds, including any header wrapper. A null item, such as
        // a non-data row, opens nothing.
        Professor professor = (Professor) parent.getAdapter().getItem(position);
        if (professor != null) {
            Intent intent = new Intent(mContext, ProfessorDetailActivity.class);
            // The id is sent as a string extra under "id".
            intent.putExtra("id", "" + professor.getId());
            startActivity(intent);
        }
    }
}
