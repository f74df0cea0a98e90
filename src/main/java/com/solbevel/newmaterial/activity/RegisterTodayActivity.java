/*
 * Shows members who registered, or were active, today, this week and this month, as three tabs of
 * FriendFragment pages with an ad banner above them. The intent's keyType picks the mode, keyCount
 * fills the header count and keyPosition picks the starting tab in registration mode. initView
 * builds the tabs and pages. initData then shows a VIP purchase dialog, prepares the list
 * parameters and URL for the mode, and loads the banner ads for that mode. loadGroupFriend depends
 * on the URL and parameters that initData sets.
 */
package com.solbevel.newmaterial.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.DefaultBannerHolderCreateor;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.FriendFragment;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 今日注册，今日活跃
 */

public class RegisterTodayActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int mType;  // 0-今日注册  1-今日活跃
    /**
     * Header count read from keyCount; loadGroupFriend writes this same value back, not a number
     * from the response.
     */
    private int count;
    private MZBannerView<HomeBanner> banner;
    /**
     * Paging and time filter used by loadGroupFriend and set in initData; initGuangGao builds its
     * own local map instead.
     */
    private HashMap<String, Object> mParams;
    /**
     * Endpoint chosen in initData by mode and posted to by loadGroupFriend.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_today);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        // keyType 0 selects registration mode, and any other value selects activity mode, so 1 or
        // 5 both give the activity tabs.
        mType = getIntent().getIntExtra("keyType", 0);
        count = getIntent().getIntExtra("keyCount", 0);
        banner = findViewById(R.id.banner);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

        if (mType == 0) {
            setTitleText("今日注册");
            ((TextView) findViewById(R.id.totalCountTv)).setText("今日已注册" + count + "人");

            tabLayout.addTab(tabLayout.newTab().setText("今日注册"));
            tabLayout.addTab(tabLayout.newTab().setText("本周注册"));
            tabLayout.addTab(tabLayout.newTab().setText("本月注册"));

            // The first argument of FriendFragment.create does not follow tab order: the today
            // page passes 0, the week page 2 and the month page 1, and mType tells each fragment
            // which mode it serves.
            adapter.addFragment(FriendFragment.create(0, mType), "今日注册");
            adapter.addFragment(FriendFragment.create(2, mType), "本周注册");
            adapter.addFragment(FriendFragment.create(1, mType), "本月注册");
        } else {
            setTitleText("今日活跃");
            ((TextView) findViewById(R.id.totalCountTv)).setText("今日活跃" + count + "人");

            tabLayout.addTab(tabLayout.newTab().setText("今日活跃"));
            tabLayout.addTab(tabLayout.newTab().setText("本周活跃"));
            tabLayout.addTab(tabLayout.newTab().setText("本月活跃"));

            adapter.addFragment(FriendFragment.create(0, mType), "今日活跃");
            adapter.addFragment(FriendFragment.create(2, mType), "本周活跃");
            adapter.addFragment(FriendFragment.create(1, mType), "本月活跃");
        }
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles given
        // to addFragment are the ones shown.
        tabLayout.setupWithViewPager(viewPager);
        // Only registration mode uses keyPosition, and activity mode always opens on the first
        // page; keyPosition 2 opens the month page because pages follow the addFragment order.
        if (mType == 0) {
            viewPager.setCurrentItem(getIntent().getIntExtra("keyPosition", 0));
        }
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.showMobileTv).setOnClickListener(this);
        findViewById(R.id.searchEt).setOnClickListener(this);
        findViewById(R.id.llKaitongVip).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The VIP dialog opens every time data initialises, before any request is made.
        showVipBuyDialog();
        mParams = new HashMap<>();
        // First page with time_type 0; only loadGroupFriend reads these values.
        mParams.put("pageindex", 1);
        mParams.put("time_type", 0);
        if (mType == 0) {
            mUrl = UrlConstants.GET_REGISTER_TODAY;
        } else {
            mUrl = UrlConstants.GET_HUOYUE_TODAY;
        }
        initGuangGao();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.showMobileTv://显示通信录手机号
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
                break;
            case R.id.searchEt://搜索朋友
                startActivity(new Intent(mContext, SearchPepolActivity.class));
                break;
            case R.id.llKaitongVip://开通会员
                showVipBuyDialog();
                break;
        }
    }

    /**
     * Posts mParams to mUrl, so initData must have set both first; on status 1 it only rewrites
     * the header text for the current mode using the count from the intent.
     */
    private void loadGroupFriend() {
        RequestJavaBean<BaseResult<ArrayList<GroupMemberBean>>> requestJavaBean = new RequestJavaBean<>(mUrl, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                BaseResult<ArrayList<GroupMemberBean>> baseResult = response.get();
                int status = baseResult.getStatus();
                if (status == 1) {
                    baseResult.getTotal();
                    if (mType == 0) {
                        ((TextView) findViewById(R.id.totalCountTv)).setText("今日已注册" + count + "人");
                    } else {
                        ((TextView) findViewById(R.id.totalCountTv)).setText("今日活跃" + count + "人");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {

            }
        }, true, false);
    }

    private void initGuangGao() {
        HashMap<String, Object> mParams = new HashMap<>();
        // Each mode asks for a different ad placement code.
        if (mType == 0) {
            mParams.put("places", "62");
        } else {
            mParams.put("places", "63");
        }
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<HomeBanner> arrayList = baseResult.getDs();
                    // A missing or empty list leaves the banner without pages.
                    if (arrayList != null && arrayList.size() > 0) {//有广告
                        banner.setPages(arrayList, new DefaultBannerHolderCreateor());
                        // Autoplay with a 4000 ms delay and a right-aligned indicator is turned on
                        // only for more than one ad, so a single ad stays still.
                        if (arrayList.size() > 1) {
                            banner.setDelayedTime(4000);
                            banner.setIndicatorAlign(MZBannerView.IndicatorAlign.RIGHT);
                            banner.setIndicatorVisible(true);
                            banner.start();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {

            }
        }, true, false);
    }

    /**
     * A new Dialog is built on each call, from initData or from the llKaitongVip tap. Touches
     * outside it do not close it; only the close image or the buy image dismisses it.
     */
    private void showVipBuyDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_kaitong_vip_new, null);
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        ImageView imgKaitongVip = (ImageView) view.findViewById(R.id.imgKaitongVip);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        imgKaitongVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The buy image closes the dialog first and opens HuiyuanBuyActivity only when
                // LoginUtils.checkLogin returns true.
                if (LoginUtils.checkLogin(mContext)) {
                    startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                }
            }
        });
        // Showing a dialog from an activity that is already destroyed fails in Android, so show is
        // skipped in that case.
        if (!(this).isDestroyed()) {
            dialog.show();
        }
    }
}
