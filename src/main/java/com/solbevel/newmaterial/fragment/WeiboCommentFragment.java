/*
 * Shows a paged list of comments for one weibo, whose id comes from the keyId argument. initData
 * builds the shared request parameters and loads page 1; each load-more pull advances the page and
 * loads again, and refreshData restarts from page 1. Every response goes through loadCommentDatas.
 * It clears or appends adapter rows, switches load-more by page size, and rolls the page back on
 * failure or on a status other than 1.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solbevel.newmaterial.adapter.WeiboCommentAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.WeiboComment;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboCommentFragment extends BaseFragment {

    /**
     * Request parameters reused for every page: pagesize 40, pageindex kept equal to currentIndex,
     * and the id when arguments exist. They are created in initData, so a load-more pull or a
     * refreshData call before that would hit a null map.
     */
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefresh;
    private RecyclerView recycler_view;

    private WeiboCommentAdapter weiboCommentAdapter;
    /**
     * 1-based page number; advanced before a load-more request and rolled back by restorePage when
     * that request does not succeed.
     */
    private int currentIndex = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weibo_comment, null);
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request: going from 2 to 3 sends pageindex 3,
                // and a failure brings both back to 2, so the next pull asks for page 3 again.
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadCommentDatas();
            }
        });

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    @Override
    protected void bindEvent(View contentView) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", 40);
        mParams.put("pageindex", currentIndex);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments no id is sent, and the adapter likewise gets no weibo id.
            mParams.put("id", args.getString("keyId"));
        }
        loadCommentDatas();
    }

    public void initRecyclerView() {
        weiboCommentAdapter = new WeiboCommentAdapter(mContext);

        Bundle args = getArguments();
        if (args != null) {
            weiboCommentAdapter.setmWeiboId(args.getString("keyId"));
        }

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        //设置排列方向
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManage);
        recycler_view.addItemDecoration(new RecycleViewDivider(mContext, 1, 1, R.drawable.divider_gray_10));
        recycler_view.setAdapter(weiboCommentAdapter);
        recycler_view.setFocusable(false);
    }

    /**
     * 加载评论信息
     */
    private void loadCommentDatas() {
        RequestJavaBean<BaseResult<ArrayList<WeiboComment>>> request = new RequestJavaBean<>(UrlConstants.WEIBO_COMMENT, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<WeiboComment>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<WeiboComment>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<WeiboComment>>> response) {
                BaseResult<ArrayList<WeiboComment>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<WeiboComment> list = result.getDs();
                    // Only a first-page result replaces the rows; later pages are appended.
                    if (currentIndex == 1) {
                        weiboCommentAdapter.clear();
                    }
                    // An empty first page gets one default-constructed WeiboComment, so the adapter
                    // receives one row. Its size of 1 then also disables load-more.
                    if (list.size() == 0 && currentIndex == 1) {
                        list.add(new WeiboComment());
                    }
                    weiboCommentAdapter.addData(list);
                    // A page shorter than the pagesize of 40 is taken as the last one: 25 rows
                    // turns load-more off, while exactly 40 keeps it on.
                    if (list.size() < 40) {
                        smartRefresh.setEnableLoadmore(false);
                    } else {
                        smartRefresh.setEnableLoadmore(true);
                    }
                } else {
                    restorePage();
                }
                // Runs after both the success and non-success status branches so the load-more
                // footer always stops.
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<WeiboComment>>> response) {
                restorePage();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    /**
     * Resets to page 1; the old rows stay until the response arrives, and that response then
     * clears the adapter.
     */
    public void refreshData() {
        currentIndex = 1;
        mParams.put("pageindex", currentIndex);
        loadCommentDatas();
    }

    /**
     * Never goes below page 1, so a failed first load or refresh leaves currentIndex at 1.
     */
    private void restorePage() {
        if (currentIndex > 1) {
            currentIndex--;
            mParams.put("pageindex", currentIndex);
        }
    }

}
