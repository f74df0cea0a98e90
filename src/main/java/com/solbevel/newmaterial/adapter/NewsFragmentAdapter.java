/*
 * Serves a caller-built list of fragments and titles to a ViewPager. addFragment appends to both
 * lists in step, so index i gives page i and its title, and the page count comes from the fragment
 * list. Pages must be added before the adapter is attached, because nothing here notifies the
 * pager of later additions.
 */
package com.solbevel.newmaterial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页各栏目的页面：按 addFragment 的顺序排列，标题给 TabLayout 用。
 * 栏目变化时页面会新建一个 adapter，用 StatePager 让旧页面随旧 adapter 一起移除
 */
public class NewsFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public NewsFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
