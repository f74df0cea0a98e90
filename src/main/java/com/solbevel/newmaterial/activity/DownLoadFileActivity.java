/*
 * Lists the attachments of one article: initView wires a FileAdapter to the layout's ListView, and
 * initData posts the intent's article_id to GET_ATTATCH, parses the reply through a TypeToken into
 * a BaseResult holding a FileBean list, and fills the adapter from it.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.FileAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FileBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章 article_id 的附件(GET_ATTATCH)；下载、购买与查看由 FileAdapter 完成
 */
public class DownLoadFileActivity extends BaseActivity {
    /**
     * Created in initView and refilled from the network callback in initData; it stays null until
     * initView has run.
     */
    private FileAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up R.id.listView in it.
        setContentView(R.layout.fragment_contact_group_fujian);
    }

    @Override
    protected void initView() {
        setTitleText("附件下载");
        mAdapter = new FileAdapter(mContext);
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // A missing extra sends article_id 0 rather than failing.
        params.put("article_id", getIntent().getIntExtra("article_id", 0));
        RequestJavaBean<BaseResult<ArrayList<FileBean>>> request = new RequestJavaBean<>(UrlConstants.GET_ATTATCH, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<FileBean>>>() {
        }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<FileBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<FileBean>>> response) {
                BaseResult<ArrayList<FileBean>> result = response.get();
                // Rows are replaced only when status is 1 and the list is non-null; any other
                // reply, like a failed request, leaves the current rows as they are.
                if (result.getStatus() == 1 && result.getDs() != null) {
                    mAdapter.clear();
                    mAdapter.addData(result.getDs());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<FileBean>>> response) {
            }
        }, true, false);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
