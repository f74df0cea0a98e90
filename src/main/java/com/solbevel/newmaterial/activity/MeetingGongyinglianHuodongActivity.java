/*
 * Shows a paged list of meetings fetched by POST from INVESTMENT_MEETING_URL, with a three-part
 * filter menu, a keyword search, pull-to-refresh and load-more. All request inputs live in the
 * shared map mParams and the page counter mCurrentPageindex. initData creates the map with its
 * fixed fields and sends the first request; each later trigger (filter pick, refresh, load more,
 * search) edits the map and calls getMeeting again. Two more requests fill the category and
 * industry menus, each with an added entry in front. Each list response either replaces or extends
 * the adapter rows, depending on the page number, and turns load-more on or off.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *供应链会议
 */
public class MeetingGongyinglianHuodongActivity extends BaseActivity {

    /**
     * 分类，来自 Intent 的 "category"
     */
    int categoryId;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private MeetingAdapterNew mAdapter;
    private PopMenuView popMenuView;
    /**
     * Shared request parameters. The listeners set up in initView write into this map, so initData
     * must have created it before any of them fires. Filter values are never removed, so they
     * carry over to every later page and refresh.
     */
    private HashMap<String,Object> mParams;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number counted from 1 and copied into mParams under "pageindex". getMeeting's result
     * handler reads it to choose between clearing and appending.
     */
    private int mCurrentPageindex=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_gongyinglian);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        setTitleText("供应链服务");

        popMenuView = (PopMenuView) findViewById(R.id.popLayout);
        popMenuView.setMenuItemTitle("分类", "行业", "时间");
        popMenuView.setMenuItemStyle("分类", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("时间", PopMenuView.MenuItemStyle.LIST);

        ArrayList<SortItem> timeData = new ArrayList<>();
        timeData.add(new SortItem("全部", "0"));
        timeData.add(new SortItem("最近一个月", "1"));
        timeData.add(new SortItem("最近三个月", "2"));
        timeData.add(new SortItem("三个月以上", "3"));
        timeData.add(new SortItem("往期", "4"));
        popMenuView.setMenuItemData("时间", timeData);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String menuItemTitle, SortItem sortItem) {
                // The category menu sends the item's id, while the industry and time menus send
                // its value.
                if ("分类".equals(menuItemTitle)) {
                    mParams.put("gyl_tag",sortItem.getId());
                } else if ("行业".equals(menuItemTitle)) {
                    mParams.put("hyhy_leixing",sortItem.getValue());
                } else if ("时间".equals(menuItemTitle)) {
                    mParams.put("time_scale",sortItem.getValue());
                }
                // Any filter change restarts at page 1, so the result replaces the old rows
                // instead of being appended to them.
                mCurrentPageindex=1;
                mParams.put("pageindex",mCurrentPageindex);
                getMeeting();
            }
        });

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex=1;
                mParams.put("pageindex",mCurrentPageindex);
                getMeeting();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; getMeeting's onFailed undoes this step
                // when the page does not load.
                mCurrentPageindex++;
                mParams.put("pageindex",mCurrentPageindex);
                getMeeting();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager manager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        delegateAdapter = new DelegateAdapter(manager);

        // Lays the rows out in a single linear column, with a top margin of 10dp converted to
        // pixels for the screen density.
        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper(2);
        linearLayoutHelper2.setMarginTop(ScreenUtils.dpToPxInt(mContext,10));
        mAdapter = new MeetingAdapterNew(mContext, linearLayoutHelper2);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View v, InvestmentMeeting metting) {
                // Null rows are ignored. The detail screen gets the id as a String extra, built by
                // concatenation.
                if(metting!=null){
                    Intent intent=new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    intent.putExtra("id",""+metting.getId());
                    startActivity(intent);
                }
            }
        });
            delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        ClearSearchEditText searchEt= (ClearSearchEditText) findViewById(R.id.searchEt);
        searchEt.setOnSearchListener(new ClearSearchEditText.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                mCurrentPageindex=1;
                mParams.put("pageindex",mCurrentPageindex);
                // The keyword stays in mParams after this request, so refresh, load more and
                // filter changes keep searching with it until another search overwrites it.
                mParams.put("keyword",keyword);
                getMeeting();
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which the category menu treats as no preselection.
        categoryId=getIntent().getIntExtra("category",0);
        mParams=new HashMap<>();
        mParams.put("pageindex",mCurrentPageindex);
        // The page size of 40 has to match the threshold in getMeeting's success handler, which
        // treats any shorter page as the last one.
        mParams.put("pagesize", 40);
        mParams.put("with_baoming_status", 1);//是否返回会议报名状态
        mParams.put("list_type", 5);
        mParams.put("gyl_tag",categoryId);
        getMeetngCategory();
        getHangye();
        getMeeting();
    }

    private void getHangye(){
        CommonApi.getField(mContext, "hyhy_leixing", new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                // Only status 1 fills the menu; any other status, or a failed request, leaves the
                // industry menu as it was.
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> ds = result.getItems();
                    // An entry with an empty value goes in front, so picking it sends an empty
                    // hyhy_leixing.
                    ds.add(0, new SortItem("全部", ""));
                    popMenuView.setMenuItemData("行业", ds);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
            }
        });
    }
    private void getMeetngCategory() {
        Type jsonType = new TypeToken<BaseResult<ArrayList<SortItem>>>() {}.getType();
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_GYL_METTING_CATEGORY, RequestMethod.POST, jsonType);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new
                RequestListener<BaseResult<ArrayList<SortItem>>>() {
                    @Override
                    public void onSucceed(int what, final Response<BaseResult<ArrayList<SortItem>>> response) {
                        BaseResult<ArrayList<SortItem>> result = response.get();
                        if (result.getStatus() == 1) {
                            // Category items are read through getDs here, while the industry list
                            // is read through getItems.
                            ArrayList<SortItem> categoryList = result.getDs();
                            // The entry added in front has id "0", the same as the default gyl_tag
                            // of 0 that is sent when the Intent carries no category.
                            categoryList.add(0, new SortItem("全部").setId("0"));
                            popMenuView.setMenuItemData("分类", categoryList);

                            // Presets the menu title to the category from the Intent. For example,
                            // categoryId 7 becomes "7" and is compared with each item id; the loop
                            // has no break, so if several ids match, the title set last stands.
                            if(categoryId!=0){
                                for(SortItem item:categoryList){
                                    if(item.getId().equals(""+categoryId)){
                                        popMenuView.setMenuItemDefaultTitle("分类", item.getTitle());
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

    private void getMeeting() {
        Type jsonType = new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
        }.getType();
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean
                = new RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, jsonType);
        // The whole map is attached on every call, so each request carries every filter, keyword
        // and page value stored at that moment.
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(MeetingGongyinglianHuodongActivity.this, 0, requestJavaBean, new
                RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {

                    @Override
                    public void onSucceed(int what, final Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                        BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                        if (result.getStatus() == 1) {
                            ArrayList<InvestmentMeeting> items = result.getDs();
                            // Page 1 (first load, refresh, filter or search) replaces the rows;
                            // later pages are appended.
                            if(mCurrentPageindex==1){
                                mAdapter.clear();
                            }
                            mAdapter.addData(items);

                            // A page shorter than the pagesize of 40 is taken as the end: 25 rows
                            // turns load-more off and a full 40 leaves it on, so after a final
                            // page of exactly 40, one more load returns fewer rows and then turns
                            // it off.
                            if(items.size()<40){
                                smartRefreshLayout.setEnableLoadmore(false);
                            }else{
                                smartRefreshLayout.setEnableLoadmore(true);
                            }
                        }

                        // Both indicators are stopped after every response, whatever its status,
                        // because the request may have come from either a refresh or a load more.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onFailed(int what, final Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                        // Undoes the load-more increment. If page 3 fails, 2 is put back in
                        // mParams, so the next load more asks for page 3 again; page 1 is never
                        // lowered.
                        if(mCurrentPageindex>1){
                            mCurrentPageindex--;
                            mParams.put("pageindex",mCurrentPageindex);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }
                }, true, false);

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
