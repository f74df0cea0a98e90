// Stand-in for FlycoTabLayout's com.flyco.tablayout.SlidingTabLayout: a scrolling row of tabs, one per page of the
// bound ViewPager, titled by its adapter's getPageTitle. A tap selects the page; the selected tab is highlighted.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabs;
    private ViewPager viewPager;
    private float tabPaddingDp = 20;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Left and right padding of each tab, in dp. */
    public void setTabPadding(float padding) {
        tabPaddingDp = padding;
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.getChildCount(); i++) tabs.getChildAt(i).setPadding(px, 0, px, 0);
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        tabs.removeAllViews();
        // A missing adapter gives no tabs here, where FlycoTabLayout throws IllegalStateException
        // for a null ViewPager or adapter.
        int count = vp.getAdapter() == null ? 0 : vp.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = vp.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setTabPadding(tabPaddingDp);
        vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener);
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            // Colours are fixed here; the library reads them from its tl_textSelectColor and
            // tl_textUnselectColor attributes, and it also draws an indicator.
            tab.setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }
}
