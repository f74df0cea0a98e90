/*
 * Shows one year's meeting schedule as a paged two-column grid, with a month timeline drawn down
 * its left edge. initData builds the request parameters from the launching intent and loads page
 * 1. Pull-to-refresh resets to page 1 and load-more moves to the next page, and both go through
 * loadDatas. Each successful page passes through analysisList, which adds a filler item when a
 * month ends mid-row and flags month-header items. TimeLineDecoration reads each item view's
 * Integer tag to make room above header rows and to draw the line, dots and month labels. The page
 * index, mParams, lastMonth and init are shared by these paths, and the grouping state is reset
 * whenever page 1 arrives.
 */
package com.solbevel.newmaterial.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.MeetingGrid2Adapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.CornersView;
import com.solbevel.newmaterial.view.StateLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全年排期
 */
public class MeetingYearActivity extends BaseActivity{
    private StateLayout stateLayout;
    private MeetingGrid2Adapter homeMeetingAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 1-based page number sent as pageindex. When a later page fails it is stepped back by one, so
     * the next load-more asks for the same page again.
     */
    private int mCurrentPageindex = 1;
    /**
     * Created in initData. The refresh and load-more listeners write pageindex into it, so they
     * depend on initData having run first.
     */
    private HashMap<String, Object> mParams;
    /**
     * Month of the last item appended to the adapter. A value of 0 means nothing has been appended
     * since the last page-1 reset.
     */
    private int lastMonth;
    /**
     * Set right after an item is flagged as the first of a new month, so the next item is flagged
     * as well. Together the two flags mark both cells of a month's first grid row.
     */
    private boolean init;
    private boolean first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_year);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("全年排期");
        setRightButtonDrawable(R.drawable.icon_share_black,"分享");
        stateLayout = ((StateLayout) findViewById(R.id.stateLayout));
        stateLayout.setState(1);
        smartRefreshLayout = ((SmartRefreshLayout) findViewById(R.id.smartRefreshLayout));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so loadDatas clears the adapter and the
                // month-grouping state before adding rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadDatas();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advanced before the request is sent; loadDatas undoes this if the page fails.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadDatas();
            }
        });
        RecyclerView recyclerView =  ((RecyclerView) findViewById(R.id.recyclerView));
        // 创建VirtualLayoutManager对象
        // 这里要传入Context以及VirtualLayoutManager对象
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        // 使用这个LayoutManager创建DelegateAdapter
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);

        // Two columns with a 10dp gap between rows and columns. The 30dp left padding leaves a
        // strip for the decoration's line at 15dp and its month label starting at 30dp.
        int margin10 = ScreenUtils.dpToPxInt(mContext, 10);
        GridLayoutHelper gridLayoutHelper2 = new GridLayoutHelper(2);
        gridLayoutHelper2.setBgColor(Color.WHITE);
        gridLayoutHelper2.setGap(margin10);
        gridLayoutHelper2.setPaddingTop(margin10);
        gridLayoutHelper2.setPaddingRight(margin10);
        gridLayoutHelper2.setMarginBottom(margin10 * 3);
        gridLayoutHelper2.setAutoExpand(false);
        gridLayoutHelper2.setPaddingLeft(ScreenUtils.dpToPxInt(mContext, 30));
        homeMeetingAdapter = new MeetingGrid2Adapter(mContext,gridLayoutHelper2);
        homeMeetingAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting investmentMeeting) {
                // Items with id 0 open nothing. Otherwise the id is passed to the detail screen as
                // a string extra.
                if (investmentMeeting.getId() != 0){
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    intent.putExtra("id", investmentMeeting.getId() + "");
                    startActivity(intent);
                }
            }
        });
        delegateAdapter.addAdapter(homeMeetingAdapter);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(new TimeLineDecoration(mContext));
    }

    @Override
    protected void initData() {
        // category falls back to 0 when absent, and year is sent exactly as received, which is
        // null if the extra is missing.
        int category = getIntent().getIntExtra("category", 0);
        String year = getIntent().getStringExtra("KEY_YEAR");
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        // This page size must agree with the literal 40 in loadDatas that decides whether more
        // pages exist.
        mParams.put("pagesize", 40);
        mParams.put("year", year);
        mParams.put("category_id", category);
        mParams.put("sort_type", 1);
        loadDatas();
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.nav_right_button){
            HashMap<String, Object> shareMap = new HashMap<>();
            shareMap.put("channel","全年排期");
            shareMap.put("category",getIntent().getIntExtra("category", 0));
            ShareUtils.getInstance(mContext).shareListCommon(shareMap);
        }
    }

    /**
     * Posts mParams as an encrypted map to the meeting list URL and parses the reply as a
     * BaseResult holding a list of InvestmentMeeting. Only status 1 is treated as data.
     */
    private void loadDatas(){
        final RequestJavaBean request = new RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>>(
                UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext,0 , request, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> baseResult = response.get();
                if (baseResult.getStatus() == 1){
                    ArrayList<InvestmentMeeting> mHomeMeetings = baseResult.getDs();
                    // Page 1 replaces everything: it sets the empty or content state, clears the
                    // adapter, and resets lastMonth and init so the first month of the new data
                    // gets a header.
                    if (mCurrentPageindex == 1) {
                        if (mHomeMeetings.size() == 0){
                            stateLayout.setState(2);
                        }else {
                            //有数据
                            stateLayout.setState(0);
                        }
                        homeMeetingAdapter.clear();
                        lastMonth = 0;
                        init = false;
                    }
                    analysisList(mHomeMeetings);
                    // A page shorter than 40 rows is taken as the last one. For example, 25 rows
                    // turns load-more off, while exactly 40 keeps it on.
                    if (mHomeMeetings.size() < 40){
                        smartRefreshLayout.setEnableLoadmore(false);
                    }else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                } else if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                // Both finish calls run whichever gesture started the load, so neither indicator
                // is left spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }

    /**
     * Appends one page to the adapter while continuing the month grouping from the previous page
     * through lastMonth and init.
     */
    private void analysisList(ArrayList<InvestmentMeeting> list){
        if (list != null && list.size() > 0){
            for (InvestmentMeeting investmentMeeting : list){
                if (lastMonth != 0 && lastMonth != investmentMeeting.getMonth()){
                    // A month change with an odd item count means the old month ended in the left
                    // column. A filler item carrying the old month pushes the new month onto a new
                    // row. Example: after three March items the size is 3, the filler makes it 4,
                    // and April's first item starts in the left column.
                    if (homeMeetingAdapter.getDatas().size() % 2 == 1){
                        //最后一个为单数 换月默认填充对象
                        homeMeetingAdapter.addDataOnly(new InvestmentMeeting().setMonth(lastMonth));
                    }
                }
                // Trace for months 3,3,3,4,4 after a reset. The first 3 is flagged and sets init.
                // The second 3 is flagged through init, and the third is not flagged. The first 4
                // is flagged and sets init, and the second 4 is flagged through init.
                if (init){
                    investmentMeeting.setMonthHeader(true);
                    init = false;
                }
                //换月设为月头
                if (lastMonth != investmentMeeting.getMonth() && !init){
                    investmentMeeting.setMonthHeader(true);
                    init = true;
                }else {
                    init = false;
                }
                homeMeetingAdapter.addDataOnly(investmentMeeting);
                lastMonth = investmentMeeting.getMonth();
            }
            // Rows are added without per-item notifications and the list is refreshed once. A null
            // or empty page changes nothing here.
            homeMeetingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws the timeline over the grid. Only CornersView children take part, and each must carry
     * an Integer tag: above 0 it is read as a month number and marks a header row.
     */
    private class TimeLineDecoration extends RecyclerView.ItemDecoration{
        private Paint mPaint = new Paint();
        private Paint circlePaint;
        private Paint textPaint;

        public TimeLineDecoration(Context context) {
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(ScreenUtils.dpToPx(mContext, 1));
            mPaint.setColor(Color.parseColor("#D8D8D8"));
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(Color.parseColor("#05D157"));
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.parseColor("#333333"));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(ScreenUtils.sp2PxInt(mContext, 15));
            textPaint.setFakeBoldText(true);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The 40dp top offset on header rows is the space where onDrawOver places the dot and
            // month label.
            if (view instanceof CornersView) {
                //view的tag大于0为月头
                int position = (Integer) view.getTag();
                if (position > 0) {
                    outRect.top = ScreenUtils.dpToPxInt(mContext, 40);
                }else {
                    outRect.setEmpty();
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            final int childCount = parent.getChildCount();
            int lineCount = 0;
            // lineCount counts only CornersView children among the attached views, and even counts
            // are treated as left-column cells, where the line is drawn.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (child instanceof CornersView){
                    //两列，画奇数部分
                    if (lineCount % 2 == 0){
                        float x = ScreenUtils.dpToPx(mContext, 15);
                        //向上多画20
                        c.drawLine(x, child.getTop() - ScreenUtils.dpToPx(mContext, 20), x, child.getBottom(), mPaint);
                        int tag = (int)child.getTag();
                        if (tag > 0){
                            //月头
                            float y = child.getTop() - ScreenUtils.dpToPx(mContext, 20);
                            // The extra segment runs from 50dp above the cell (the 40dp offset
                            // plus the 10dp grid gap) down to the dot, joining it to the previous
                            // row's line.
                            if (lineCount != 0){
                                //不是第一个 画停顿竖线
                                c.drawLine(x, child.getTop() - ScreenUtils.dpToPx(mContext, 40) - ScreenUtils.dpToPx(mContext, 10), x, child.getTop() - ScreenUtils.dpToPx(mContext, 20), mPaint);
                            }
                            // The paint is shared between draws. A 6dp circle at alpha 40 makes a
                            // faint ring, then alpha goes back to 255 for the solid 4dp dot,
                            // leaving the paint opaque for later calls.
                            circlePaint.setAlpha(40);
                            c.drawCircle(x, y, ScreenUtils.dpToPx(mContext, 6),circlePaint);
                            circlePaint.setAlpha(255);
                            c.drawCircle(x, y, ScreenUtils.dpToPxInt(mContext, 4),circlePaint);

                            // The label starts at 30dp, level with the grid's left padding. Its
                            // baseline sits 5dp below the dot centre so the text lines up roughly
                            // with the dot.
                            c.drawText(tag + "月", ScreenUtils.dpToPx(mContext, 30), y + ScreenUtils.dpToPx(mContext, 5), textPaint);
                        }
                    }
                    lineCount++;
                }
            }
        }
    }


}
