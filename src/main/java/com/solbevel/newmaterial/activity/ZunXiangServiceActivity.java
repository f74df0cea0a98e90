/*
 * Shows one vlayout list of service entries, fills it from an ad request and reloads it on
 * pull-to-refresh. initView builds the RecyclerView, a VirtualLayoutManager and a DelegateAdapter
 * that holds one ZunXiangServiceAdapter, and keeps the refresh layout and that adapter in fields.
 * initData and each refresh gesture then call initGuangGao, and its callbacks use both fields, so
 * initView must have run before any reply arrives. Each tapped entry is passed to
 * AppUtils.doPageJump.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.ZunXiangServiceAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ZunXiangServiceActivity extends BaseActivity {

    private SmartRefreshLayout smartRefresh;
    private DelegateAdapter delegateAdapter;
    /**
     * The only sub-adapter. initGuangGao replaces its rows after each successful reply that has
     * items.
     */
    private ZunXiangServiceAdapter zunXiangServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cailiao_university);

    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("尊享服务");

        smartRefresh = findViewById(R.id.smartRefresh);
        // Pulling down sends the same request again. Both callbacks in initGuangGao stop the
        // spinner.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initGuangGao();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);

        delegateAdapter = new DelegateAdapter(manager, false);

        // Converts 10 dp to pixels for this screen's density. The value is used both as the gap
        // between rows and as the margin on all four sides.
        int d = ScreenUtils.dpToPxInt(mContext, 10);
        //尊享服务
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(d);
        linearLayoutHelper.setMargin(d, d, d, d);
        zunXiangServiceAdapter = new ZunXiangServiceAdapter(mContext, 1, linearLayoutHelper);
        // Each tap passes the context and the tapped HomeBanner to AppUtils.doPageJump.
        zunXiangServiceAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<HomeBanner>() {
            @Override
            public void onItemClick(View root, HomeBanner item) {
                AppUtils.doPageJump(mContext, item);

            }
        });
        delegateAdapter.addAdapter(zunXiangServiceAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        initGuangGao();
    }

    private void initGuangGao() {
        // Posts to GET_AD with the place "98" added through addEncryptMap. The TypeToken lets the
        // reply be parsed into a BaseResult that wraps a list of HomeBanner.
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request =
                new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST
                        , new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                }.getType());
        HashMap<String, Object> sMap = new HashMap<>();
        sMap.put("place", "98");
        request.addEncryptMap(sMap);
        HttpServer.getInstance().addRequest(ZunXiangServiceActivity.this, 0,
                request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                        // Runs before the status check, so the refresh indicator stops whatever
                        // the server answers.
                        smartRefresh.finishRefresh();
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        // Rows change only for status 1 with a non-null, non-empty list. An empty
                        // list, any other status or a failure leaves the rows already shown.
                        if (result.getStatus() == 1){
                            ArrayList<HomeBanner> datas = result.getDs();
                            if (datas != null && datas.size()>0){
                                zunXiangServiceAdapter.changeData(datas);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                        smartRefresh.finishRefresh();
                    }
                }, true, false);

    }

    /**
     * No listeners are needed beyond those set in initView.
     */
    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
