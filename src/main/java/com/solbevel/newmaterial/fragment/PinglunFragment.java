/*
 * Shows a paged list of messages for the category passed in as "keyType", fetched from the message
 * center with type "pinglun". One parameter map, built once in initData, is reused by every
 * request, and the refresh and load-more listeners only change its "pageindex" before calling
 * loadMessageData. The success handler uses the current page number to choose between replacing
 * and appending rows. It uses the row count to decide whether load-more stays enabled. The failure
 * handler steps the page number back so the same page is asked for again.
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.MessageCenterAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.NewMessage;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论消息：别人对我的内容的评论。keyType 0 材料圈(微博)、1 兴趣小组(小组讨论)。
 * 消息行点击按 jumpDic 跳转(由 MessageCenterAdapter 处理)
 */
public class PinglunFragment extends BaseFragment {

    /**
     * Rows asked for per request. A reply with at least this many rows is taken as a sign that
     * another page may exist. For example, 40 rows keeps load-more on, and 39 turns it off.
     */
    private static final int PAGE_SIZE = 40;

    private SmartRefreshLayout smartRefresh;
    private MessageCenterAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * 1-based number of the page last requested. The listeners change it before a request, and the
     * callbacks read it to decide between clearing and appending, or step it back after a failed
     * later page.
     */
    private int mCurrentIndex = 1;

    /**
     * Stores the category under "keyType". initData sends it as "category" and falls back to 0
     * when the arguments or the key are absent.
     */
    public static PinglunFragment create(int type) {
        PinglunFragment fragment = new PinglunFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pinglun, container, false);
    }

    @Override
    protected void initView(View view) {
        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the success handler clear the adapter, so a refresh
                // replaces the list instead of adding to it.
                mCurrentIndex = 1;
                // The listeners write into mParams, so initData must already have created the map.
                mParams.put("pageindex", mCurrentIndex);
                loadMessageData();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request so the map carries the next page. If that page
                // fails, the callbacks undo this step.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadMessageData();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MessageCenterAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentIndex);
        mParams.put("pagesize", PAGE_SIZE);
        // 消息中心里只取评论类消息，category 区分材料圈与兴趣小组
        mParams.put("type", "pinglun");
        mParams.put("category", getArguments() != null ? getArguments().getInt("keyType", 0) : 0);
        loadMessageData();
    }

    /**
     * Posts the shared mParams as it stands, so the caller must have set "pageindex" first. The
     * reply is parsed as a BaseResult holding a list of NewMessage.
     */
    private void loadMessageData() {
        RequestJavaBean<BaseResult<ArrayList<NewMessage>>> request = new RequestJavaBean<>(UrlConstants.MESSAGE_CENTER_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<NewMessage>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<NewMessage>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<NewMessage>>> response) {
                BaseResult<ArrayList<NewMessage>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<NewMessage> messages = baseResult.getDs();
                    // Page 1 means a first load or a refresh, so the old rows are dropped before
                    // the new ones are added.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    if (messages != null) {
                        mAdapter.addData(messages);
                    }
                    // A null or short page ends paging. For example, 40 rows keeps load-more on,
                    // while 12 rows or null turns it off until a later full page turns it on
                    // again.
                    smartRefresh.setEnableLoadmore(messages != null && messages.size() >= PAGE_SIZE);
                } else if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                // Both indicators are finished on every outcome, so whichever gesture started the
                // request stops spinning.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<NewMessage>>> response) {
                // Same rollback as for a non-success status, so a network failure on page N lets
                // the next load-more retry page N.
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }
}
