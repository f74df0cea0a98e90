/*
 * Hosts two bottom tabs through TabFragmentUtil with the navigation bar hidden. initView turns
 * keyPosition into a pending contactChildTab, binds the chat and contact tab views to their
 * fragments, recolors tab labels on each tab click, and opens the contact tab only when a child
 * tab is pending. The contact fragment later calls changeTab, which hands it that child tab once
 * and resets the field to -1. onAttachFragment gives both fragments one shared listener whose
 * back() finishes this activity.
 */
package com.solbevel.newmaterial.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.WeiboBaseActivity;
import com.solbevel.newmaterial.fragment.WeiboChatFragment;
import com.solbevel.newmaterial.fragment.WeiboContactFragment;
import com.solbevel.newmaterial.utils.TabFragmentUtil;

/**
 * 人脉主页：底部标签“好友”(WeiboChatFragment)和“通讯录”(WeiboContactFragment)。
 * keyPosition 0 好友，1 通讯录(主页)，2 通讯录(我的通讯录)；两个 Fragment 的返回按钮都关闭本页。
 */
public class WeiboMainActivity extends WeiboBaseActivity {

    /**
     * Fragment 标题栏返回按钮的回调
     */
    public interface OnBackClickListen {
        void back();
    }

    public static final int POSITION_CHAT = 0;
    public static final int POSITION_CONTACT = 1;
    public static final int POSITION_CONTACT_MINE = 2;

    /**
     * Only the views listed here are recolored by the tab click listener, so a new tab must be
     * added here as well as bound below.
     */
    private final int[] tabIds = {R.id.tabChatTv, R.id.tabContactTv};

    private TabFragmentUtil tabFragmentUtil;
    /**
     * 通讯录页要选中的子标签(0 主页，1 我的通讯录)，由通讯录页 onResume 时通过 changeTab 取用；-1 表示不用切换
     */
    private int contactChildTab = -1;

    /**
     * One instance serves both fragments; calling back() from either finishes the whole activity.
     */
    private final OnBackClickListen backClickListen = new OnBackClickListen() {
        @Override
        public void back() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_main);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        int position = getIntent().getIntExtra("keyPosition", POSITION_CHAT);
        // For example keyPosition 2 sets contactChildTab to 1; keyPosition 0, or any value other
        // than 1 and 2, leaves it at -1 and the chat tab opens.
        if (position == POSITION_CONTACT) {
            contactChildTab = 0;
        } else if (position == POSITION_CONTACT_MINE) {
            contactChildTab = 1;
        }

        tabFragmentUtil = new TabFragmentUtil(this).bindContainer(R.id.weibo_container);
        tabFragmentUtil.setOnTabClickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int id : tabIds) {
                    TextView tab = (TextView) findViewById(id);
                    // Selected labels take colorPrimary and every other label the grey #666666.
                    tab.setTextColor(tab.isSelected() ? getResources().getColor(R.color.colorPrimary) : Color.parseColor("#666666"));
                }
            }
        });
        tabFragmentUtil.bindTab(R.id.tabChatTv, WeiboChatFragment.class)
                .bindTab(R.id.tabContactTv, WeiboContactFragment.class);
        // A pending child tab (0 or 1) selects the contact tab at position 1; -1 selects the chat
        // tab at position 0.
        tabFragmentUtil.performClickByPosition(contactChildTab == -1 ? 0 : 1);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 两个标签页的返回按钮交给本页处理
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof WeiboChatFragment) {
            ((WeiboChatFragment) fragment).setBackClickListen(backClickListen);
        } else if (fragment instanceof WeiboContactFragment) {
            ((WeiboContactFragment) fragment).setBackClickListen(backClickListen);
        }
    }

    /**
     * 通讯录页显示时调用：按 keyPosition 选中它的子标签(只切换一次)
     */
    public void changeTab() {
        if (contactChildTab == -1) {
            return;
        }
        // Only the contact fragment consumes the pending value; if another tab is current,
        // contactChildTab stays set for a later call.
        Fragment fragment = tabFragmentUtil.getCurrentFragment();
        if (fragment instanceof WeiboContactFragment) {
            ((WeiboContactFragment) fragment).changeSelectTab(contactChildTab);
            // Cleared after use so a later resume of the contact page does not force the child tab
            // again.
            contactChildTab = -1;
        }
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
