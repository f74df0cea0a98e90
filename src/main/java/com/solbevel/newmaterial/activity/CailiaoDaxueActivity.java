/*
 * Hosts three tab fragments in one container through TabFragmentUtil and changes the status bar
 * mode to suit the selected tab. Tab clicks set the mode, onResume asks the fragment currently
 * shown to refresh, and toTab lets other code select a tab.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.fragment.YunKetangFragment;
import com.solbevel.newmaterial.fragment.YunKetangVipFragment;
import com.solbevel.newmaterial.utils.StatusBarUtil;
import com.solbevel.newmaterial.utils.TabFragmentUtil;

public class CailiaoDaxueActivity extends BaseActivity {

    private TabFragmentUtil tabFragmentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cailiao_daxue_mainpage);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.transparent);
        StatusBarUtil.darkMode(this, true);
        // The first tab is bound with an extra true flag, and all three fragments share the
        // content_container view.
        tabFragmentUtil = new TabFragmentUtil(this).bindContainer(R.id.content_container)
                .bindTab(R.id.tabOneBtn, YunKetangFragment.class, true)
                .bindTab(R.id.tabTwoBtn, YunKetangVipFragment.class)
                .bindTab(R.id.tabThreeBtn, CailiaoDaxueMyStudyCenterFragment.class);
        tabFragmentUtil.setOnTabClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs one and three call darkMode with true and tab two with false; a new tab
                // needs its own case here, or the mode from the previous tab stays in place.
                switch (v.getId()) {
                    case R.id.tabOneBtn:
                    case R.id.tabThreeBtn:
                        StatusBarUtil.darkMode(CailiaoDaxueActivity.this, true);
                        break;
                    case R.id.tabTwoBtn:
                        StatusBarUtil.darkMode(CailiaoDaxueActivity.this, false);
                        break;
                }
            }
        });
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every bound fragment class must extend BaseFragment, or this cast throws
        // ClassCastException; onRefresh receives null as its argument.
        BaseFragment baseFragment = (BaseFragment) tabFragmentUtil.getCurrentFragment();
        baseFragment.onRefresh(null);
    }

    /**
     * itemId is passed unchanged as the position argument of performClickByPosition.
     */
    public void toTab(int itemId) {
        tabFragmentUtil.performClickByPosition(itemId);
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
