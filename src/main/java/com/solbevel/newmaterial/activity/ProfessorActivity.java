/*
 * Shows a searchable, filterable and paged list of experts, with an ad banner above it. initView
 * builds the title bar, the three drop-down menus, the search box and a RecyclerView that stacks a
 * banner adapter over a list adapter. initData fills the shared request map mParams, loads the
 * banner and the first page, and fills the menus. Every menu pick, search edit, pull-to-refresh or
 * load-more writes into mParams and calls loadData again. Depending on the response, loadData may
 * also add a membership-purchase footer.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.BannerAdapter;
import com.solbevel.newmaterial.adapter.ProfessorRcAdapter;
import com.solbevel.newmaterial.adapter.VipBuyFooterAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BannerContainerBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.EData;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.solbevel.newmaterial.view.PopMenuView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfessorActivity extends BaseActivity {

    private PopMenuView popLayout;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Request body for the list call, created in initData; every listener from initView writes
     * into it, so they rely on initData having run before they fire.
     */
    private HashMap<String, Object> mParams;
    private DelegateAdapter delegateAdapter;
    private BannerAdapter bannerAdapter;
    private ProfessorRcAdapter mAdapter;
    /**
     * One-based page number, kept in step with the "pageindex" entry of mParams and rolled back
     * when a later page fails.
     */
    private int mCurrentIndex;
    private VipBuyFooterAdapter vipBuyFooterAdapter;
    /**
     * Next free view type for the sub-adapters, so each one added to the DelegateAdapter gets its
     * own type (banner 1, list 2, each footer 4 and up).
     */
    int viewType=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_professor);
    }
    @Override
    protected void initView() {
        setStatusBarColor(R.color.white);
        String title = getIntent().getStringExtra("title");
        // Falls back to the fixed default title when the launching intent has no "title" extra or
        // an empty one.
        setTitleText(StringUtil.isEmpty(title)?"专家库":title);
        setRightButtonDrawable(R.drawable.icon_share_black,"分享");
        setRightButtonLeftDrawable(R.drawable.icon_add_oval_black,"加入");
        popLayout=findViewById(R.id.popLayout);
        popLayout.setMenuItemTitle("领域", "地区", "筛选");
        popLayout.setMenuItemStyle("领域", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("地区", PopMenuView.MenuItemStyle.LIST);
        popLayout.setMenuItemStyle("筛选", PopMenuView.MenuItemStyle.LIST);
        popLayout.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                // Any filter change restarts from page one, so loadData's success handler clears
                // the old rows instead of appending.
                mCurrentIndex=1;
                mParams.put("pageindex", mCurrentIndex);
                // The item's value goes into the request field tied to that menu title; a "不限"
                // item carries an empty value for 领域 and 地区 and "0" for 筛选.
                if (title.equals("领域")) {
                    mParams.put("zhuanjia_lingyu", item.getValue());
                } else if (title.equals("地区")) {
                    mParams.put("province", item.getValue());
                }else if (title.equals("筛选")){
                    mParams.put("sort_type", item.getValue());
                }
                loadData();
            }
        });
        EditText searchEt = findViewById(R.id.searchEt);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every keystroke, so each edit sends a fresh page-one request with the
                // trimmed text as keyword.
                mCurrentIndex=1;
                mParams.put("pageindex", mCurrentIndex);
                mParams.put("keyword", s.toString().trim());
                loadData();
            }
        });

        RecyclerView rc = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        rc.setLayoutManager(virtualLayoutManager);


        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rc.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        // With the second argument true, view types come straight from each sub-adapter, which is
        // why each one is built with a distinct viewType.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        rc.setAdapter(delegateAdapter);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        int interval = ScreenUtils.dpToPxInt(mContext, 10);
        // Converts 10dp to pixels once and uses it for the banner's side and bottom padding and
        // its top margin.
        linearLayoutHelper.setPadding(interval,0,interval,interval);
        linearLayoutHelper.setMarginTop(interval);
        // Banner uses viewType 1 and the list uses 2, leaving viewType at 3 for later footers.
        bannerAdapter = new BannerAdapter(mContext, 140, viewType++, linearLayoutHelper);
        delegateAdapter.addAdapter(bannerAdapter);
        mAdapter = new ProfessorRcAdapter(mContext, viewType++, new LinearLayoutHelper(2));
        delegateAdapter.addAdapter(mAdapter);

        smartRefreshLayout = findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentIndex = 1;
                // Pull-to-refresh resets to page one, so the list is replaced, not extended.
                mParams.put("pageindex", "" + mCurrentIndex);
                loadData();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; onFailed steps it back so a retry asks
                // for the same page again.
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadData();
            }
        });
    }

    @Override
    protected void initData() {
        // Runs before mParams exists, which is fine because the banner request uses its own
        // parameter map.
        getBanner();
        mCurrentIndex = 1;
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentIndex);
        // Page size 40 must match the ds.size() < 40 test in loadData, which decides whether more
        // pages exist.
        mParams.put("pagesize", 40);
        mParams.put("type", getIntent().getIntExtra("keyType", 0));
        mParams.put("sort_type", getIntent().getIntExtra("KEY_SORT_TYPE", 0));
        // Extra parameters from the caller are merged last, so they override the defaults above,
        // pageindex and pagesize included.
        HashMap params = (HashMap) getIntent().getSerializableExtra("KEY_PARAMS");
        if (params != null) {
            mParams.putAll(params);
        }
        loadData();
        getLingyu();
        getDiqu();
        getSaixuan();
    }

    /**
     * Builds the region menu locally, with no request: a leading "不限" entry with an empty value,
     * then one entry per name, whose label and value are the same string.
     */
    private void getDiqu() {
        String[] cities = new String[]{"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "辽宁省", "吉林省", "黑龙江省", "江苏省"
                , "浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省"
                , "贵州省", "云南省", "陕西省", "甘肃省", "青海省", "台湾省", "内蒙古自治区", "广西壮族自治区", "西藏自治区"
                , "宁夏回族自治区", "新疆维吾尔自治区", "香港特别行政区", "澳门特别行政区"};
        ArrayList<SortItem> sortItems = new ArrayList<>();
        sortItems.add(new SortItem("不限", ""));
        for (String city : cities) {
            sortItems.add(new SortItem(city, city));
        }
        popLayout.setMenuItemData("地区", sortItems);
    }
    /**
     * Sort choices are fixed; the string codes "0" to "4" are sent as sort_type when picked.
     */
    private void getSaixuan() {
        ArrayList<SortItem> sortItems = new ArrayList<>();
        sortItems.add(new SortItem("不限", "0"));
        sortItems.add(new SortItem("最新加入", "1"));
        sortItems.add(new SortItem("热门推荐", "2"));
        sortItems.add(new SortItem("咨询最多", "3"));
        sortItems.add(new SortItem("收藏最多", "4"));
        popLayout.setMenuItemData("筛选", sortItems);
    }
    /**
     * Fetches the field options from the server; the menu is only filled on status 1, so on
     * failure it stays empty.
     */
    private void getLingyu() {
        RequestJavaBean request=new RequestJavaBean(UrlConstants.GET_FIELD, RequestMethod.POST,new TypeToken<BaseResult<ArrayList<SortItem>>>(){}.getType());
        HashMap<String,Object> param=new HashMap<>();
        param.put("name","zhuanjia_lingyu");
        request.addEncryptMap(param);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if(result.getStatus()==1){
                    ArrayList<SortItem> items = result.getItems();
                    // Prepended and pre-checked so the menu offers an unfiltered choice, selected
                    // by default.
                    SortItem sortItem = new SortItem("不限", "");
                    sortItem.setChecked(true);
                    items.add(0,sortItem);
                    popLayout.setMenuItemData("领域", items);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        },true,false);
    }

    private void getBanner() {
        HashMap<String, Object> param = new HashMap<>();
        // Ad placement number sent to the ad endpoint; the banner is added only when the list is
        // non-empty, so no empty banner row is shown.
        param.put("place", 95);
        RequestJavaBean request = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<HomeBanner>>>(){}.getType());
        request.addEncryptMap(param);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<HomeBanner>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                BaseResult<ArrayList<HomeBanner>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<HomeBanner> ds = result.getDs();
                   if (!ds.isEmpty()){
                       bannerAdapter.addData(new BannerContainerBean(ds));
                   }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<HomeBanner>>> response) {
                
            }
        },true,false);
    }
    
    /**
     * Sends mParams to the list endpoint and handles both refresh and load-more in one callback,
     * deciding by mCurrentIndex whether to replace or append.
     */
    private void loadData() {
        RequestJavaBean request = new RequestJavaBean<>(UrlConstants.PROFESSOR_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<Professor>>>(){}.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(this, 0, request, new RequestListener<BaseResult<ArrayList<Professor>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
                BaseResult<ArrayList<Professor>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<Professor> ds = result.getDs();
                    // Page one means a fresh query (refresh, filter, search or payment), so old
                    // rows are dropped first.
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(ds);
                    // Removes any footer from an earlier response, so at most one footer is
                    // attached and it disappears once the response no longer asks for it.
                    if (vipBuyFooterAdapter != null) {
                        delegateAdapter.removeAdapter(vipBuyFooterAdapter);
                    }
                    // Edata code 3 or 4 stops paging and shows a purchase footer at the end of the
                    // list; otherwise paging stays on only while a full page comes back.
                    if (result.getEdata() != null && (result.getEdata().getCode() == 3 || result.getEdata().getCode() == 4)) {
                        smartRefreshLayout.setEnableLoadmore(false);
                        // Each new footer takes a new view type via ++viewType, so it never shares
                        // a type with the banner, the list or an earlier footer.
                        vipBuyFooterAdapter = new VipBuyFooterAdapter(mContext, ++viewType);
                        vipBuyFooterAdapter.addData(result.getEdata());
                        vipBuyFooterAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<EData>() {
                            @Override
                            public void onChildViewClick(View childView, EData data) {
                                if (childView.getId() == R.id.buyVipTv) {
                                    new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                                        @Override
                                        public void payResult(int code, String msg) {
                                            // After the purchase dialog reports back, with any
                                            // code, the list reloads from page one so the response
                                            // can drop the footer if the restriction is gone.
                                            mCurrentIndex = 1;
                                            mParams.put("pageindex", mCurrentIndex);
                                            loadData();
                                        }
                                    }).request(data.getPlace()).show();
                                }
                            }
                        });
                        delegateAdapter.addAdapter(vipBuyFooterAdapter);
                    } else {
                        // A short page, for example 25 rows against a page size of 40, means the
                        // last page was reached, so load-more is switched off.
                        if (ds.size() < 40) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                    }
                }
                // Both finish calls run, because the same request serves pull-to-refresh and
                // load-more and only one of them is in progress.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<Professor>>> response) {
                // Undoes the increment made by onLoadmore; a failed page-one request leaves the
                // index at 1.
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                    mParams.put("pageindex", "" + mCurrentIndex);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        },true,false);
    }

    @Override
    protected void bindEvent() {
        // The title-bar share and join buttons are not registered here; their cases in
        // onClickEvent expect them to route clicks to this activity as well.
        findViewById(R.id.zhinengTuijianTv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_button:
                // The same keyType extra that filtered the list also picks the channel label
                // passed to the share call, with 1, 2 or any other value mapping to three labels.
                int keyType = getIntent().getIntExtra("keyType", 0);
                HashMap<String, Object> params = new HashMap<>();
                if (keyType == 1) {
                    params.put("channel", "智力共享专家");
                }else if(keyType == 2){
                    params.put("channel", "高端人才");
                }else{
                    params.put("channel", "专家顾问");
                }
                ShareUtils.getInstance(this).shareListCommon(UrlConstants.SHARE_LIST_LINK, params);
                break;
            case R.id.nav_right_button_left:
                // The join screen opens only when the login check passes.
                if(LoginUtils.checkLogin(mContext))
                  startActivity(new Intent(mContext, JoinProfessorActivity.class));
                break;
            case R.id.zhinengTuijianTv:
                startActivity(new Intent(mContext, ZhinengTuijianProfessorActivity.class));
                break;
        }
    }
}
