/*
 * Shows one tab of a materials-encyclopedia screen, in one of two modes chosen by the "category"
 * argument. For "专题" it fetches a single list of category groups from GET_CAILIAO_BAIKE and shows
 * them in a four-column grid, where a tap opens an activity chosen by the category's jump_type.
 * For any other category it shows news from NEWS_LIST_URL in pages of 40, with pull-to-refresh and
 * load-more. Both modes share the params map, currentPageIndex and the SmartRefreshLayout, and the
 * listeners change these before each call to loadList. initView must run before initData, because
 * initData uses smartRefresh and delegateAdapter.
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.CapitalMarketItemActivity;
import com.solbevel.newmaterial.activity.EncycloediaCommomActivity;
import com.solbevel.newmaterial.activity.EncycloediaItemActivity;
import com.solbevel.newmaterial.activity.EventCountryActivity;
import com.solbevel.newmaterial.activity.MaterialSchoolActivity;
import com.solbevel.newmaterial.activity.MaterialTecherActivity;
import com.solbevel.newmaterial.activity.NewsActivity;
import com.solbevel.newmaterial.activity.FiveYearPlanNewsActivity;
import com.solbevel.newmaterial.activity.ZhiMingCailiaoActivity;
import com.solbevel.newmaterial.adapter.CailiaoBaikeNewsAdapter;
import com.solbevel.newmaterial.adapter.MaterialsEncyclopediaAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.EncyclopediaBean;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 材料百科栏目列表
 */

public class CailiaoBaikeNewsFragment extends BaseFragment {

    /**
     * The refresh and load-more spinners are stopped in the request callbacks, and load-more is
     * switched on or off according to the mode and the size of each page.
     */
    private SmartRefreshLayout smartRefresh;
    /**
     * Request body for the news list. It is created in initData, and the refresh and load-more
     * listeners overwrite its "pageindex" entry before each call to loadList.
     */
    private HashMap<String, Object> params;
    private CailiaoBaikeNewsAdapter baikeNewsAdapter;
    /**
     * Page numbers start at 1. Load-more increments this before requesting, and a failed or
     * rejected page decrements it again, so the next attempt asks for the same page.
     */
    private int currentPageIndex = 1;
    private String tag_id;
    private String tag_name;
    private DelegateAdapter delegateAdapter;
    private MaterialsEncyclopediaAdapter materialsEncyclopediaAdapter;
    /**
     * This is incremented just before the one sub-adapter is created, so that adapter is built
     * with view type 1.
     */
    private int viewType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_category, container, false);
    }

    @Override
    protected void initView(View contentView) {
        // Sets up the vlayout pipeline: the VirtualLayoutManager lays out whichever sub-adapter
        // initData adds to delegateAdapter.
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        smartRefresh = (SmartRefreshLayout) contentView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes getNewsList clear the old rows before adding the new
                // ones.
                currentPageIndex = 1;
                params.put("pageindex", currentPageIndex);
                loadList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after page 1 has loaded, load-more requests page 2. If that page fails,
                // the index falls back to 1 and the next load-more asks for page 2 again.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                loadList();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        params = new HashMap<>();
        // The page size of 40 matches the threshold in getNewsList that decides whether more pages
        // exist.
        params.put("pagesize", 40);
        params.put("pageindex", currentPageIndex);
        params.put("type", 11);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tag_id = bundle.getString("keyId");
            tag_name = bundle.getString("category");
            // In this mode the whole set comes back in one request, so load-more stays off and
            // refresh simply reloads everything.
            if (tag_name.equals("专题")) {
                smartRefresh.setEnableLoadmore(false);
                GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
                // With auto-expand off, a short last row keeps four-column cell widths and is not
                // stretched to fill the row.
                gridLayoutHelper.setAutoExpand(false);
                gridLayoutHelper.setBgColor(Color.WHITE);
                materialsEncyclopediaAdapter = new MaterialsEncyclopediaAdapter(mContext, ++viewType, gridLayoutHelper);
                materialsEncyclopediaAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EncyclopediaBean.Category>() {
                    @Override
                    public void onItemClick(View view, EncyclopediaBean.Category category) {
                        Intent intent;
                        // Chooses the target by jump_type. For 0, a category with children opens
                        // the item list and one without opens the common list with channel "27".
                        // Types 1 to 3 each pass category_id and title, and 4 passes no extras.
                        // Types 5 and 6 open the same activity with different type strings. Types
                        // 7 and 8 open NewsActivity with a fixed title, -1 opens the
                        // capital-market item, and any other value opens NewsActivity with the
                        // category's own title.
                        if (category.getJump_type() == 0) {
                            if (category.getChildCount() > 0) {
                                intent = new Intent(mContext, EncycloediaItemActivity.class);
                                intent.putExtra("title", category.getTitle());
                                intent.putExtra("id", category.getId());
                            } else {
                                intent = new Intent(mContext, EncycloediaCommomActivity.class);
                                intent.putExtra("channel_id", "27");
                                intent.putExtra("tag_id", category.getId() + "");
                                intent.putExtra("title", category.getTitle());
                            }
                        } else if (category.getJump_type() == 1) {
                            intent = new Intent(mContext, FiveYearPlanNewsActivity.class);
                            intent.putExtra("category_id", category.getId() + "");
                            intent.putExtra("title", category.getTitle());
                        } else if (category.getJump_type() == 2) {
                            intent = new Intent(mContext, ZhiMingCailiaoActivity.class);
                            intent.putExtra("category_id", category.getId() + "");
                            intent.putExtra("title", category.getTitle());
                        } else if (category.getJump_type() == 3) {
                            intent = new Intent(mContext, MaterialSchoolActivity.class);
                            intent.putExtra("category_id", category.getId() + "");
                            intent.putExtra("title", category.getTitle());
                        } else if (category.getJump_type() == 4) {
                            intent = new Intent(mContext, MaterialTecherActivity.class);
                        } else if (category.getJump_type() == 5) {
                            intent = new Intent(mContext, EventCountryActivity.class);
                            intent.putExtra("type", "全国行");
                        } else if (category.getJump_type() == 6) {
                            intent = new Intent(mContext, EventCountryActivity.class);
                            intent.putExtra("type", "世界行");
                        } else if (category.getJump_type() == 7) {
                            intent = new Intent(mContext, NewsActivity.class);
                            intent.putExtra("title", "材料美学");
                            intent.putExtra("jump_type", category.getJump_type());
                        } else if (category.getJump_type() == 8) {
                            intent = new Intent(mContext, NewsActivity.class);
                            intent.putExtra("title", "生活中的材料");
                            intent.putExtra("jump_type", category.getJump_type());
                        } else if (category.getJump_type() == -1) {
                            intent = new Intent(mContext, CapitalMarketItemActivity.class);
                            intent.putExtra("title", category.getTitle());
                            intent.putExtra("id", category.getId());
                        } else {
                            intent = new Intent(mContext, NewsActivity.class);
                            intent.putExtra("title", category.getTitle());
                            intent.putExtra("jump_type", category.getJump_type());
                        }
                        mContext.startActivity(intent);
                    }
                });
                delegateAdapter.addAdapter(materialsEncyclopediaAdapter);
            } else {
                smartRefresh.setEnableLoadmore(true);
                // The adapter starts with no rows; rows arrive later through addData in
                // getNewsList.
                baikeNewsAdapter = new CailiaoBaikeNewsAdapter(mContext, null, ++viewType);
                delegateAdapter.addAdapter(baikeNewsAdapter);
                // The "推荐" tab sends no tag_id, while every other news tab filters the list by its
                // keyId.
                if (!tag_name.equals("推荐")) {
                    params.put("tag_id", tag_id + "");
                }
            }
            // The first load happens only when arguments are present; without them the list stays
            // empty and params has no tag_id.
            loadList();
        }
    }

    /**
     * Both the first load and the refresh and load-more listeners pass through here, so the mode
     * chosen in initData decides which endpoint each gesture hits.
     */
    private void loadList() {
        if (tag_name.equals("专题")) {
            loadZhuanti();
        } else {
            getNewsList();
        }
    }

    protected void getNewsList() {
        final RequestJavaBean<BaseResult<ArrayList<News>>> requestJavaBean = new RequestJavaBean<BaseResult<ArrayList<News>>>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        // The shared params map is added at this point, so the pageindex set by the listener just
        // before is the one that gets sent.
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<News> news = baseResult.getDs();
                    if (news != null) {
                        // Page 1 replaces the current rows, and later pages append to them.
                        if (currentPageIndex == 1) {
                            baikeNewsAdapter.clear();
                        }
                        baikeNewsAdapter.addData(news);
                        // A short page marks the end. Example: 25 items turn load-more off, while
                        // exactly 40 leave it on, so one more request is needed to find the end.
                        if (news.size() < 40) {
                            smartRefresh.setEnableLoadmore(false);
                        } else {
                            smartRefresh.setEnableLoadmore(true);
                        }
                    }
                } else if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                // Both indicators are finished whichever gesture started the request; finishing
                // the one that is not running is harmless.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<News>>> response) {
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    private void loadZhuanti() {
        final RequestJavaBean<BaseResult<ArrayList<EncyclopediaBean>>> requestJavaBean = new RequestJavaBean<BaseResult<ArrayList<EncyclopediaBean>>>(UrlConstants.GET_CAILIAO_BAIKE, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<EncyclopediaBean>>>() {
        }.getType());
        // No params are added, so the grid request carries no page, type or tag fields.
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<EncyclopediaBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<EncyclopediaBean>>> response) {
                // Only refresh is finished here, because load-more is disabled in this mode.
                smartRefresh.finishRefresh();
                BaseResult<ArrayList<EncyclopediaBean>> baseResult = response.get();
                if (baseResult.getStatus() == 1) {
                    ArrayList<EncyclopediaBean> encyclopediaBeanList = baseResult.getDs();
                    // The grid is rebuilt from scratch on each successful load, so a refresh does
                    // not duplicate entries.
                    materialsEncyclopediaAdapter.clear();
                    for (int i = 0; i < encyclopediaBeanList.size(); i++) {
                        // The first category of each group decides the whole group. Groups that
                        // start with jump_type 0 are skipped, and every category of the other
                        // groups is added.
                        if (encyclopediaBeanList.get(i).getCategoryList().get(0).getJump_type() == 0) {
                            continue;
                        }
                        materialsEncyclopediaAdapter.addData(encyclopediaBeanList.get(i).getCategoryList());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<EncyclopediaBean>>> response) {
                smartRefresh.finishRefresh();
            }
        }, true, false);
    }

    /**
     * Stores keyId and category as arguments for initData to read. category must be non-null,
     * because initData and loadList call equals on it.
     */
    public static CailiaoBaikeNewsFragment create(String keyId, String category) {
        CailiaoBaikeNewsFragment fragment = new CailiaoBaikeNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyId", keyId);
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }
}
