/*
 * Shows a paged, filterable list of training events loaded from the server, with a three-tab pop
 * menu (category, industry, time), a search box and pull-to-refresh/load-more. Every request
 * reuses one mutable parameter map, mParams, which initData builds. Each filter click, search,
 * refresh and load-more edits that map and then calls getMeeting, which posts it and either
 * replaces or extends the adapter's rows. The listeners set up in initView dereference mParams, so
 * initData must have run before any of them fires. The category and industry tabs get their
 * options from two separate requests, while the time options are fixed here.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.MeetingAdapterNew;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.dao.CommonApi;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.ClearSearchEditText;
import com.solbevel.newmaterial.view.PopMenuView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingPeixunHuodongActivity extends BaseActivity {

    private PopMenuView popMenuView;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private MeetingAdapterNew mAdapter;
    /**
     * One-based page number of the latest request. Filter changes, search and refresh reset it to
     * 1, load-more increments it, and getMeeting steps it back when a later page fails.
     */
    private int mCurrentPageindex = 1;
    private HashMap<String, Object> mParams;
    /**
     * Read from the "category" intent extra, where 0 means nothing preselected. It seeds
     * training_tag and selects the default title shown on the category tab.
     */
    int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_peixun);
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("培训活动");
        popMenuView = findViewById(R.id.popLayout);
        popMenuView.setMenuItemTitle("分类", "行业", "时间");
        popMenuView.setMenuItemStyle("分类", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("时间", PopMenuView.MenuItemStyle.LIST);
        ArrayList<SortItem> sortItems = new ArrayList<>();
        sortItems.add(new SortItem("全部", "0"));
        sortItems.add(new SortItem("最近一个月", "1"));
        sortItems.add(new SortItem("最近三个月", "2"));
        sortItems.add(new SortItem("三个月以上", "3"));
        sortItems.add(new SortItem("往期", "4"));
        popMenuView.setMenuItemData("时间", sortItems);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                // The category tab sends the item's id, while the industry and time tabs send its
                // value, so each tab's items must fill the field that its key reads.
                if ("分类".equals(title)) {
                    mParams.put("training_tag", item.getId());
                } else if ("行业".equals(title)) {
                    mParams.put("hyhy_leixing", item.getValue());
                } else if ("时间".equals(title)) {
                    mParams.put("time_scale", item.getValue());
                }
                // Restarting at page 1 makes getMeeting clear the list instead of appending, so
                // results from the old filter are not mixed with the new ones.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent; getMeeting undoes this if that
                // page does not load.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                getMeeting();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        // Uses a linear layout with an item spacing of 2, plus a top margin of 10 dp converted to
        // pixels for the current screen density.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(2);
        layoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new MeetingAdapterNew(mContext, layoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting item) {
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                // The id is sent as a String, built by concatenation, whatever type getId returns.
                intent.putExtra("id", "" + item.getId());
                startActivity(intent);
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        ClearSearchEditText searchEt = findViewById(R.id.searchEt);
        searchEt.setOnSearchListener(new ClearSearchEditText.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                // The keyword stays in mParams, so later filter changes and refreshes keep
                // searching with it until a new search replaces it.
                mParams.put("keyword", keyword);
                getMeeting();
            }
        });
    }

    @Override
    protected void initData() {
        categoryId = getIntent().getIntExtra("category", 0);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        // This page size must match the 40-row threshold in getMeeting that decides whether more
        // pages exist.
        mParams.put("pagesize", 40);
        mParams.put("with_baoming_status", 1);
        mParams.put("list_type", 4);
        // The preselected category goes into the first request, so the list is already filtered
        // before the category options arrive.
        mParams.put("training_tag", categoryId);
        // These three requests are independent, and their responses may arrive in any order.
        getMeetngCategory();
        getHangye();
        getMeeting();
    }


    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Loads the industry options through CommonApi.getField under the "hyhy_leixing" field name
     * and reads them from getItems.
     */
    private void getHangye() {
        CommonApi.getField(mContext, "hyhy_leixing", new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> sortItems = result.getItems();
                    // The "全部" entry at the top has an empty value, so choosing it sends an empty
                    // hyhy_leixing.
                    sortItems.add(0, new SortItem("全部", ""));
                    popMenuView.setMenuItemData("行业", sortItems);
                }
            }

            // On failure the industry tab simply keeps no options.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        });
    }

    /**
     * Loads the category options. These come from getDs, whereas the industry options come from
     * getItems.
     */
    private void getMeetngCategory() {
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.GET_PEIXUN_METTING_CATEGORY, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<SortItem>>>() {
                }.getType());
        HttpServer.getInstance().addRequest(mContext, 0, javaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> sortItems = result.getDs();
                    // The "全部" entry gets id "0", which matches the default categoryId of 0, the
                    // value sent as training_tag when nothing is preselected.
                    sortItems.add(0, new SortItem("全部").setId("0"));
                    popMenuView.setMenuItemData("分类", sortItems);
                    // Matching compares string ids, for example categoryId 7 against "7". The loop
                    // does not stop at the first hit, so the last match wins, and with no match
                    // the tab keeps its default title.
                    if (categoryId != 0) {
                        for (SortItem sortItem : sortItems) {
                            if (sortItem.getId().equals("" + categoryId)) {
                                popMenuView.setMenuItemDefaultTitle("分类", sortItem.getTitle());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }

    /**
     * Posts the current mParams and updates the list and the refresh indicators from the response.
     */
    private void getMeeting() {
        RequestJavaBean javaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
                }.getType());
        javaBean.addEncryptMap(mParams);
        // Captures the page this request is for, so the callbacks can tell whether
        // mCurrentPageindex still refers to it or a newer request has changed it.
        final int requestedPage = mCurrentPageindex;
        HttpServer.getInstance().addRequest(this, 0, javaBean, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<InvestmentMeeting> investmentMeetings = result.getDs();
                    // On page 1 the old rows are removed before adding; on later pages the new
                    // rows are appended.
                    if (mCurrentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(investmentMeetings);
                    // A short page means the last page. With 40 rows, load-more stays enabled;
                    // with 17 rows it is turned off until a page of 40 or more arrives.
                    if (investmentMeetings.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                } else if (requestedPage > 1 && mCurrentPageindex == requestedPage) {
                    mCurrentPageindex--;
                }
                // Both indicators are finished on every outcome, so whichever gesture started the
                // request stops spinning.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                // Transport failures get the same rollback as a non-success status, so a failed
                // page can be requested again.
                if (requestedPage > 1 && mCurrentPageindex == requestedPage) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }

    @Override
    protected void bindEvent() {

    }
}
