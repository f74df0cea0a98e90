/*
 * Shows the posts of one topic group. initView titles the page from the title extra and attaches a
 * TopicGroupArticleAdapter to a vertical RecyclerView; initData then posts a single request for
 * the first 20 posts, narrowed to the keyId group when that extra is present. The success handler
 * appends the returned list to the adapter only when status is 1 and the list is non-null, and a
 * failed request leaves the list empty.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.TopicGroupArticleAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.TopicGroupArticleBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小组详情：keyId 为小组 id，列出该小组的讨论帖；title 为小组名
 */
public class TopicGroupDetialActivity extends BaseActivity {
    /**
     * Created in initView and filled from the network callback started in initData, so it must
     * exist before any response is delivered.
     */
    private TopicGroupArticleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_detial);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // When StringUtil.isEmpty reports the title extra empty, the fixed heading is shown
        // instead of a blank title.
        setTitleText(StringUtil.isEmpty(title) ? "小组" : title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TopicGroupArticleAdapter(mContext, false);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // Fixed at page 1 with 20 items; nothing in this class asks for later pages, so a group
        // with 25 posts shows only the first 20.
        params.put("pagesize", 20);
        params.put("pageindex", 1);
        String groupId = getIntent().getStringExtra("keyId");
        // Without a keyId extra the request carries no group_id key at all, rather than an empty
        // one.
        if (!StringUtil.isEmpty(groupId)) {
            params.put("group_id", groupId);
        }
        RequestJavaBean<BaseResult<ArrayList<TopicGroupArticleBean>>> request = new RequestJavaBean<>(UrlConstants.GET_GROUP_ARTICLE_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<TopicGroupArticleBean>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<TopicGroupArticleBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response) {
                BaseResult<ArrayList<TopicGroupArticleBean>> result = response.get();
                // Status 1 is the success case; a null ds is skipped so addData is never handed
                // null.
                if (result.getStatus() == 1 && result.getDs() != null) {
                    mAdapter.addData(result.getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<TopicGroupArticleBean>>> response) {
            }
        }, true, true);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
