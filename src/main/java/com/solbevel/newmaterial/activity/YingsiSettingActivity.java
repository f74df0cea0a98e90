/*
 * Shows a list of YingsiBean settings and lets the user change one by tapping it. initData posts
 * to GET_YINGSI and appends the returned rows to mAdapter. Tapping a row opens an action sheet
 * whose two choices set that bean's status to 1 or 0 and then call editYingsi, which posts the
 * bean's type and status to SET_YINGSI. When that reply carries status 1, its list goes to
 * changeData, so the screen reflects what the server sent back after each change. mAdapter is the
 * only state the requests and the click handler share.
 */
package com.solbevel.newmaterial.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.YingsiAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.YingsiBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class YingsiSettingActivity extends BaseActivity {

    /**
     * Both request callbacks write to this adapter, so it must be assigned in initView before
     * either request's reply is delivered.
     */
    private YingsiAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingsi_setting);
    }

    @Override
    protected void initView() {
        setTitleText("隐私信息设置");
        setStatusBarColor(R.color.white);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 2 pixels below every row to leave a thin gap between rows; RecyclerView hands in a
        // zeroed rect, so the other sides stay 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 2;
            }
        });
        mAdapter = new YingsiAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<YingsiBean>() {
            @Override
            public void onItemClick(View view, final YingsiBean bean) {
                new ActionSheetDialog(mContext).builder()
                        .setTitle("是否愿意公开信息")
                        .addSheetItem("愿意公开", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The status is written onto the tapped bean before editYingsi
                                // runs because editYingsi reads the value to send from the bean
                                // itself: 1 for the first choice, 0 for the second.
                                bean.setStatus(1);
                                editYingsi(bean);
                            }
                        }).addSheetItem("不愿意公开", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        bean.setStatus(0);
                        editYingsi(bean);
                    }
                }).create().show();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getYingsiData();
    }

    private void editYingsi(YingsiBean bean) {
        RequestJavaBean<BaseResult<ArrayList<YingsiBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<YingsiBean>>>(UrlConstants.SET_YINGSI, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YingsiBean>>>() {
        }.getType());

        HashMap<String, Object> map = new HashMap<>();
        // Only the bean's type and its new status go into the encrypted body; for example, picking
        // the second choice sends that row's type with status 0.
        map.put("type", bean.getType());
        map.put("status", bean.getStatus());
        requestBean.addEncryptMap(map);

        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult<ArrayList<YingsiBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YingsiBean>>> response) {
                BaseResult<ArrayList<YingsiBean>> responseBean = response.get();
                // A reply whose status is not 1 is ignored and the list stays as shown; the
                // returned list goes to changeData here, while the initial load in getYingsiData
                // uses addData.
                if (responseBean.getStatus() == 1) {
                    ArrayList<YingsiBean> data = responseBean.getDs();
                    mAdapter.changeData(data);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YingsiBean>>> response) {

            }
        }, true, true);
    }

    private void getYingsiData() {
        RequestJavaBean<BaseResult<ArrayList<YingsiBean>>> requestBean = new RequestJavaBean<BaseResult<ArrayList<YingsiBean>>>(UrlConstants.GET_YINGSI, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YingsiBean>>>() {
        }.getType());

        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult<ArrayList<YingsiBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YingsiBean>>> response) {
                BaseResult<ArrayList<YingsiBean>> responseBean = response.get();
                // Only a status-1 reply fills the list; any other status leaves the adapter empty.
                if (responseBean.getStatus() == 1) {
                    ArrayList<YingsiBean> data = responseBean.getDs();
                    mAdapter.addData(data);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YingsiBean>>> response) {

            }
        }, true, true);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
