/*
 * Shows system messages as a paged vertical list with pull-to-refresh and load-more. initData sets
 * page 1 with a page size of 40 and loads. Refresh resets to page 1 and load-more advances the
 * page, and both call loadMessageData, which clears the adapter on page 1 and appends otherwise. A
 * page shorter than 40 items turns load-more off, and a failed or non-1 reply on a later page
 * steps the index back.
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
import com.solbevel.newmaterial.adapter.MessageCenterAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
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

public class MessageSystemActivity extends BaseActivity{
    private SmartRefreshLayout smartRefresh;
    private MessageCenterAdapter mAdapter;
    /**
     * Created in initData. The listeners write pageindex into it before each load.
     */
    private HashMap<String, Object> mParams;
    /**
     * 1-based page index shared by the listeners and loadMessageData.
     */
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("系统消息");
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        findViewById(R.id.listview).setVisibility(View.GONE); // 布局里另一个版本的列表
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes loadMessageData clear the adapter before adding
                // items.
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                loadMessageData();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request is sent and undone if it fails, so load-more
                // retries the same page.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadMessageData();
            }
        });
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MessageCenterAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mCurrentIndex = 1;
        mParams = new HashMap<>();
        mParams.put("pageindex", String.valueOf(mCurrentIndex));
        mParams.put("pagesize", 40);
        loadMessageData();
    }

    /**
     * Posts the parameters as an encrypted map to the message URL. Only status 1 is treated as
     * data.
     */
    private void loadMessageData(){
        final RequestJavaBean request = new RequestJavaBean<BaseResult<ArrayList<NewMessage>>>(
                UrlConstants.MESSAGE_CENTER_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<NewMessage>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this,0 , request, new RequestListener<BaseResult<ArrayList<NewMessage>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<NewMessage>>> response) {
                BaseResult<ArrayList<NewMessage>> baseResult = response.get();
                if (baseResult.getStatus() == 1){
                    ArrayList<NewMessage> mMessages = baseResult.getDs();
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(mMessages);
                    // Fewer than 40 items marks the last page. A null list falls to the else
                    // branch and leaves load-more enabled.
                    if (mMessages != null && mMessages.size() < 40){
                        smartRefresh.setEnableLoadmore(false);
                    }else {
                        smartRefresh.setEnableLoadmore(true);
                    }
                } else if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                // Both finish calls run regardless of which gesture started the load.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<NewMessage>>> response) {
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }


    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    /**
     * The request in loadMessageData passes its own listener, so these activity-level callbacks
     * have nothing to do.
     */
    @Override
    public void onSucceed(int what, Response response) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }
}
