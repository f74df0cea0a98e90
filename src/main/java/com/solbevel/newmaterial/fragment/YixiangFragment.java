/*
 * Shows a paged list of items for one category in a pull-to-refresh list, loaded from the server
 * with POST requests whose parameters live in a shared map. initView reads the category and sets
 * up the refresh layout and adapter according to the user's has_ruzhu flag. initData then either
 * builds the parameter map and requests page 1, or adds one placeholder row, and reports which
 * case applies to onUpdateListener. Refresh, and load-more when allowed, update the page index in
 * that map and call getYixiangList, whose callbacks replace or append rows and step the index back
 * on failure. A purchase event re-enables paging, and each resume reloads the user profile.
 */
package com.solbevel.newmaterial.fragment;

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
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.activity.YixiangDetailActivity;
import com.solbevel.newmaterial.adapter.YixiangAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseNewFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.VipBuySuccessEvent;
import com.solbevel.newmaterial.bean.YixiangBeanForCMF;
import com.solbevel.newmaterial.bean.YixiangStateBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class YixiangFragment extends BaseNewFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * 分类
     */
    private int mType;
    /**
     * Page being requested or last loaded, starting at 1. getYixiangList uses the value 1 to
     * choose between replacing and appending, and decrements the index on failure.
     */
    private int mCurentPageindex = 1;
    /**
     * Expected page length. A response with fewer items than this is treated as the last page and
     * turns load-more off.
     */
    private int pagesize;
    /**
     * Shared request parameters, created only by initData when has_ruzhu is 1, so they stay null
     * otherwise.
     */
    private HashMap<String, Object> mParams;
    private YixiangAdapter mAdapter;
    /**
     * When false, a load-more gesture opens the purchase screen instead of loading. It is set in
     * initData from group_id and set to true by VipBuySuccessEvent.
     */
    private boolean canLoadMore;//是否可以加载更多

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("keyType", 0);
        }
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // A value of 1 selects the full paged list. Any other value gives one static placeholder
        // row with refresh and paging switched off.
        int has_ruzhu = NewMaterialApplication.getInstance().getUserInfo().getHas_ruzhu();
        if (has_ruzhu == 1) {
            smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
            smartRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
            smartRefreshLayout.setEnableAutoLoadmore(true);//是否启用自动加载更多
        } else {
            smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
            smartRefreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
            smartRefreshLayout.setEnableAutoLoadmore(false);//是否启用自动加载更多
        }
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success callback clear the adapter before adding the
                // new first page.
                mCurentPageindex = 1;
                mParams.put("pageindex", mCurentPageindex);
                getYixiangList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // When paging is not allowed, the spinner is stopped first, and the purchase
                // screen opens only if the login check passes.
                if(canLoadMore){
                    // The index is incremented before the request; if the page fails,
                    // getYixiangList decrements it so the next attempt asks for the same page.
                    mCurentPageindex++;
                    mParams.put("pageindex", mCurentPageindex);
                    getYixiangList(mParams);
                }else {
                    smartRefreshLayout.finishLoadmore();
                    if(LoginUtils.checkLogin(mContext)){
                        mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                    }
                }

            }
        });

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps recycled holders of view type 0 at 10 in a pool used only by this list.
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(10);
        // 10 dp is converted to pixels and used on all four sides of the list section.
        int margin = ScreenUtils.dpToPxInt(mContext, 10f);
        linearLayoutHelper.setMargin(margin, margin, margin, margin);
        mAdapter = new YixiangAdapter(mContext, linearLayoutHelper);
        // Members can tap a row to open its detail screen. Everyone else only gets clicks on the
        // ruzhuTv child, which opens a web page.
        if (has_ruzhu == 1) {
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<YixiangBeanForCMF>() {
                @Override
                public void onItemClick(View contentView, YixiangBeanForCMF bean) {
                    // The whole bean goes in as the "keyBean" extra, so it has to be Serializable
                    // or Parcelable for putExtra to accept it.
                    startActivity(new Intent(mContext, YixiangDetailActivity.class).putExtra("keyBean", bean));
                }
            });
        } else {
            mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<YixiangBeanForCMF>() {
                @Override
                public void onChildViewClick(View parent, YixiangBeanForCMF data) {
                    if (parent.getId() == R.id.ruzhuTv)
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", getString(R.string.page_ruzhu_clg)));
                }
            });
        }

        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void bindEvent() {
        // The registration is passed to add from the base fragment. The event only flips
        // canLoadMore, so the next load-more fetches a page instead of opening the purchase
        // screen.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent s) throws Exception {
                // The page size already in mParams, which the end-of-list check uses too, stays
                // as it was, so later pages follow on. Load-more is turned on only when paging
                // was set up.
                canLoadMore=true;
                if (mParams != null) {
                    smartRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
                }
            }
        }));
    }

    @Override
    protected void initData() {
        int has_ruzhu = NewMaterialApplication.getInstance().getUserInfo().getHas_ruzhu();
        if (has_ruzhu == 1) {
            mParams = new HashMap<>();
            mParams.put("pageindex", mCurentPageindex);
            // A group_id above 1 gets 40-item pages with load-more. Otherwise the page holds 10
            // items and load-more opens the purchase screen; for example, group_id 1 gives
            // pagesize 10 and canLoadMore false.
            if(NewMaterialApplication.getInstance().getUserInfo().getGroup_id()>1) {
                pagesize = 40;
                canLoadMore=true;
            }else {
                pagesize = 10;
                canLoadMore=false;
            }

            Bundle bundle = getArguments();
            if (bundle != null) {
                int newsCount = bundle.getInt("keyCount", 0);
                // A positive keyCount from the two-argument create replaces either size while
                // leaving canLoadMore unchanged. For example, create(3, 5) gives pagesize 5, so a
                // 5-item page keeps load-more on and 4 items turn it off.
                if(newsCount> 0){
                    pagesize= newsCount;
                }
            }
            mParams.put("pagesize", pagesize);
            mParams.put("category_id", mType);
            getYixiangList(mParams);

            // false tells the listener this category shows a real list; the branch below reports
            // true for the placeholder.
            if (onUpdateListener != null) {
                onUpdateListener.update(new YixiangStateBean(mType, false));
            }
        } else {
            // A single empty bean becomes the only row, and no request is made.
            mAdapter.addData(new YixiangBeanForCMF());
            if (onUpdateListener != null) {
                onUpdateListener.update(new YixiangStateBean(mType, true));
                // Nested scrolling is disabled only when a listener is attached.
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    private void getYixiangList(HashMap<String, Object> params) {
        RequestJavaBean<BaseResult<ArrayList<YixiangBeanForCMF>>> request = new RequestJavaBean<>(UrlConstants.GET_COMPANY_ZIXUN, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<YixiangBeanForCMF>>>() {
        }.getType());
        // The shared map is added at this point, so the page index it currently holds is the one
        // sent.
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<YixiangBeanForCMF>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<YixiangBeanForCMF>>> response) {
                BaseResult<ArrayList<YixiangBeanForCMF>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<YixiangBeanForCMF> ds = result.getDs();
                    // Page 1 (first load or refresh) replaces the list; later pages append to it.
                    if (mCurentPageindex == 1) {
                        mAdapter.clear();
                    }
                    mAdapter.addData(ds);
                    // With pagesize 10, a page of 10 items keeps load-more on, while 7 or 0 items
                    // turn it off.
                    if (ds.size() < pagesize) {
                        smartRefreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);//是否启用上拉加载功能
                    }
                    // Both finish calls run whichever gesture started the request, so only its
                    // spinner is stopped.
                    smartRefreshLayout.finishRefresh();//结束刷新
                    smartRefreshLayout.finishLoadmore();//结束加载更多
                } else {
                    // A non-1 status leaves the list unchanged and steps back the page index so
                    // the same page is asked for next time; page 1 stays 1.
                    if (mCurentPageindex > 1) {
                        mCurentPageindex--;
                    }
                    smartRefreshLayout.finishRefresh();//结束刷新
                    smartRefreshLayout.finishLoadmore();//结束加载更多
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<YixiangBeanForCMF>>> response) {
                if (mCurentPageindex > 1) {
                    mCurentPageindex--;
                }
                smartRefreshLayout.finishRefresh();//结束刷新
                smartRefreshLayout.finishLoadmore();//结束加载更多
            }
        }, true, false);
    }

    /**
     * Puts only the category under "keyType", so the page size comes from group_id alone.
     */
    public static YixiangFragment create(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", categoryId);
        YixiangFragment fragment = new YixiangFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores "keyCount"; 0 or a negative value leaves the group_id-based size in place.
     */
    public static YixiangFragment create(int categoryId,int newsCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyType", categoryId);
        bundle.putInt("keyCount", newsCount);
        YixiangFragment fragment = new YixiangFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected int setContentResId() {
        return R.layout.fragment_yixiang;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("--------onresume");
        // Runs on every resume, including the first, alongside the list request from initData.
        loadUserInfo();

    }

    protected void loadUserInfo() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "get_user_info");
        // User id and token come from the stored login token, not from the profile being fetched.
        map.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
        map.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
        RequestJavaBean<BaseResult<UserInfo>> request = new RequestJavaBean<BaseResult<UserInfo>>(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
        }.getType());
        request.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                final BaseResult<UserInfo> result = response.get();
                if (result.getStatus() == 1) {
                    NewMaterialApplication.getInstance().saveUserInfo(result.getDs());
                    // The profile is saved before LoginStatusEvent(1) is posted, so subscribers
                    // read the updated profile.
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                }
            }

            // Failures are ignored, which leaves the stored profile as it was.
            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

            }
        }, true, false);

    }
}
