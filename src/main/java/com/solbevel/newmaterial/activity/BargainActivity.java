/*
 * Bargain screen with an ad banner above two tabs of bargain product lists. initView pairs a
 * TabLayout with a ViewPager holding two BargainProductsFragment pages created with 0 and 1, and
 * initData loads banner ads for place "89". The banner request reports to its own anonymous
 * listener, which alone decides whether the banner is filled, left as laid out or hidden.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.DefaultBannerHolderCreateor;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.BargainProductsFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 砍价
 */
public class BargainActivity extends BaseActivity {
    private MZBannerView<HomeBanner> banner;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("砍价免费拿");
        banner = (MZBannerView) findViewById(R.id.banner);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter pagerFragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        tabLayout.addTab(tabLayout.newTab().setText("砍价免费拿"));
        tabLayout.addTab(tabLayout.newTab().setText("我发起的砍价"));

        // Pages are built with 0 and 1 and paired with the titles for free bargains and the user's
        // own bargains.
        pagerFragmentAdapter.addFragment(BargainProductsFragment.create(0), "砍价免费拿");
        pagerFragmentAdapter.addFragment(BargainProductsFragment.create(1), "我发起的砍价");
        viewPager.setAdapter(pagerFragmentAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles given
        // to addFragment are the ones that appear.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        initGuangGao();
    }

    private void initGuangGao() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The ad slot id is sent as a string.
        params.put("place", "89");
        RequestJavaBean requestJavaBean = new RequestJavaBean(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                // Only status 1 with a non-null list changes the banner; other replies and
                // failures leave it as laid out.
                if (1 == result.getStatus()) {
                    ArrayList<HomeBanner> ds = result.getDs();
                    if (null != ds) {
                        if (ds.size() > 0) {
                            banner.setPages(ds, new DefaultBannerHolderCreateor());
                            // A single ad is shown still, with no indicator; two or more rotate
                            // every 4000 ms with the indicator on the right.
                            if (ds.size() > 1) {
                                banner.setDelayedTime(4000);
                                banner.setIndicatorAlign(MZBannerView.IndicatorAlign.RIGHT);
                                banner.setIndicatorVisible(true);
                                banner.start();
                            }
                        } else {
                            // An empty list hides the banner, and GONE also frees its space in the
                            // layout.
                            banner.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        }, true, false);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onFailed(int what, Response response) {

    }

    @Override
    public void onSucceed(int what, Response response) {

    }
}
