/*
 * Hosts three web pages as swipeable tabs and opens on the tab whose index arrives in the
 * arguments under KEY_POSITION_SECOND. The back icon finishes the host activity.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseFragment;

public class YunzanhuiCmfFragment extends BaseFragment {

    private ViewPager viewPager;
    private CommonViewPagerFragmentAdapter fragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yuan_zanhui, null);
    }

    @Override
    protected void initView(View rootView) {
        setPaddingSmart();
        SlidingTabLayout tabLayout = mView.findViewById(R.id.tabLayout);
        viewPager = mView.findViewById(R.id.viewPager);
        fragmentAdapter = new CommonViewPagerFragmentAdapter(getChildFragmentManager());
        // Each page is a CommonWebViewFragment created from a title string. The order of these
        // calls sets the indices 0 to 2 that the position argument selects.
        fragmentAdapter.addFragment(CommonWebViewFragment.create("2021CMF展会主页"), "2021CMF展会");
        fragmentAdapter.addFragment(CommonWebViewFragment.create("2022CMF展会主页"), "2022CMF展会");
        fragmentAdapter.addFragment(CommonWebViewFragment.create("2023CMF展会主页"), "2023CMF展会");
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setViewPager(viewPager);

        // getArguments must be non-null here. A missing key yields 0, the first tab, and ViewPager
        // clamps an out-of-range index, so 5 opens the last tab.
        int urlPosition = getArguments().getInt("KEY_POSITION_SECOND");
        viewPager.setCurrentItem(urlPosition);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent(View rootView) {
        mView.findViewById(R.id.backCurrentIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
}
