/*
 * Backs a ViewPager with fragments and titles registered through addFragment. Each call appends to
 * both private lists, so they always have the same length, and the title at position n always
 * belongs to the fragment at position n.
 */
package com.solbevel.newmaterial.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 Fragment 分页适配器：按 addFragment 的顺序排页，标题供 TabLayout/SlidingTabLayout 读取
 */
public class CommonViewPagerFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public CommonViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not notify any observers itself. Call it before the adapter is attached, or call
     * notifyDataSetChanged afterwards.
     */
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
        // Returns the title registered together with the fragment at the same position.
        return mTitles.get(position);
    }
}
