/*
 * Hosts a single IndustryResearchFragment: onCreate sets a layout holding a fragment container,
 * and initView titles the screen and adds the fragment into that container.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.fragment.IndustryResearchFragment;

/**
 * 行业研报：承载 IndustryResearchFragment(公司、行业、类型三个筛选菜单和研报列表)
 */
public class IndustryResearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
    }

    @Override
    protected void initView() {
        setTitleText("行业研报");
        // After a re-creation the fragment manager restores the earlier fragment, so adding only
        // when the container is empty avoids a second stacked copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new IndustryResearchFragment()).commit();
        }
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
