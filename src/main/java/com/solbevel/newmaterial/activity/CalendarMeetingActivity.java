/*
 * Shows meeting calendars as twelve month tabs for one year, each tab a MeetingFragmentNew built
 * with the year and a 1-based month. initView builds the pager and tabs, opens on the current
 * month, and keeps the banner image in step with the selected page. The year buttons change mYear,
 * update the title and post a YearEvent on RxBus, because the fragments were created with the
 * starting year only. bindEvent routes the back and share buttons to onClickEvent.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.CommonViewPagerFragmentAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.YearEvent;
import com.solbevel.newmaterial.fragment.MeetingFragmentNew;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ShareUtils;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarMeetingActivity extends BaseActivity {

    private TextView timeTitleTv;
    /**
     * Starts at the current year; only jianTime and jiaTime change it afterwards.
     */
    private int mYear;
    private ImageView bannerIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_main);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setNavigationBarVisible(false);
        timeTitleTv = findViewById(R.id.timeTitleTv);
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        mYear = ca.get(Calendar.YEAR); //获取年份
        timeTitleTv.setText(mYear + "年");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(
                getSupportFragmentManager());
        // Fragment months are 1-based, so the tab at index i holds month i + 1.
        adapter.addFragment(MeetingFragmentNew.create(mYear, 1), "1月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 2), "2月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 3), "3月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 4), "4月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 5), "5月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 6), "6月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 7), "7月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 8), "8月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 9), "9月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 10), "10月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 11), "11月");
        adapter.addFragment(MeetingFragmentNew.create(mYear, 12), "12月");

        viewPager.setAdapter(adapter);
        SlidingTabLayout stl = (SlidingTabLayout) findViewById(R.id.tabLayout);
        // Tab padding for the sliding tab strip, which is bound to the pager so tab taps and
        // swipes stay in sync.
        stl.setTabPadding(10);
        stl.setViewPager(viewPager);
        bannerIv = findViewById(R.id.bannerIv);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change, by swipe or tab tap, swaps the banner for that month.
                setBannerImag(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Calendar.MONTH is zero-based and matches the page index directly. For example, March
        // gives 2, which selects the "3月" tab and the month_3 banner. The banner is set by hand
        // here as well as by the page listener.
        int currentMonth = ca.get(Calendar.MONTH);
        viewPager.setCurrentItem(currentMonth);
        setBannerImag(currentMonth);
    }

    /**
     * Maps a zero-based page index to its month banner; any value outside 0 to 11 leaves the
     * banner unchanged.
     */
    private void setBannerImag(int month) {
        switch (month) {
            case 0:
                bannerIv.setImageResource(R.drawable.month_1);
                break;
            case 1:
                bannerIv.setImageResource(R.drawable.month_2);
                break;
            case 2:
                bannerIv.setImageResource(R.drawable.month_3);
                break;
            case 3:
                bannerIv.setImageResource(R.drawable.month_4);
                break;
            case 4:
                bannerIv.setImageResource(R.drawable.month_5);
                break;
            case 5:
                bannerIv.setImageResource(R.drawable.month_6);
                break;
            case 6:
                bannerIv.setImageResource(R.drawable.month_7);
                break;
            case 7:
                bannerIv.setImageResource(R.drawable.month_8);
                break;
            case 8:
                bannerIv.setImageResource(R.drawable.month_9);
                break;
            case 9:
                bannerIv.setImageResource(R.drawable.month_10);
                break;
            case 10:
                bannerIv.setImageResource(R.drawable.month_11);
                break;
            case 11:
                bannerIv.setImageResource(R.drawable.month_12);
                break;
        }
    }

    @Override
    protected void bindEvent() {
        // Both buttons use this activity as their listener, and the clicks arrive in onClickEvent.
        findViewById(R.id.back_current).setOnClickListener(this);
        findViewById(R.id.rightIconCurrent).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Takes the clicked View so it can serve as a click handler; it moves back one year and
     * notifies subscribers with the new year.
     */
    public void jianTime(View view) {
        mYear -= 1;
        timeTitleTv.setText(mYear + "年");
        RxBus.getDefault().post(new YearEvent(mYear));
    }

    /**
     * Moves forward one year; the tabs and selected page stay the same, and only subscribers to
     * YearEvent see the change.
     */
    public void jiaTime(View view) {
        mYear += 1;
        timeTitleTv.setText(mYear + "年");
        RxBus.getDefault().post(new YearEvent(mYear));
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back_current:
                finish();
                break;
            case R.id.rightIconCurrent:
                // The share call gets a map whose "channel" entry names this calendar.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("channel", "会议日历");
                ShareUtils.getInstance(mContext).shareListCommon(map);
                break;
        }

    }
}
