/*
 * Lists the user's own materials from MY_MATERIAL_LIST, 20 per page, in a vlayout RecyclerView.
 * Pull-to-refresh and load-more both change the page number in the shared map mParams and then
 * call getMaterial. Each reply either replaces the rows (page 1) or appends to them. The refresh
 * listeners use mParams, which initData creates, so they depend on initData having run first. A
 * child click on the reason view opens a dialog with that material's remark.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.HotMaterialAdapterForMyFabu;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.MaterialBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的发布：我发布的材料与审核状态(通过、待审核、不通过)；不通过的“查看原因”弹出原因
 */
public class MineFabuActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private HotMaterialAdapterForMyFabu mAdapter;
    /**
     * Page number starting at 1. Load-more raises it before the request, and onFailed takes it
     * back down.
     */
    private int mCurrentPageindex = 1;
    /**
     * One map reused for every request. Only pageindex changes after initData, and it is written
     * in place.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_fabu);
    }

    @Override
    protected void initView() {
        setTitleText("我的发布");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so onSucceed clears the old rows instead of appending.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getMaterial();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: on page 2, load-more asks for page 3. If that request fails, onFailed
                // puts the index back to 2.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                getMaterial();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mAdapter = new HotMaterialAdapterForMyFabu(mContext, new LinearLayoutHelper(1));
        // 我的发布显示每行的审核状态一栏(statusLl)
        mAdapter.setEditType(true);
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<MaterialBean>() {
            @Override
            public void onChildViewClick(View childView, MaterialBean material) {
                // Only clicks on resonTv are handled. Other child clicks reach this listener and
                // are ignored.
                if (childView.getId() == R.id.resonTv) {
                    showReason(material.getRemark());
                }
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void showReason(String reason) {
        // Inflated with no parent; the dialog sets the width below.
        View reasonView = LayoutInflater.from(mContext).inflate(R.layout.dialog_reson_show, null);
        ((TextView) reasonView.findViewById(R.id.contentTv)).setText(reason);
        final Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        dialog.setContentView(reasonView);
        reasonView.findViewById(R.id.comfirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The width is set after setContentView and before show. Example: on a 1080-pixel-wide
        // screen, 1080 × 0.65 = 702 pixels.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.65);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // The first request asks for page 1 with 20 rows. The 20 must match the full-page test in
        // onSucceed.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", 20);
        getMaterial();
    }

    private void getMaterial() {
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.MY_MATERIAL_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<MaterialBean>>>() {
                }.getType());
        // The map is passed as it is at this call, so each request carries the current pageindex.
        javaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<MaterialBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<MaterialBean>>> response) {
                BaseResult<ArrayList<MaterialBean>> result = response.get();
                // Only status 1 touches the rows. Any other status leaves both the list and the
                // page number unchanged.
                if (result.getStatus() == 1) {
                    ArrayList<MaterialBean> list = result.getDs();
                    // Page 1 replaces the list; later pages append to it.
                    if (mCurrentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(list);
                    // A full page means there may be more. Example: 13 rows turn load-more off.
                    // Exactly 20 leave it on, and a later empty page turns it off.
                    smartRefreshLayout.setEnableLoadmore(list.size() >= 20);
                }
                // Both are finished because the callback cannot tell whether a refresh or a
                // load-more started the request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<MaterialBean>>> response) {
                // Page 1 is never lowered, so a failed refresh keeps the index at 1.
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
