/*
 * Runs one category of a site-wide search and shows the results as a paged list. `initView` reads
 * the category, picks the adapter and takes the keyword from the arguments unless `refresh`
 * already set one. `initData` creates `mParams` and calls `search`, which resets to page 1 and
 * either clears the list for an empty keyword or calls `loadResult`. `loadResult` picks the
 * endpoint and result type from the category on each call. Its callbacks fill the adapter, set the
 * empty text and load-more, and step the page back on failure.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.CailiaoBaikeNewsAdapter;
import com.solbevel.newmaterial.adapter.UserDataAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 全站搜索的一个分类的结果页：category "找人" 搜人(行点击进入名片)，其他分类搜资讯。
 * 关键字为空时不搜索；宿主用 refresh(keyword) 换关键字重新搜索
 */
public class FullStackSearchFragment extends BaseFragment {

    private static final int PAGE_SIZE = 20;
    /**
     * Compared with the category argument by exact equality; any other category, an empty one
     * included, is searched as news.
     */
    private static final String CATEGORY_PEOPLE = "找人";

    private SmartRefreshLayout smartRefresh;
    private TextView emptyTv;
    /**
     * Held as the shared base type, so `search` and `loadResult` can clear rows and add them to
     * either adapter chosen in `initView`.
     */
    private BaseDelegateAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private int mCurrentPage = 1;
    private String mCategory;
    private String mKeyword;

    public static Fragment create(String category, String keyword) {
        FullStackSearchFragment fragment = new FullStackSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_stack_search, container, false);
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        mCategory = bundle != null ? bundle.getString("category", "") : "";
        // A keyword set by `refresh` before the view was built takes priority over the one passed
        // to `create`.
        if (mKeyword == null) {
            mKeyword = bundle != null ? bundle.getString("keyword", "") : "";
        }
        emptyTv = (TextView) view.findViewById(R.id.emptyTv);
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh repeats the search from page 1 with the current keyword.
                search();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadResult();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 行点击由各自的 adapter 处理：人 → 名片详情，资讯 → 资讯详情
        if (CATEGORY_PEOPLE.equals(mCategory)) {
            mAdapter = new UserDataAdapter(mContext);
        } else {
            mAdapter = new CailiaoBaikeNewsAdapter(mContext, null, 0);
        }
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        // `mParams` is created only here, so `refresh` searches immediately only after this has
        // run.
        mParams = new HashMap<>();
        mParams.put("pagesize", PAGE_SIZE);
        search();
    }

    /**
     * 用新关键字从第一页重新搜索。视图还没建好时先记下，建好后由 initData 搜索
     */
    public void refresh(String keyword) {
        mKeyword = keyword;
        if (mParams != null) {
            search();
        }
    }

    private void search() {
        mCurrentPage = 1;
        mParams.put("pageindex", mCurrentPage);
        // A null keyword is stored as an empty string, and that case returns below before any
        // request is made.
        mParams.put("keyword", mKeyword == null ? "" : mKeyword);
        // No request is sent for an empty keyword. The rows are cleared, the empty text stays
        // hidden because nothing was searched, and the spinner is stopped here because no callback
        // will stop it.
        if (StringUtil.isEmpty(mKeyword)) {
            mAdapter.clear();
            emptyTv.setVisibility(View.GONE);
            smartRefresh.setEnableLoadmore(false);
            smartRefresh.finishRefresh();
            return;
        }
        loadResult();
    }

    private void loadResult() {
        String url;
        Type type;
        // Both branches parse into a `BaseResult` of an `ArrayList`, so one raw-typed request and
        // listener serve both. The row class comes from `type` and matches the adapter picked in
        // `initView` for the same category.
        if (CATEGORY_PEOPLE.equals(mCategory)) {
            url = UrlConstants.GET_CONTACT_LIST;
            type = new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>() {
            }.getType();
        } else {
            url = UrlConstants.NEWS_LIST_URL;
            type = new TypeToken<BaseResult<ArrayList<News>>>() {
            }.getType();
        }
        RequestJavaBean<BaseResult<ArrayList>> requestJavaBean = new RequestJavaBean<>(url, RequestMethod.POST, type);
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList>> response) {
                BaseResult<ArrayList> result = response.get();
                // Only status 1 changes rows; any other status behaves like `onFailed`.
                if (result.getStatus() == 1) {
                    List list = result.getDs();
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                        // The empty text is decided on the first page only. For example, a keyword
                        // with no matches shows it, while an empty later page leaves it hidden.
                        emptyTv.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                    mAdapter.addData(list);
                    // For example, 20 results keep load-more on, while fewer results or null data
                    // end paging.
                    smartRefresh.setEnableLoadmore(list != null && list.size() >= PAGE_SIZE);
                } else if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList>> response) {
                // Stepping back lets the next load-more retry the page that failed; a failure on
                // page 1 leaves the index at 1.
                if (mCurrentPage > 1) {
                    mCurrentPage--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
