/*
 * Shows the activity ranking screen: a collapsing app bar over two tabs, backed by a ViewPager
 * holding a ranking list fragment and a rules web page fragment. initView reads the position and
 * category from the intent, builds the adapter and links the tabs to the pager. It also toggles a
 * second toolbar with the app bar's collapse state. The back icon finishes the activity, and the
 * share row sends a link built from the server prefix and a fixed page path.
 */
package com.solbevel.newmaterial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.fragment.ActiveBangWebViewFragment;
import com.solbevel.newmaterial.fragment.ActiveBangdanFragment1;
import com.solbevel.newmaterial.utils.AppBarStateChangeListener;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.HashMap;

/**
 * 类名称 : 活跃榜单
 */
public class ActiveBangdanActivity extends BaseActivity{

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsing_toolbar;
    private Toolbar toobarfalse;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private CommonViewPagerFragmentAdapter pagerFragmentAdapter;

    private int curPosition;
    private String hangye;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_bangdan);

    }

    @Override
    protected void initView() {
        // keyPosition defaults to 0, and category is null when the extra is missing; both are
        // passed to the list fragment.
        curPosition = getIntent().getIntExtra("keyPosition",0);
        hangye = getIntent().getStringExtra("category");
        setStatusBarColor(R.color.transparent);
        // Both toolbars get the same padding treatment under the transparent status bar.
        StatusBarUtil.setPaddingSmart(mContext,findViewById(R.id.toolbar));
        StatusBarUtil.setPaddingSmart(mContext,findViewById(R.id.toobarfalse));
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        collapsing_toolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toobarfalse = (Toolbar) findViewById(R.id.toobarfalse);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);



        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so the titles
        // given to addFragment are what the tabs finally show.
        tabLayout.addTab(tabLayout.newTab().setText("活跃榜单"));
        tabLayout.addTab(tabLayout.newTab().setText("活跃榜上榜规则"));

        pagerFragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        pagerFragmentAdapter.addFragment(ActiveBangdanFragment1.create(curPosition,hangye),"活跃榜单");
        pagerFragmentAdapter.addFragment(ActiveBangWebViewFragment.create("活跃榜上榜规则","0"),"活跃榜上榜规则");

        viewPager.setAdapter(pagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);


        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

                // The second toolbar appears, with a solid #5D44DF background, only when the app
                // bar is fully collapsed; expanded and intermediate states hide it.
                if (state == State.EXPANDED){
                    toobarfalse.setVisibility(View.GONE);
                }else if (state == State.COLLAPSED ){
                    toobarfalse.setVisibility(View.VISIBLE);
                    toobarfalse.setBackgroundColor(Color.parseColor("#5D44DF"));
                }else {
                    toobarfalse.setVisibility(View.GONE);
                }

            }
        });

    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.backIv).setOnClickListener(this);
        findViewById(R.id.llShare).setOnClickListener(this);
    }

    /**
     * No data is loaded at the activity level.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.backIv:
                finish();
                break;
            case R.id.llShare:

                HashMap<String,Object> map = new HashMap<String,Object>();
                // The relative rules page path is joined to the application's server prefix and
                // sent as link_url.
                String zhuanliGuide = "/app/apage/active_rank_introduce.aspx";
                if (!StringUtil.isEmpty(zhuanliGuide)){
                    zhuanliGuide = NewMaterialApplication.getInstance().getServerPre() + zhuanliGuide;
                }
                map.put("link_url", zhuanliGuide);
                // Shared through the common list-share call with UrlConstants.SHARE_LINK and the
                // map.
                ShareUtils.getInstance(mContext).shareListCommon(UrlConstants.SHARE_LINK, map);
                break;
        }
    }
}
