/*
 * Hosts a two-page tabbed screen: a home page and a mine page held in mFragments, shown by a
 * ViewPager bound to a SlidingTabLayout. The inner adapter reads mFragments and mTitles by the
 * same index. The add button opens a popup whose titles start the friend-add, contact-create or
 * WeiboEditActivity screens, and back calls an injected listener. On every resume it asks the host
 * WeiboMainActivity to changeTab, and the host can move the pager through changeSelectTab.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ContactAddFriendCategoryActivity;
import com.solbevel.newmaterial.activity.ContactCreateActivity;
import com.solbevel.newmaterial.activity.WeiboEditActivity;
import com.solbevel.newmaterial.activity.WeiboMainActivity;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.utils.PopMenuUtils;

import java.util.ArrayList;

public class WeiboContactFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "WeiboContactFragment";

    /**
     * Holds the page fragments that the adapter hands out by index; they are added in initView.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * getPageTitle reads this in step with mFragments, so each added fragment needs a title here
     * or its index throws ArrayIndexOutOfBoundsException.
     */
    private final String[] mTitles = {"主页", "我的通讯录"};

    private SlidingTabLayout slidingTabLayout;
    ViewPager mViewPager;
    private HomePagePagerAdapter homePagePagerAdapter;

    private WeiboMainActivity.OnBackClickListen backClickListen;

    private int[] popIconRes = new int[]{R.drawable.icon_contact_add_friend, R.drawable.icon_contact_create, R.drawable.icon_contact_topic};
    private String[] popTitles = new String[]{"添加好友", "创建通讯录", "小组"};
    /**
     * Matches the same literals as popTitles, so a renamed title loses its action. The array order
     * also pairs each title with its popIconRes icon.
     */
    private PopMenuUtils.PopItemClickListener popItemClickListener = new PopMenuUtils.PopItemClickListener() {
        @Override
        public void onItemClick(String itemTitle) {
            if ("添加好友".equals(itemTitle)) {
                startActivity(new Intent(mContext, ContactAddFriendCategoryActivity.class));
            } else if ("创建通讯录".equals(itemTitle)) {
                startActivity(new Intent(mContext, ContactCreateActivity.class).putExtra("keyType", 2));
            } else if ("小组".equals(itemTitle)) {
                startActivity(new Intent(mContext, WeiboEditActivity.class));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weibo_contact, null);
    }

    @Override
    protected void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        slidingTabLayout = view.findViewById(R.id.slidingTabLayout);
        mFragments.add(new WeiboContactHomeFragment());
        mFragments.add(new WeiboContactMineragment());
        homePagePagerAdapter = new HomePagePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(homePagePagerAdapter);
        slidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void bindEvent(View contentView) {
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);
        contentView.findViewById(R.id.iv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                PopMenuUtils.getInstance().showCommonRightPop(mContext, view, popIconRes, popTitles, popItemClickListener);
                break;
            case R.id.iv_back:
                if (backClickListen != null) {
                    backClickListen.back();
                }
                break;
            default:
                break;
        }
    }

    /**
     * mViewPager is null until initView runs, so an early call is ignored; ViewPager clamps an
     * out-of-range position to its first or last page.
     */
    public void changeSelectTab(int position) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void setBackClickListen(WeiboMainActivity.OnBackClickListen backClickListen) {
        this.backClickListen = backClickListen;
    }

    /**
     * The cast assumes the host is WeiboMainActivity; any other host throws ClassCastException on
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((WeiboMainActivity)getActivity()).changeTab();
    }

    @Override
    protected void initData() {

    }

    public class HomePagePagerAdapter extends FragmentStatePagerAdapter {
        public HomePagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Returns the held instance rather than a new one, so the same fragment objects back the
         * pages for the adapter's whole life.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Compares against the fragment's own view, which is the view destroyItem removes from
            // the container.
            return view == ((Fragment) object).getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment f = (Fragment) object;
            container.removeView(f.getView());
        }
    }
}
