/*
 * A fragment that shows three ranking lists in three RecyclerViews: time_type 1 for today, 2 for
 * week and 3 for month. Three tab TextViews switch between the lists. Each list is paged 40 rows
 * at a time from the same POST endpoint. All three loaders share one filter map, mParams, holding
 * pagesize, pageindex, time_type, hangye and company_type, so each loader rewrites pageindex and
 * time_type just before it sends. initView builds the lists and listeners, bindEvent wires the
 * tabs, and initData must follow both: it clicks the initial tab, creates mParams, fetches the two
 * filter option lists and starts all three list loads.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.ActiveBangdanAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.ActiveBangdanBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PopMenuView;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveBangdanFragment1 extends BaseFragment {
    /**
     * Tab chosen by the "keyPosition" argument: 0 is today, 1 is week, 2 is month; any other value
     * leaves no tab selected.
     */
    private int initShowPosition;
    /**
     * Index of the tab last clicked, using the same 0/1/2 mapping; pull-to-refresh and filter
     * changes reload only this list.
     */
    private int curPosition;

    private TextView todayBangdanTv;
    private TextView weekBangdanTv;
    private TextView monthBangdanTv;

    private RecyclerView todayBangdanRc;
    private RecyclerView weekBangdanRc;
    private RecyclerView monthBangdanRc;

    private ActiveBangdanAdapter todayBangdanAdapter;
    private ActiveBangdanAdapter weekBangdanAdapter;
    private ActiveBangdanAdapter monthBangdanAdapter;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Page numbers start at 1. The scroll listeners raise them, refresh and filter changes reset
     * them to 1, and a failed or rejected load of a later page lowers them again.
     */
    private int mTodayCurPageIndex = 1;
    private int mWeekCurPageIndex = 1;
    private int mMonthCurPageIndex = 1;

    /**
     * A loading flag blocks a second bottom-of-list request while one is in flight; a has-more
     * flag turns false once page * 40 reaches the server total.
     */
    private boolean mTodayLoading;
    private boolean mTodayHasMore = true;
    private boolean mWeekLoading;
    private boolean mWeekHasMore = true;
    private boolean mMonthLoading;
    private boolean mMonthHasMore = true;

    private PopMenuView popMenuView;

    /**
     * Created in initData, not initView, so the scroll, refresh and filter listeners that write to
     * it rely on initData having run first.
     */
    private HashMap<String,Object> mParams;

    /**
     * Industry passed in by the caller; initData applies it as the starting filter, and it becomes
     * the default menu title once the industry options arrive.
     */
    private String hangye;

    /**
     * Packs the initial tab index and industry into the arguments Bundle, which initView reads
     * back under the same keys.
     */
    public static ActiveBangdanFragment1 create(int keyPosition,String category){
        Bundle bundle = new Bundle();
        bundle.putInt("keyPosition",keyPosition);
        bundle.putString("category",category);

        ActiveBangdanFragment1 fragment = new ActiveBangdanFragment1();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_active_bangdan_1,container,false);
    }
        
    @Override
    protected void initView(View rootView) {
        // With no arguments, initShowPosition stays 0 (today tab) and hangye stays null, so no
        // industry filter is preset.
        Bundle bundle = getArguments();
        if(bundle != null){
            initShowPosition = bundle.getInt("keyPosition",0);
            hangye = bundle.getString("category");
        }

        todayBangdanTv = rootView.findViewById(R.id.todayBangdanTv);
        weekBangdanTv = rootView.findViewById(R.id.weekBangdanTv);
        monthBangdanTv = rootView.findViewById(R.id.monthBangdanTv);

        popMenuView = rootView.findViewById(R.id.popLayout);

        todayBangdanRc = rootView.findViewById(R.id.todayBangdanRc);
        weekBangdanRc = rootView.findViewById(R.id.weekBangdanRc);
        monthBangdanRc = rootView.findViewById(R.id.monthBangdanRc);

        // Each period gets its own adapter, vertical layout and divider, so the three lists page
        // and clear independently.
        todayBangdanAdapter = new ActiveBangdanAdapter(mContext);
        todayBangdanRc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        todayBangdanRc.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        todayBangdanRc.setAdapter(todayBangdanAdapter);
        // View.setOnScrollChangeListener exists only from Android API level 23, so on older
        // devices this paging hook is not available.
        todayBangdanRc.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) is false once the list cannot scroll further down, so
                // reaching the bottom requests the next page while no load runs and rows remain.
                if(!todayBangdanRc.canScrollVertically(1) && !mTodayLoading && mTodayHasMore){
                    // The loader reads this field and puts it into mParams again, so the put below
                    // carries the same value it will send.
                    mTodayCurPageIndex++;
                    mParams.put("pageindex",mTodayCurPageIndex);
                    loadTodayBangdan();
                }
            }
        });

        weekBangdanAdapter = new ActiveBangdanAdapter(mContext);
        weekBangdanRc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        weekBangdanRc.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        weekBangdanRc.setAdapter(weekBangdanAdapter);
        weekBangdanRc.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Same bottom-of-list paging as the today list, using the week counters and flags.
                if(!weekBangdanRc.canScrollVertically(1) && !mWeekLoading && mWeekHasMore){
                    mWeekCurPageIndex++;
                    mParams.put("pageindex",mWeekCurPageIndex);
                    loadWeekBangdan();
                }
            }
        });

        monthBangdanAdapter = new ActiveBangdanAdapter(mContext);
        monthBangdanRc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        monthBangdanRc.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        monthBangdanRc.setAdapter(monthBangdanAdapter);
        monthBangdanRc.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(!monthBangdanRc.canScrollVertically(1) && !mMonthLoading && mMonthHasMore){
                    mMonthCurPageIndex++;
                    mParams.put("pageindex",mMonthCurPageIndex);
                    loadMonthBangdan();
                }
            }
        });

        // These two titles are the keys used later for menu style, menu data, default title and
        // the click callbacks below.
        popMenuView.setMenuItemTitle("行业","企业类型");
        popMenuView.setMenuItemStyle("行业", PopMenuView.MenuItemStyle.LIST);
        popMenuView.setMenuItemStyle("企业类型", PopMenuView.MenuItemStyle.LIST);

        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String name, SortItem item) {
                // Choosing 不限 ("unrestricted") under 行业 (industry) sends an empty hangye; that
                // item is added with value 不限 in getAnliHangyeFields.
                if("行业".equals(name)){
                    if(item.getValue().equals("不限")){
                        mParams.put("hangye","");
                    }else {
                        mParams.put("hangye",item.getValue());
                    }

                }else if("企业类型".equals(name)){
                    // The company-type 不限 item already carries an empty value, so it is stored
                    // unchanged.
                    mParams.put("company_type",item.getValue());
                }

                // Only the visible list reloads from page 1. The other lists pick up the new
                // filter the next time they load, because the map is shared.
                if(curPosition == 0){
                    mTodayCurPageIndex = 1;
                    mParams.put("pageindex",mTodayCurPageIndex);
                    loadTodayBangdan();
                }else if(curPosition == 1){
                    mWeekCurPageIndex = 1;
                    mParams.put("pageindex",mWeekCurPageIndex);
                    loadWeekBangdan();
                }else if(curPosition == 2){
                    mMonthCurPageIndex = 1;
                    mParams.put("pageindex",mMonthCurPageIndex);
                    loadMonthBangdan();
                }
            }
        });

        // Opening a menu whose options have not arrived, for example after a failed fetch,
        // triggers the option request again.
        popMenuView.setOnPopItemDataEmptyClickListener(new PopMenuView.OnPopItemDataEmptyClickListener() {
            @Override
            public void onPopItemDataEmptyClick(View menu, String title) {
                if("行业".equals(title)){
                    getAnliHangyeFields();
                }else if("企业类型".equals(title)){
                    loadQiyeLeixing();
                }
            }
        });

        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh restarts the current tab at page 1, so the loader clears that adapter
        // before adding rows.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if(curPosition == 0){
                    mTodayCurPageIndex = 1;
                    mParams.put("pageindex",mTodayCurPageIndex);
                    loadTodayBangdan();
                }else if(curPosition == 1){
                    mWeekCurPageIndex = 1;
                    mParams.put("pageindex",mWeekCurPageIndex);
                    loadWeekBangdan();
                }else if(curPosition == 2){
                    mMonthCurPageIndex = 1;
                    mParams.put("pageindex",mMonthCurPageIndex);
                    loadMonthBangdan();
                }
            }
        });
    }

    @Override
    protected void bindEvent(View rootView) {
        // initState deactivates all tabs and hides all lists first, so exactly the clicked tab
        // stays active and its list visible.
        todayBangdanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPosition = 0;
                initState();
                todayBangdanTv.setActivated(true);
                todayBangdanRc.setVisibility(View.VISIBLE);
            }
        });

        weekBangdanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPosition = 1;
                initState();
                weekBangdanTv.setActivated(true);
                weekBangdanRc.setVisibility(View.VISIBLE);
            }
        });

        monthBangdanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curPosition = 2;
                initState();
                monthBangdanTv.setActivated(true);
                monthBangdanRc.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // performClick runs the listeners set in bindEvent, so bindEvent must run before this.
        // mParams does not exist yet at this point, but the tab listeners do not touch it.
        if(initShowPosition == 0){
            todayBangdanTv.performClick();
        }else if(initShowPosition == 1){
            weekBangdanTv.performClick();
        }else if(initShowPosition == 2){
            monthBangdanTv.performClick();
        }

        mParams = new HashMap<>();
        // The 40 here has to match the 40 used in each loader's has-more test, or paging stops
        // early or asks for pages past the end.
        mParams.put("pagesize",40);

        if(!TextUtils.isEmpty(hangye)){
            mParams.put("hangye",hangye);
        }

        getAnliHangyeFields();
        loadQiyeLeixing();

        // All three lists load at once. Each call writes its own time_type and pageindex into the
        // shared map just before building its request.
        loadTodayBangdan();
        loadWeekBangdan();
        loadMonthBangdan();
    }

    /**
     * Clears the selected state of all three tabs and hides all three lists; the tab click
     * handlers then show the chosen one.
     */
    private void initState(){
        todayBangdanTv.setActivated(false);
        weekBangdanTv.setActivated(false);
        monthBangdanTv.setActivated(false);

        todayBangdanRc.setVisibility(View.GONE);
        weekBangdanRc.setVisibility(View.GONE);
        monthBangdanRc.setVisibility(View.GONE);
    }

    @Override
    public boolean setLazyMode() {
        return true;
    }

    /**
     * Requests the today ranking (time_type 1) for the page held in mTodayCurPageIndex and sets
     * the loading flag until a callback arrives.
     */
    private void loadTodayBangdan(){
        String url = UrlConstants.GET_ACTIVE_BANGDAN_LIST;
        RequestJavaBean<BaseResult<ArrayList<ActiveBangdanBean>>> request = new RequestJavaBean<>(url, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ActiveBangdanBean>>>(){}.getType());
        mTodayLoading = true;
        mParams.put("pageindex", mTodayCurPageIndex);
        mParams.put("time_type",1);
        request.addEncryptMap(mParams);

        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ActiveBangdanBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                BaseResult<ArrayList<ActiveBangdanBean>> result = response.get();
                // Status 1 means success. On page 1 the adapter is cleared first, so a refresh or
                // filter change replaces the rows instead of appending to them.
                if (result.getStatus() == 1) {
                    ArrayList<ActiveBangdanBean> ds = result.getDs();
                    if(mTodayCurPageIndex == 1){
                        todayBangdanAdapter.clear();
                    }
                    todayBangdanAdapter.addData(ds);
                    // Example: with a total of 95, page 1 gives 40 < 95 (more), page 2 gives 80 <
                    // 95 (more), and page 3 gives 120 < 95 (false), so the scroll listener stops
                    // asking.
                    mTodayHasMore = mTodayCurPageIndex * 40 < result.getTotal();
                    // The refresh layout is shared, so load-more is enabled according to whichever
                    // list's response arrived last.
                    smartRefreshLayout.setEnableLoadmore(mTodayHasMore);
                }else if(mTodayCurPageIndex > 1){
                    mTodayCurPageIndex--;
                }
                mTodayLoading = false;

                // Both finish calls run because the request may have come from either a
                // pull-to-refresh or a load-more.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                // A transport failure clears the flag and rolls back the page, just as a
                // non-success status does.
                mTodayLoading = false;
                if(mTodayCurPageIndex > 1){
                    mTodayCurPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        },true,true);
    }

    /**
     * Same flow as loadTodayBangdan, with time_type 2 and the week counters, flags and adapter.
     */
    private void loadWeekBangdan(){
        String url = UrlConstants.GET_ACTIVE_BANGDAN_LIST;
        RequestJavaBean<BaseResult<ArrayList<ActiveBangdanBean>>> request = new RequestJavaBean<>(url, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ActiveBangdanBean>>>(){}.getType());
        mWeekLoading = true;
        mParams.put("pageindex", mWeekCurPageIndex);
        mParams.put("time_type",2);
        request.addEncryptMap(mParams);

        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ActiveBangdanBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                BaseResult<ArrayList<ActiveBangdanBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ActiveBangdanBean> ds = result.getDs();
                    if(mWeekCurPageIndex == 1){
                        weekBangdanAdapter.clear();
                    }
                    weekBangdanAdapter.addData(ds);
                    mWeekHasMore = mWeekCurPageIndex * 40 < result.getTotal();
                    smartRefreshLayout.setEnableLoadmore(mWeekHasMore);
                }else if(mWeekCurPageIndex > 1){
                    mWeekCurPageIndex--;
                }
                mWeekLoading = false;

                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                mWeekLoading = false;
                if(mWeekCurPageIndex > 1){
                    mWeekCurPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        },true,true);
    }

    /**
     * Same flow as loadTodayBangdan, with time_type 3 and the month counters, flags and adapter.
     */
    private void loadMonthBangdan(){
        String url = UrlConstants.GET_ACTIVE_BANGDAN_LIST;
        RequestJavaBean<BaseResult<ArrayList<ActiveBangdanBean>>> request = new RequestJavaBean<>(url, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ActiveBangdanBean>>>(){}.getType());
        mMonthLoading = true;
        mParams.put("pageindex", mMonthCurPageIndex);
        mParams.put("time_type",3);
        request.addEncryptMap(mParams);

        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ActiveBangdanBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                BaseResult<ArrayList<ActiveBangdanBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<ActiveBangdanBean> ds = result.getDs();
                    if(mMonthCurPageIndex == 1){
                        monthBangdanAdapter.clear();
                    }
                    monthBangdanAdapter.addData(ds);
                    mMonthHasMore = mMonthCurPageIndex * 40 < result.getTotal();
                    smartRefreshLayout.setEnableLoadmore(mMonthHasMore);
                }else if(mMonthCurPageIndex > 1){
                    mMonthCurPageIndex--;
                }
                mMonthLoading = false;

                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ActiveBangdanBean>>> response) {
                mMonthLoading = false;
                if(mMonthCurPageIndex > 1){
                    mMonthCurPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        },true,true);
    }

    /**
     * Fetches the industry options by posting name=hangye to GET_FIELD. The list is read from
     * getItems, whereas the other requests here read getDs.
     */
    private void getAnliHangyeFields(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "hangye");
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> request = new RequestJavaBean<>(UrlConstants.GET_FIELD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        request.addEncryptMap(map);

        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> items = result.getItems();
                    // The 不限 entry goes first, with value 不限, which the click handler turns into
                    // an empty hangye filter.
                    items.add(0,new SortItem("不限","不限"));
                    popMenuView.setMenuItemData("行业",items);

                    // When the fragment was opened with an industry, the menu title shows it
                    // instead of the plain 行业 label.
                    if(!TextUtils.isEmpty(hangye)){
                        popMenuView.setMenuItemDefaultTitle("行业",hangye);
                    }
                }
            }

            // Failure is ignored here; the empty-data listener asks again when the user opens the
            // menu.
            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        },true,false);
    }

    /**
     * Fetches the company-type options by posting the fixed id and add_type values to
     * GET_MINGPIAN_SAIXUAN, then fills the 企业类型 menu.
     */
    private void loadQiyeLeixing(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",3156);
        map.put("add_type",1);
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> request = new RequestJavaBean<>(UrlConstants.GET_MINGPIAN_SAIXUAN,RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>(){}.getType());
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SortItem> ds = result.getDs();
                    // The 不限 entry goes first with an empty value, so choosing it sends an empty
                    // company_type.
                    ds.add(0,new SortItem("不限",""));
                    popMenuView.setMenuItemData("企业类型",ds);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        },true,false);
    }
}
