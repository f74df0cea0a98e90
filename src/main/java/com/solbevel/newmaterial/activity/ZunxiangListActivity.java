/*
 * Lists ad entries for one place value in a vlayout RecyclerView and loads them once when the
 * screen starts. initView builds the layout manager and a DelegateAdapter with one
 * ZunxiangListAdapter, kept in mAdapter. initData calls getBanner(98), and its success callback
 * hands the returned items to that adapter. The screen has no refresh path, so the request is sent
 * only from initData.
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
import com.solbevel.newmaterial.adapter.ZunxiangListAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ZunxiangListActivity extends BaseActivity {

    private ZunxiangListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_list);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("尊享服务");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);

        // The DelegateAdapter stays local because only initView uses it. The sub-adapter is kept
        // in mAdapter because the request callback needs it.
        final DelegateAdapter delegateAdapter = new DelegateAdapter(manager, true);

        // Converts 10 dp to pixels. The value serves as the row divider height and as all four
        // margins.
        int d = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(d);
        linearLayoutHelper.setMargin(d, d, d, d);
        mAdapter = new ZunxiangListAdapter(mContext, linearLayoutHelper);

        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        // Requests place 98, the only value for which getBanner adds the result to the list.
        getBanner(98);

    }

    /**
     * banner is both the place parameter sent to GET_AD and the filter on the reply. A call with
     * any value other than 98 still sends the request but adds nothing to the list.
     */
    private void getBanner(int banner) {
        HashMap<String, Object> sMap = new HashMap<>();
        sMap.put("place", banner);
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request =
                new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST
                        , new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                }.getType());
        request.addEncryptMap(sMap);

        HttpServer.getInstance().addRequest(mContext, 0,
                request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
                    @Override
                    public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                        BaseResult<ArrayList<HomeBanner>> result = response.get();
                        if (result.getStatus() == 1){
                            ArrayList<HomeBanner> datas = result.getDs();
                            // Needs status 1, a non-null list and banner 98. For example,
                            // getBanner(98) with status 1 and three items passes all three to
                            // mAdapter.addData.
                            if (datas != null && banner == 98){
                                mAdapter.addData(datas);
                            }
                        }

                    }

                    // A failed request leaves the list as it is and is not retried.
                    @Override
                    public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

                    }
                }, true, true);

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
