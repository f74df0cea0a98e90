/*
 * Shows the followed-news list under an ad banner, both in one `RecyclerView` through a
 * `DelegateAdapter`. `initData` builds the shared request params with `is_focus` 1, loads the
 * banner and calls `reload`. Pull-to-refresh, login-status events and becoming visible also go
 * through `reload`, which resets to page 1 and either shows the login prompt or calls
 * `loadNewsList`. Load-more raises `currentPageIndex` before the request, and the callbacks lower
 * it again when that page fails. The empty box's one button opens login or asks the listener to
 * switch tabs, depending on the login state at tap time.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.adapter.CailiaoBannerAdapter;
import com.solbevel.newmaterial.adapter.CailiaoBaikeNewsAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.functions.Consumer;

/**
 * 资讯"关注"页(NewTab list_type 1)：我订阅的媒体号/企业号发布的资讯，顶部广告位 news_ad_type。
 * 未登录时提示登录；还没有关注内容时提示去订阅，通过 PageChangeListener 让 NewsFragment2 切到订阅页(focusQuickIndex)
 */
public class FocusFragment extends BaseFragment implements View.OnClickListener {

    /**
     * A response of exactly 20 items keeps load-more on; fewer means the last page has been
     * reached.
     */
    private static final int PAGE_SIZE = 20;

    private SmartRefreshLayout smartRefresh;
    private View emptyLl;
    private TextView emptyTipTv;
    private TextView emptyActionTv;
    private CailiaoBannerAdapter bannerAdapter;
    private CailiaoBaikeNewsAdapter newsAdapter;
    /**
     * Built in `initData` and shared by every request, with `pageindex` rewritten before each one.
     * It is null before then, which the login listener and `setUserVisibleHint` check so they do
     * not reload too early.
     */
    private HashMap<String, Object> params;
    /**
     * Page numbers start at 1 and 1 means first page. A failed later page is stepped back by one,
     * so the next load-more asks for that page again.
     */
    private int currentPageIndex = 1;
    private int newsAdType;
    private int focusQuickIndex;
    /**
     * 由 create 传入，不能放进 Bundle；Fragment 被系统重建后为 null，此时"去订阅"不切页
     */
    private NewsFragment2.PageChangeListener pageChangeListener;

    /**
     * `focusQuickIndex` is handed back unchanged through the listener when the user taps the
     * subscribe action.
     */
    public static FocusFragment create(int newsAdType, int focusQuickIndex, NewsFragment2.PageChangeListener listener) {
        FocusFragment fragment = new FocusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("keyAdType", newsAdType);
        bundle.putInt("keyPosition", focusQuickIndex);
        fragment.setArguments(bundle);
        fragment.pageChangeListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_focus, container, false);
    }

    @Override
    protected void initView(View view) {
        emptyLl = view.findViewById(R.id.emptyLl);
        emptyTipTv = (TextView) view.findViewById(R.id.emptyTipTv);
        emptyActionTv = (TextView) view.findViewById(R.id.emptyActionTv);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        bannerAdapter = new CailiaoBannerAdapter(mContext, 1);
        newsAdapter = new CailiaoBaikeNewsAdapter(mContext, null, 2);
        // Adding the banner adapter first keeps the banner above the news rows.
        delegateAdapter.addAdapter(bannerAdapter);
        delegateAdapter.addAdapter(newsAdapter);

        smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh fetches the banner again as well; load-more below fetches only the next
                // news page.
                NewFragment.loadBanner(mContext, newsAdType, bannerAdapter);
                reload();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after page 1 load-more asks for page 2, and a failure drops the
                // index back to 1.
                currentPageIndex++;
                params.put("pageindex", currentPageIndex);
                loadNewsList();
            }
        });
    }

    @Override
    protected void bindEvent(View view) {
        emptyActionTv.setOnClickListener(this);
        // 登录/退出后刷新
        add(RxBus.getDefault().register(LoginStatusEvent.class, new Consumer<LoginStatusEvent>() {
            @Override
            public void accept(LoginStatusEvent event) throws Exception {
                // A login event can arrive before `initData` has built `params`; then `reload` is
                // skipped and `initData` does the first load.
                if (params != null) {
                    reload();
                }
            }
        }));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        newsAdType = bundle != null ? bundle.getInt("keyAdType", 0) : 0;
        focusQuickIndex = bundle != null ? bundle.getInt("keyPosition", 0) : 0;
        params = new HashMap<>();
        params.put("pagesize", PAGE_SIZE);
        params.put("pageindex", currentPageIndex);
        params.put("is_focus", 1);
        NewFragment.loadBanner(mContext, newsAdType, bannerAdapter);
        reload();
    }

    /**
     * 从订阅页切回来时重新加载，订阅的变化马上能看到
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both `params` and `mView` must exist, so a visibility hint delivered before the view is
        // built leaves the first load to `initData`.
        boolean reloadNow = isVisibleToUser && params != null && mView != null;
        super.setUserVisibleHint(isVisibleToUser);
        if (reloadNow) {
            reload();
        }
    }

    private void reload() {
        // Page 1 makes `onSucceed` clear the list and decide whether the empty box shows.
        currentPageIndex = 1;
        params.put("pageindex", currentPageIndex);
        // 关注内容跟用户走，未登录不请求(否则服务端要求登录会弹出登录页)
        if (!NewMaterialApplication.getInstance().isLogin()) {
            // No request is made here, so this branch clears the list, turns load-more off and
            // stops the refresh spinner itself.
            newsAdapter.clear();
            showEmpty("登录后查看你关注的内容", "去登录");
            smartRefresh.setEnableLoadmore(false);
            smartRefresh.finishRefresh();
            return;
        }
        loadNewsList();
    }

    /**
     * Only shows the box; `loadNewsList` hides it again when a first page has items.
     */
    private void showEmpty(String tip, String action) {
        emptyTipTv.setText(tip);
        emptyActionTv.setText(action);
        emptyLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.emptyActionTv) {
            // One button serves both prompts. What it does follows the login state at tap time,
            // not the text shown on it.
            if (!NewMaterialApplication.getInstance().isLogin()) {
                LoginUtils.checkLogin(mContext);
            } else if (pageChangeListener != null) {
                pageChangeListener.doPageChange(focusQuickIndex);
            }
        }
    }

    private void loadNewsList() {
        RequestJavaBean<BaseResult<ArrayList<News>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.NEWS_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<News>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<News>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<News>>> response) {
                BaseResult<ArrayList<News>> baseResult = response.get();
                // Only status 1 counts as success; any other status is handled like `onFailed`.
                if (baseResult.getStatus() == 1) {
                    ArrayList<News> news = baseResult.getDs();
                    // Only the first page replaces the list and sets the empty state; later pages
                    // are appended.
                    if (currentPageIndex == 1) {
                        newsAdapter.clear();
                        if (news == null || news.isEmpty()) {
                            showEmpty("你还没有关注的内容，去订阅感兴趣的媒体号吧", "去订阅");
                        } else {
                            emptyLl.setVisibility(View.GONE);
                        }
                    }
                    newsAdapter.addData(news);
                    // For example, 20 items keep load-more on, while 7 items or null data turn it
                    // off.
                    smartRefresh.setEnableLoadmore(news != null && news.size() >= PAGE_SIZE);
                } else if (currentPageIndex > 1) {
                    currentPageIndex--;
                }
                // Both finish calls run on every path, because the request may have come from
                // either refresh or load-more.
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
}
