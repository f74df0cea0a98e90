/*
 * Makes the user choose a company type before the app can be used. initData and pull-to-refresh
 * both call loadDatas, which fetches a list of SortItem and builds a new adapter on each
 * successful load. The adapter keeps the selected position, and the next button or the right-hand
 * text sends the value of that item through reviseQiyeType. On status 1 this screen finishes and
 * RegisterEditUserInfoActivity opens. The back key shows a warning and only exits the app on a
 * second press within four seconds.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.RegisterSelectQiyeTypeAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新注册流程--选择企业类型
 */
public class RegisterSelectQiyeTypeActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private RegisterSelectQiyeTypeAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private ArrayList<SortItem> sortList;
    private TextView nextTv;
    /**
     * Time of the last warned back press; because it starts at 0, the first press always counts as
     * too old and shows the warning.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_qiye_type);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setNavigationBarVisible(false);
        setBackViewVisibility(false);
        nextTv = findViewById(R.id.nextTv);
        nextTv.setOnClickListener(this);
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        // Pull-to-refresh reruns the same request, which replaces the adapter when it succeeds.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDatas();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void bindEvent() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is consumed by returning true, so the screen cannot be left by going
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t warns and stores t; a press at t+3000 is within 4000 ms
            // and exits, while a press at t+5000 warns again and restarts the window.
            if ((System.currentTimeMillis() - mExitTime) > 4000) {
                showToast("必须选择企业类型才能使用APP");
                showToast("再按一次返回退出程序");
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                // After exitAPP the code still falls through to super.onKeyDown.
                NewMaterialApplication.getInstance().exitAPP();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        loadDatas();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_text://修改继续
                // With an item selected, the company type is saved first; with no selection, the
                // screen closes and opens RegisterEditUserInfoActivity directly.
                if(mAdapter.getSelectPosition() >= 0){
                    reviseQiyeType(1);
                }else {
                    finish();
                    startActivity(new Intent(this, RegisterEditUserInfoActivity.class));
                }
                break;
            case R.id.nextTv:
                // mAdapter is null until the first successful load, so this check covers taps made
                // before the list arrives; a negative position means nothing is selected.
                if(mAdapter != null &&( mAdapter.getSelectPosition() >= 0)){
                    reviseQiyeType(0);
                }else {
                    showToast("请选择所属企业类型");
                }
                break;
        }
    }

    private void loadDatas() {
        mParams = new HashMap<>();
        // The parameters are fixed, so every load and refresh asks for the same list.
        mParams.put("id", 3156);
        mParams.put("add_type", 3);
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_MINGPIAN_SAIXUAN, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>(){
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> baseresult = response.get();
                // On a status other than 1, the existing list and adapter stay in place.
                if (baseresult.getStatus() == 1) {
                    sortList = baseresult.getDs();
                    mAdapter = new RegisterSelectQiyeTypeAdapter(mContext, sortList);
                    recyclerView.setAdapter(mAdapter);
                }
                // finishRefresh runs on success and on failure alike, so the pull indicator always
                // stops.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                smartRefreshLayout.finishRefresh();
            }
        }, true , false);
    }

    /**
     * 修改企业类型
     */
    private void reviseQiyeType(final int type) {
        RequestJavaBean<BaseResult> requestBean = new RequestJavaBean<>(UrlConstants.SET_COMPANY_TYPE, RequestMethod.POST, new TypeToken<BaseResult>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<>();
        // sortList and mAdapter come from the same response, so the adapter's position indexes the
        // list that supplies the company_type value.
        Log.i("TAG", "-------" + sortList.get(mAdapter.getSelectPosition()).getValue());
        params.put("company_type", sortList.get(mAdapter.getSelectPosition()).getValue());
        requestBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult baseResult = response.get();
                if(baseResult.getStatus() == 1){
                    // finish runs before the next screen opens, so going back from that screen
                    // does not return here.
                    finish();
                    startActivity(new Intent(RegisterSelectQiyeTypeActivity.this,RegisterEditUserInfoActivity.class));
                }
            }
            @Override
            public void onFailed(int what, Response<BaseResult> response) {} }
        , true , false);
    }

}
