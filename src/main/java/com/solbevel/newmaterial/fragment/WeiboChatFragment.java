/*
 * Builds a contacts screen: four child fragments in a ViewPager linked to a TabLayout, an add
 * button opening a popup menu whose titles launch friend-add or contact-create activities, and a
 * back button that calls the registered back listener or finishes the host activity. The host
 * injects that listener through setBackClickListen. A separate tag-based path swaps the same kinds
 * of child fragments into containerFl. It hides every known tag in one transaction, then shows or
 * adds the chosen fragment.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.ContactAddFriendCategoryActivity;
import com.solbevel.newmaterial.activity.ContactCreateActivity;
import com.solbevel.newmaterial.activity.WeiboMainActivity;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.utils.PopMenuUtils;

public class WeiboChatFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = WeiboChatFragment.class.getSimpleName();

    /**
     * Optional; when it is null the back button finishes the host activity instead (see onClick).
     */
    private WeiboMainActivity.OnBackClickListen backClickListen;

    private int[] popIconRes = new int[]{R.drawable.icon_contact_add_friend, R.drawable.icon_contact_create};
    /**
     * Paired with popIconRes by index, and popItemClickListener matches these same literals, so a
     * title changed here without the same change there leaves that menu item doing nothing.
     */
    private String[] popTitles = new String[]{"添加好友", "创建通讯录"};

    private PopMenuUtils.PopItemClickListener popItemClickListener = new PopMenuUtils.PopItemClickListener() {
        @Override
        public void onItemClick(String itemTitle) {
            if ("添加好友".equals(itemTitle)) {
                startActivity(new Intent(mContext, ContactAddFriendCategoryActivity.class));
            } else if ("创建通讯录".equals(itemTitle)) {
                startActivity(new Intent(mContext, ContactCreateActivity.class).putExtra("keyType", 2));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_chat, container, false);
    }

    @Override
    protected void initView(View view) {
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("我的好友"));
        tabLayout.addTab(tabLayout.newTab().setText("添加好友"));
        tabLayout.addTab(tabLayout.newTab().setText("可能认识"));
        tabLayout.addTab(tabLayout.newTab().setText("感兴趣的人"));

        ViewPager viewPager = view.findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getChildFragmentManager());
        adapter.addFragment(new ContactFriendsFragment(), "我的好友");
        adapter.addFragment(new ContactAddFriendCategoryFragment(), "添加好友");
        // The two ContactAddFriendFragment pages differ only by the create argument: 2 for "可能认识"
        // and 1 for "感兴趣的人", the same keyType values that changeFragment puts in its bundles.
        adapter.addFragment(ContactAddFriendFragment.create(2), "可能认识");
        adapter.addFragment(ContactAddFriendFragment.create(1), "感兴趣的人");
        viewPager.setAdapter(adapter);
        // setupWithViewPager removes the tabs added above and rebuilds one tab per adapter page,
        // so the tab order follows the addFragment calls.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void bindEvent(View contentView) {
        contentView.findViewById(R.id.addIv).setOnClickListener(this);
        contentView.findViewById(R.id.currentBackIv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addIv:
                PopMenuUtils.getInstance().showCommonRightPop(mContext, v, popIconRes, popTitles, popItemClickListener);
                break;
            case R.id.currentBackIv:
                if (backClickListen != null) {
                    backClickListen.back();
                } else {
                    // With no listener set, the back button closes the whole host screen; this
                    // relies on mContext being an Activity.
                    mContext.finish();
                }
                break;
        }
    }

    /**
     * Positions are 1-based, 1 to 4 in the same order as the tabs. Every known child is queued for
     * hiding first. Any other position never reaches showFragment, so the transaction is never
     * committed and nothing is hidden.
     */
    private void changeFragment(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);

        Bundle bundle;

        switch (position) {
            //我的好友
            case 1:
                showFragment(transaction, ContactFriendsFragment.class, null, "ContactFriendsFragment");
                break;

            //添加好友
            case 2:
                showFragment(transaction, ContactAddFriendCategoryFragment.class, null, "ContactAddFriendCategoryFragment");
                break;

            //可能认识
            case 3:
                bundle = new Bundle();
                bundle.putInt("keyType", 2);
                // The tag ends in the keyType so the two ContactAddFriendFragment instances are
                // found separately; one shared tag would show the wrong page.
                showFragment(transaction, ContactAddFriendFragment.class, bundle, "ContactAddFriendFragment2");
                break;

            //感兴趣的人
            case 4:
                bundle = new Bundle();
                bundle.putInt("keyType", 1);
                showFragment(transaction, ContactAddFriendFragment.class, bundle, "ContactAddFriendFragment1");
                break;
        }
    }

    /**
     * Reuses the fragment with this tag, or creates one by reflection (this needs a public
     * no-argument constructor), sets the bundle and adds it to containerFl. The commit also
     * applies the hides queued by the caller. If newInstance throws, the exception is only printed
     * and nothing is committed.
     */
    private void showFragment(FragmentTransaction transaction, Class fragmentClass, Bundle bundle, String fragmentTag) {
        Fragment fragment = null;
        try {
            fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null) {
                transaction.show(fragment).commit();
            } else {
                fragment = (Fragment) fragmentClass.newInstance();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                transaction.add(R.id.containerFl, fragment, fragmentTag).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当fragment已被实例化，就隐藏起来
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        hideFragmentByTag(transaction, "ContactFriendsFragment");
        hideFragmentByTag(transaction, "ContactAddFriendCategoryFragment");
        hideFragmentByTag(transaction, "ContactAddFriendFragment2");
        hideFragmentByTag(transaction, "ContactAddFriendFragment1");
    }

    /**
     * Skips tags with no fragment yet and fragments already hidden, so the transaction only holds
     * real changes.
     */
    private void hideFragmentByTag(FragmentTransaction transaction, String fragmentTag) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            if (!fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
    }

    public void setBackClickListen(WeiboMainActivity.OnBackClickListen backClickListen) {
        this.backClickListen = backClickListen;
    }
}
