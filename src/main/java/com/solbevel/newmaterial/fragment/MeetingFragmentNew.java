/*
 * Shows a paged list of meetings under a row of selectable categories and a banner, and switches
 * to a list of vote entries when the local vote category (id "-100") is chosen. initData builds
 * the shared request map mParams and fetches the categories. Their arrival, a pull-to-refresh, a
 * category change or a YearEvent each lead to loadDatas, which throws away the layout manager, the
 * DelegateAdapter and every child adapter, then stacks fresh ones as category row, banner and one
 * list. Load-more instead bumps mCurrentPage and fetches only the active list into the existing
 * adapter. Each list callback keeps the adapter it was issued for and ignores a reply once
 * loadDatas has replaced that adapter.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.adapter.BannerDelegateAdapter;
import com.solbevel.newmaterial.adapter.MeetingAdapterNew;
import com.solbevel.newmaterial.adapter.MeetingCategoryAdapter;
import com.solbevel.newmaterial.adapter.ToupiaoAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.ToupiaoBean;
import com.solbevel.newmaterial.bean.YearEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StateDelegeteAdapterUtil;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MeetingFragmentNew extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Request body shared by both list calls and changed in place: pageindex, pagesize 40, year
     * and month from the arguments or a YearEvent, and category_id, which doChangeCategory writes
     * on each rebuild.
     */
    private HashMap<String, Object> mParams;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private MeetingCategoryAdapter categoryAdapter;
    private BannerDelegateAdapter bannerDelegateAdapter;
    /**
     * 1-based page of the active list, reset to 1 before a rebuild and stepped back when a later
     * page fails; after any change it has to be copied into mParams "pageindex", because the
     * requests read only the map.
     */
    private int mCurrentPage = 1;
    private MeetingAdapterNew homeMeetingAdapter;
    private ToupiaoAdapter toupiaoAdapter;
    /**
     * Recreated on every rebuild around the list adapter then in use. State 1 is set when a
     * rebuild starts on page 1, 2 when the first page comes back empty, and 0 when it has rows.
     */
    private StateDelegeteAdapterUtil stateDelegeteAdapterUtil;
    /**
     * Server categories plus the inserted vote item. It is kept across rebuilds and handed to each
     * new category adapter, and stays null until the category request succeeds with status 1.
     */
    private ArrayList<SortItem> categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meeting,container,false);
    }

    @Override
    protected void initView(View view) {
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 with a full rebuild, so the selection held by the old category adapter is
                // reapplied and the list starts empty.
                mCurrentPage = 1;
                mParams.put("pageindex",mCurrentPage);
                loadDatas();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With page 2 shown, this asks for page 3 under the same category and year, using
                // whichever list toupiao selects.
                mCurrentPage += 1;
                mParams.put("pageindex",mCurrentPage);
                // 只取下一页接在已显示的行后面(loadDatas 会重建列表，丢掉前几页)
                if (toupiao) loadToupiaoList(); else loadMeetingList();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }



    /**
     * Year from the arguments or the latest YearEvent; it is also passed as text into each
     * HomeBanner built for the banner row.
     */
    private int year;

    /**
     * The item passed in is not read here: resetAdapter copies the selection out of the old
     * category adapter, and doChangeCategory then works from that.
     */
    private MeetingCategoryAdapter.OnCategoryChangeLisenter onCategoryChangeLisenter = new MeetingCategoryAdapter.OnCategoryChangeLisenter() {
        @Override
        public void categoryChange(SortItem item) {
            mCurrentPage = 1;
            mParams.put("pageindex",mCurrentPage);
            loadDatas();
        }
    };

    /**
     * True while the current rebuild shows the vote list. Only doChangeCategory sets it; loadDatas
     * and load-more read it to choose which list to request.
     */
    boolean toupiao = false;

    /**
     * Turns the selected item into the banner content, the toupiao flag and mParams "category_id".
     * It must run after resetAdapter, because it writes into the bannerDelegateAdapter created
     * there. Load-more is turned on here, and any reply with fewer than 40 rows turns it off
     * again.
     */
    private void doChangeCategory(SortItem item) {
        toupiao = false;
        String category_id = "";
        // A null item or an unchecked item clears the banner and sends an empty category_id; a
        // checked category without img_url only clears the banner.
        if(item!=null && item.isChecked() && !StringUtil.isEmpty(item.getImg_url())) {
            // A checked item with id "7" and an img_url yields category_id "7" and one banner of
            // kind 10001 for category 7; the id goes through Integer.parseInt, so such ids must be
            // numeric.
            if(!item.getId().equals("-100")) {
                if(item.isChecked()){
                    category_id = item.getId();
                }
                HomeBanner homeBanner = new HomeBanner(10001, Integer.parseInt(category_id), year + "");
                homeBanner.setImg_url(item.getImg_url());
                bannerDelegateAdapter.changeData(new BannerContainerBean(Collections.singletonList(homeBanner)));
            }else{
                //投票评选
                HomeBanner homeBanner = new HomeBanner(10002, 0, year + "");
                // The vote item leaves category_id empty, uses a bundled drawable instead of a
                // remote image, and sets toupiao so that loadDatas attaches the vote adapter.
                homeBanner.setImg_src(R.drawable.img_toupiao_qn);
                bannerDelegateAdapter.changeData(new BannerContainerBean(Collections.singletonList(homeBanner)));
                toupiao = true;
            }
        }else{
            bannerDelegateAdapter.empty();
            if(item!=null && item.isChecked()){
                category_id = item.getId();
            }
        }
        mParams.put("category_id",category_id);
        smartRefreshLayout.setEnableLoadmore(true);
    }


    SortItem currentItem = null;
    /**
     * Order matters here. resetRecyclerView drops the old adapters, and resetAdapter saves the old
     * selection and builds new ones. doChangeCategory then reads that selection and sets toupiao,
     * and only after that can the list adapter be chosen and its first request sent.
     */
    private void loadDatas(){
        //清空数据
        resetRecyclerView();
        //创建adapter
        resetAdapter();

        doChangeCategory(categoryAdapter.getCategory());
        //绑定
        delegateAdapter.addAdapter(categoryAdapter);

        delegateAdapter.addAdapter(bannerDelegateAdapter);

        if(toupiao){
            delegateAdapter.addAdapter(toupiaoAdapter);
            stateDelegeteAdapterUtil = StateDelegeteAdapterUtil.newInstace(mContext, delegateAdapter,toupiaoAdapter);
            loadToupiaoList();
        }else {
            delegateAdapter.addAdapter(homeMeetingAdapter);
            stateDelegeteAdapterUtil = StateDelegeteAdapterUtil.newInstace(mContext, delegateAdapter, homeMeetingAdapter);
            loadMeetingList();
        }
        // The refresh, category and year paths set page 1 before calling, so this marks the start
        // of a fresh load; the list callbacks later move the state to 0 or 2.
        if(mCurrentPage == 1)
        stateDelegeteAdapterUtil.setState(1);
    }

    @Override
    protected void bindEvent(View view) {
        // A YearEvent switches the year, resets to page 1 and rebuilds; a null event is ignored.
        add(RxBus.getDefault().register(YearEvent.class, new Consumer<YearEvent>() {
            @Override
            public void accept(YearEvent yearEvent) throws Exception {
                if (yearEvent != null) {
                    year = yearEvent.getYear();
                    mParams.put("year",yearEvent.getYear());
                    mCurrentPage = 1;
                    mParams.put("pageindex",mCurrentPage);
                    loadDatas();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        // mParams is created here, so the refresh, load-more and category listeners depend on
        // initData having run before they fire.
        mParams = new HashMap<>();
        mParams.put("pageindex",mCurrentPage);
        // Page size 40 pairs with the "< 40" checks in both list callbacks, which decide whether
        // another page may exist.
        mParams.put("pagesize",40);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Arguments made by create carry both keys, so year and month are both sent; with no
            // arguments neither key is put into the map.
            year = bundle.getInt("KEY_YEAR");
            int month = bundle.getInt("KEY_MONTH");
            mParams.put("year",year);
            mParams.put("month",month);
        }
        getMeetngCategory();
    }

    /**
     * Loads the hot categories (is_hot 1). The first rebuild happens only when the reply has
     * status 1 and at least one item, and a failure leaves the screen with no list at all.
     */
    private void getMeetngCategory() {
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_MEETING_CATEGORY, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        requestJavaBean.add("is_hot",1);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if(result.getStatus() == 1) {
                    categoryList = result.getDs();
                    if(categoryList != null && categoryList.size() > 0) {
                        Bundle bundle = getArguments();
                        if(bundle!=null){
                            // A nonzero "category" argument preselects the item whose id equals
                            // its decimal text; Bundle.getInt gives 0 when the key is absent.
                            // currentItem carries the selection into the first category adapter.
                            int category_id = bundle.getInt("category");
                            if(category_id != 0) {
                                for (SortItem item : categoryList) {
                                    if (item.getId().equals(String.valueOf(category_id))) {
                                        item.setChecked(true);
                                        currentItem = item;
                                    }
                                }
                            }
                        }
                        // The vote entry exists only on the device. It goes third in the row, or
                        // last when there are two or fewer categories: A, B, C becomes A, B, vote,
                        // C. Its img_url is just non-empty text, so doChangeCategory takes the
                        // branch that checks for id "-100".
                        SortItem toupiao = new SortItem();
                        toupiao.setTitle("投票评选");
                        toupiao.setId("-100");
                        toupiao.setImg_url("投票评选img_url");
                        if (categoryList.size() > 2)
                            categoryList.add(2,toupiao);
                        else
                            categoryList.add(toupiao);
                        loadDatas();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }

    /**
     * Builds a fresh set of child adapters on each rebuild, reusing only categoryList and the
     * selection read from the previous category adapter. That is why currentItem is read before
     * categoryAdapter is replaced.
     */
    private void resetAdapter() {
        int padding = ScreenUtils.dpToPxInt(mContext,10);
        //分类
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        linearLayoutHelper.setMarginTop(padding);
        linearLayoutHelper.setPaddingLeft(padding);
        linearLayoutHelper.setPaddingRight(padding);
        if(categoryAdapter != null && categoryAdapter.getCategory() != null){
            currentItem = categoryAdapter.getCategory();
        }
        categoryAdapter = new MeetingCategoryAdapter(mContext,linearLayoutHelper);
        categoryAdapter.setOnCategoryChangeLisenter(onCategoryChangeLisenter);
        // The categories go in through setInnerData, and one placeholder Object goes through
        // addData as the adapter's own item. With no categories both steps are skipped.
        if(categoryList!=null && categoryList.size() >0) {
            categoryAdapter.setCategory(currentItem);
            categoryAdapter.setInnerData(categoryList);
            categoryAdapter.addData(new Object());
        }

        //banner
        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper();
        linearLayoutHelper2.setPadding(padding,0,padding,0);
        bannerDelegateAdapter = new BannerDelegateAdapter(mContext,linearLayoutHelper2);
        bannerDelegateAdapter.setRate(345,60);
        //会议列表
        homeMeetingAdapter = new MeetingAdapterNew(mContext,new LinearLayoutHelper(2));
        homeMeetingAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                if (data != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    // The detail screen receives the meeting id as a string extra.
                    intent.putExtra("id", data.getId() + "");
                    startActivity(intent);
                }
            }
        });


        //投票活动
        LinearLayoutHelper linearLayoutHelper3 = new LinearLayoutHelper(padding);
        linearLayoutHelper3.setMarginTop(padding);
        linearLayoutHelper3.setPadding(padding,padding,padding,padding);
        linearLayoutHelper3.setBgColor(Color.WHITE);
        toupiaoAdapter = new ToupiaoAdapter(mContext, linearLayoutHelper3);

    }

    /**
     * 切换数据，清空数据
     */
    private void resetRecyclerView(){
        // A new layout manager and DelegateAdapter replace the old ones outright, so rows from
        // earlier pages and the previous adapters disappear before the new adapters are added.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * 投票列表
     */
    private void loadToupiaoList() {
        RequestJavaBean<BaseResult<ArrayList<ToupiaoBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_TOUPIAO_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<ToupiaoBean>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        // The adapter and page captured here let the callbacks tell whether a reply still belongs
        // to the list on screen.
        final ToupiaoAdapter adapter = toupiaoAdapter;
        final int page = mCurrentPage;
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<ToupiaoBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ToupiaoBean>>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                BaseResult<ArrayList<ToupiaoBean>> result = response.get();
                if (result.getStatus() == 1 && adapter == toupiaoAdapter) {
                    ArrayList<ToupiaoBean> ds = result.getDs();
                    // A first page replaces the rows and sets the empty or content state; later
                    // pages are appended to what is shown.
                    if(mCurrentPage == 1){
                        if(ds.size() == 0){
                            stateDelegeteAdapterUtil.setState(2);
                        }else{
                            stateDelegeteAdapterUtil.setState(0);
                        }
                        toupiaoAdapter.clear();
                    }
                    toupiaoAdapter.addData(ds);
                    // A page shorter than the 40 requested is taken as the last one, so load-more
                    // is turned off; a full page keeps it on.
                    if (ds.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    }else{
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ToupiaoBean>>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                // Only a failed later page of the still-current list steps back, so the next
                // load-more asks for that page again. If page 3 fails, the counter returns to 2
                // and the next pull requests 3. A failed page 1 stays at 1.
                if (page > 1 && page == mCurrentPage && adapter == toupiaoAdapter) {
                    mCurrentPage = page - 1;
                    mParams.put("pageindex",mCurrentPage);
                }
            }
        }, true, false);
    }

    /**
     * 会议列表
     */
    private void loadMeetingList() {
        RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(mParams);
        // Same stale-reply guard as the vote list: a reply for an adapter that a rebuild has since
        // replaced changes nothing.
        final MeetingAdapterNew adapter = homeMeetingAdapter;
        final int page = mCurrentPage;
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
                if (result.getStatus() == 1 && adapter == homeMeetingAdapter) {
                    ArrayList<InvestmentMeeting> ds = result.getDs();
                    if(mCurrentPage == 1){
                        if(ds.size() == 0){
                            stateDelegeteAdapterUtil.setState(2);
                        }else{
                            stateDelegeteAdapterUtil.setState(0);
                        }
                        homeMeetingAdapter.clear();
                    }
                    homeMeetingAdapter.addData(ds);
                    if (ds.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    }else{
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                }
                // The refresh and load-more indicators are closed on every successful reply,
                // including ones dropped by the guard or having a status other than 1.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
                if (page > 1 && page == mCurrentPage && adapter == homeMeetingAdapter) {
                    mCurrentPage = page - 1;
                    mParams.put("pageindex",mCurrentPage);
                }
            }
        }, true, false);
    }

    /**
     * The fragment gets only year and month arguments, which initData reads; no "category"
     * argument is set, so no category starts preselected.
     */
    public static MeetingFragmentNew create(int year, int month) {
        MeetingFragmentNew meetingFragmentNew= new MeetingFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_YEAR",year);
        bundle.putInt("KEY_MONTH",month);
        meetingFragmentNew.setArguments(bundle);
        return meetingFragmentNew;
    }

}
