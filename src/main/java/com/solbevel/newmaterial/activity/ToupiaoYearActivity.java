/*
 * Shows a paged list of vote items for the year passed in the intent, drawn as a vertical timeline
 * grouped by month. Pull-to-refresh and load-more both change the shared request map `mParams` and
 * call `loadDatas`, which posts it and either replaces the list (page 1) or appends to it. Before
 * items reach the adapter, `analysisList` flags the first item of each month as a header.
 * `TimeLineDecoration` then reads each row's tag to reserve space above header rows and to draw
 * the line, dots and month labels.
 */
package com.solbevel.newmaterial.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.ToupiaoAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ToupiaoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.view.StateLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全年排期
 */

public class ToupiaoYearActivity extends BaseActivity {

    /**
     * Month of the last item seen by `analysisList`, carried across pages and reset to 0 on a
     * fresh first page, so the first item with a positive month always becomes a header.
     */
    private int lastMonth;

    private SmartRefreshLayout smartRefreshLayout;
    private StateLayout stateLayout;
    private ToupiaoAdapter toupiaoAdapter;

    /**
     * 1-based page number of the latest request: refresh resets it to 1, load-more increments it,
     * and a failed load rolls it back.
     */
    private int mCurrentPageindex = 1;
    /**
     * Request body shared by every load; created in `initData`, so the paging listeners rely on it
     * existing before any refresh or load-more fires.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_year);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("全年排期");
        setRightButtonDrawable(R.drawable.icon_share_black, "分享");
        stateLayout = (StateLayout) findViewById(R.id.stateLayout);
        stateLayout.setState(1);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }
        });
        // Refresh restarts from page 1 and load-more asks for the next page, writing the page
        // number into `mParams` before each request.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadDatas();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadDatas();
            }
        });
        VirtualLayoutManager virtualLayoutManager;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        // With space = 10dp, rows get 10dp top and right padding, a 30dp bottom margin and a 30dp
        // left padding; that left room holds the timeline drawn at x = 15dp and month labels
        // starting at x = 30dp.
        int space = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(space);
        linearLayoutHelper.setBgColor(Color.WHITE);
        linearLayoutHelper.setPaddingTop(space);
        linearLayoutHelper.setPaddingRight(space);
        linearLayoutHelper.setMarginBottom(space * 3);
        linearLayoutHelper.setPaddingLeft(ScreenUtils.dpToPxInt(mContext, 30));
        toupiaoAdapter = new ToupiaoAdapter(mContext, linearLayoutHelper);
        delegateAdapter.addAdapter(toupiaoAdapter);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(new TimeLineDecoration(mContext));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // The year goes into the request as received; "pagesize" 40 must match the 40 used in the
        // end-of-list check in `loadDatas`.
        String year = getIntent().getStringExtra("KEY_YEAR");
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", 40);
        mParams.put("year", year);
        mParams.put("sort_type", 1);
        loadDatas();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_button:
                // A local map that shadows the field; sharing sends only a channel name, not the
                // loaded list.
                HashMap<String, Object> mParams = new HashMap<>();
                mParams.put("channel", "全年投票");
                ShareUtils.getInstance(mContext).shareListCommon(mParams);
                break;
        }
    }

    private void loadDatas() {
        // Posts the encrypted `mParams` and parses the reply as a `BaseResult` wrapping a list of
        // `ToupiaoBean`; both callbacks first stop the refresh and load-more indicators.
        RequestJavaBean request = new RequestJavaBean<BaseResult<ArrayList<ToupiaoBean>>>(UrlConstants.GET_TOUPIAO_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<ToupiaoBean>>>() {}.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ToupiaoBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ToupiaoBean>>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                BaseResult<ArrayList<ToupiaoBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ToupiaoBean> list = result.getDs();
                    // A page-1 reply replaces the list: choose the empty or content state by size,
                    // clear old rows, and restart month tracking.
                    if (mCurrentPageindex == 1) {
                        if (list.size() == 0) {
                            stateLayout.setState(2);
                        } else {
                            stateLayout.setState(0);
                        }
                        toupiaoAdapter.clear();
                        // a fresh first page starts the month headers anew
                        lastMonth = 0;
                    }
                    // Header flags are set before the items reach the adapter so rows bind with
                    // them already in place.
                    analysisList(list);
                    toupiaoAdapter.addData(list);
                    // A full page of 40 suggests more data and keeps load-more on; e.g. 23 items
                    // means the last page, so load-more is turned off.
                    if (list.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                } else {
                    // A non-1 status is treated like a network failure.
                    handleLoadFailure();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ToupiaoBean>>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                handleLoadFailure();
            }
        }, true, false);
    }

    /**
     * Undoes the page increment so the next load-more asks for the same page again, e.g. page 3
     * fails → index 2, next load-more requests 3. On page 1 the error state is shown only when
     * nothing is listed.
     */
    private void handleLoadFailure() {
        if (mCurrentPageindex > 1) {
            mCurrentPageindex--;
            mParams.put("pageindex", mCurrentPageindex);
        } else if (toupiaoAdapter.getItemCount() == 0) {
            stateLayout.setState(4);
        }
    }

    /**
     * Marks an item as a header when its month differs from the previous item's. Example:
     * lastMonth 0 and months [3,3,4] flags the first 3 and the 4; a next page [4,5] then flags
     * only the 5.
     */
    private void analysisList(ArrayList<ToupiaoBean> list) {
        if (list != null && list.size() > 0) {
            for (ToupiaoBean bean : list) {
                if (lastMonth != bean.getMonth()) {
                    bean.setMonthHeader(true);
                }
                lastMonth = bean.getMonth();
            }
        }
    }

    /**
     * Draws the timeline over the list and makes room above month-header rows; it expects each
     * `LinearLayout` row's tag to hold an Integer month, where a positive value marks a header.
     */
    private class TimeLineDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private Paint circlePaint, textPaint;

        public TimeLineDecoration(Context context) {
            mPaint = new Paint();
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
            // Header rows get a 40dp gap on top for the dot and label; other rows get no offset. A
            // null or non-Integer tag would throw on the cast.
            if (view instanceof LinearLayout) {
                Object obj = view.getTag();
                int month = (int)obj;
                if (month > 0) {
                    outRect.top = ScreenUtils.dpToPxInt(mContext, 40);
                } else {
                    outRect.setEmpty();
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            float left = 0, right = 0;
            int count = parent.getChildCount();
            int index = 0;
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof LinearLayout) {
                    // Equal left and right x values make every segment vertical at 15dp.
                    left = ScreenUtils.dpToPx(mContext, 15);
                    right = ScreenUtils.dpToPx(mContext, 15);
                    // Each row's segment runs from 20dp above its top (the dot's centre for
                    // headers) down to its bottom.
                    c.drawLine(left, child.getTop() - ScreenUtils.dpToPx(mContext, 20), right, child.getBottom(), mPaint);
                    int month = (int)child.getTag();
                    if (month > 0) {
                        // The dot sits at the middle of the 40dp header gap.
                        float y = child.getTop() - ScreenUtils.dpToPx(mContext, 20);
                        // Every visible row but the topmost also gets a segment from 50dp to 20dp
                        // above its top, joining the line from the row above to this dot.
                        if (index != 0) {
                            c.drawLine(left, child.getTop() - ScreenUtils.dpToPx(mContext, 40) - ScreenUtils.dpToPx(mContext, 10),
                                    right, child.getTop() - ScreenUtils.dpToPx(mContext, 20), mPaint);
                        }
                        // A faint 6dp halo is drawn first, then a solid 4dp dot on top; alpha is
                        // reset to 255 so the solid dot is opaque.
                        circlePaint.setAlpha(40);
                        c.drawCircle(left, y, ScreenUtils.dpToPx(mContext, 6), circlePaint);
                        circlePaint.setAlpha(255);
                        c.drawCircle(left, y, ScreenUtils.dpToPxInt(mContext, 4), circlePaint);
                        // Label such as "3月", baseline 5dp below the dot's centre so the text sits
                        // roughly level with it.
                        c.drawText(month + "月", ScreenUtils.dpToPx(mContext, 30), y + ScreenUtils.dpToPx(mContext, 5), textPaint);
                    }
                    index ++;
                }
            }
        }
    }
}
