/*
 * Shows a paged list of square demand entries from the server, optionally filtered by a group id
 * or user id from the fragment arguments, and lets eligible users open a publish dialog. initData
 * fills the shared mParams map with the filters, page index 1 and page size 40, then starts the
 * first list load and a category fetch. Pull-to-refresh, load-more and UpdatePageEvent each write
 * a page index into mParams before calling loadSquareDemand. Its callback either swaps in an empty
 * placeholder through ReplaceLayout or fills the adapter and turns load-more on or off. The
 * publish button opens the dialog only after the separately fetched category list has arrived;
 * until then a click just requests it again.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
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
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.adapter.SquareDemandAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.bean.SquareDemandBean;
import com.solbevel.newmaterial.bean.UpdatePageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.ReplaceLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class DemandSimpleFragment extends BaseFragment implements View.OnClickListener {
    private SquareDemandBlurDialogFragment demandBlurDialogFragment;
    private ReplaceLayout replaceLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private SquareDemandAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page of the latest list request: reset to 1 on refresh or UpdatePageEvent, raised
     * on load-more, and stepped back when a later page fails so the next load-more asks for the
     * same page again.
     */
    private int mCurrentPageindex = 1;
    /**
     * Categories handed to the publish dialog; null until getDemandSquareSortType succeeds, and
     * onClick uses that null check to decide between showing the dialog and refetching.
     */
    private ArrayList<SortItem> demandTypes;
    /**
     * Set in initData when a group_id is given or by_user_id equals the logged-in user;
     * loadSquareDemand uses it to pick which empty layout to show.
     */
    private boolean canFabu;//能否发布供应和需求


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demand_simple, container, false);
    }

    @Override
    protected void initView(View rootView) {
        // Binding the root view lets loadSquareDemand swap the list for an empty placeholder and
        // back again via isReplaceView, showReplaceView and showRealView.
        replaceLayout = new ReplaceLayout(mContext);
        replaceLayout.bindView(mView.findViewById(R.id.root));
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 so the success handler clears the adapter before
                // adding the new items.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadSquareDemand();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; both failure paths in loadSquareDemand
                // undo this increment.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadSquareDemand();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The delegate adapter holds SquareDemandAdapter as its only sub-adapter, laid out
        // linearly with a 10dp gap and 10dp top padding.
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new SquareDemandAdapter(mContext, linearLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View view, SquareDemandBean item) {
                // The detail screen is a web view that gets the demand id as the string extra
                // keyId.
                startActivity(new Intent(mContext,
                        CommonWebViewActivity.class).putExtra("title",
                        getString(R.string.square_demand_detail))
                        .putExtra("keyId", "" + item.getDemand_id()));
            }
        });
        adapter.addAdapter(mAdapter);

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindEvent(View rootView) {
        // An UpdatePageEvent posted anywhere on the RxBus reloads from page 1, just like a
        // pull-to-refresh.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadSquareDemand();
            }
        }));
        mView.findViewById(R.id.btnPublish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The listeners set up in initView and bindEvent write into this map, so they rely on it
        // existing by the time they fire.
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or zero group_id means no group filter; a nonzero one adds the filter and
            // enables publishing.
            int groupId = bundle.getInt("group_id", 0);
            if (groupId != 0) {
                mParams.put("group_id", groupId);
                mView.findViewById(R.id.btnPublish).setVisibility(View.VISIBLE);
                canFabu = true;
            }
            int userId = bundle.getInt("by_user_id", 0);
            if (userId != 0) {
                mParams.put("by_user_id", userId);
                // The current user's id is held as a string and parsed for the comparison: on
                // one's own list the publish button is shown, on another user's it is hidden.
                if (userId == Integer.parseInt(NewMaterialApplication.getInstance().getUserInfo().getUser_id())) {
                    mView.findViewById(R.id.btnPublish).setVisibility(View.VISIBLE);
                    canFabu = true;
                } else {
                    mView.findViewById(R.id.btnPublish).setVisibility(View.GONE);
                }
            }
        }
        mParams.put("pageindex", mCurrentPageindex);
        // The page size of 40 must match the size < 40 check in loadSquareDemand that detects the
        // last page.
        mParams.put("pagesize", 40);
        loadSquareDemand();
        getDemandSquareSortType(7);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPublish:
                // Without categories, the click only refetches them, so the dialog appears on a
                // later click once that fetch has succeeded.
                if (LoginUtils.checkLogin(mContext)) {
                    if (demandTypes != null) {
                        showDemandPublishDialog();
                    } else {
                        getDemandSquareSortType(7);
                    }
                }
                break;
        }
    }

    private void showDemandPublishDialog() {
        demandBlurDialogFragment = new SquareDemandBlurDialogFragment();
        demandBlurDialogFragment.setData(demandTypes);
        // The dialog cannot be dismissed by back or outside touch, and it is shown through the
        // activity's fragment manager.
        demandBlurDialogFragment.setCancelable(false);
        demandBlurDialogFragment.show(getActivity().getFragmentManager(), "");
    }

    private void loadSquareDemand() {
        RequestJavaBean<BaseResult<ArrayList<SquareDemandBean>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_DEMAND_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SquareDemandBean>>>() {
        }.getType());
        // The body is built from the current mParams, so callers must set pageindex before
        // calling.
        requestJavaBean.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SquareDemandBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SquareDemandBean>>> response) {
                BaseResult<ArrayList<SquareDemandBean>> result = response.get();
                if (result.getStatus() == 1) {
                    ArrayList<SquareDemandBean> list = result.getDs();
                    // The placeholder is used when none is showing yet and the server sent no
                    // list, or sent an empty one while the adapter is also empty, as on a first
                    // load that returns 0 items.
                    if (!replaceLayout.isReplaceView && (list == null || (list.size() == 0 && mAdapter.getDatas().size() == 0))) {
                        View empty;
                        if (canFabu) {
                            empty = LayoutInflater.from(mContext).inflate(R.layout.empty_fabu_gongying_xuqiu, null);
                            // The empty layout has its own publish button, routed to this
                            // fragment's onClick like the main one.
                            empty.findViewById(R.id.btnPublish).setOnClickListener(DemandSimpleFragment.this);
                        } else {
                            empty = LayoutInflater.from(mContext).inflate(R.layout.empty_kong, null);
                        }
                        replaceLayout.showReplaceView(empty);
                    } else {
                        if (replaceLayout.isReplaceView) {
                            replaceLayout.showRealView();
                        }
                        // Page 1 replaces the contents; later pages are appended after the
                        // existing items.
                        if (mCurrentPageindex == 1) {
                            mAdapter.clear();
                        }
                        mAdapter.addData(list);
                        // A page shorter than the page size of 40 is treated as the last one; for
                        // example, pages of 40 and then 15 items leave load-more disabled after
                        // the second page.
                        if (list.size() < 40) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                    }
                } else if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                // Both are finished because either gesture may have started this request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SquareDemandBean>>> response) {
                if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }


    /**
     * Stores the result in demandTypes only on status 1; a failure or a different status leaves
     * the previous value, possibly null.
     */
    private void getDemandSquareSortType(int type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.GET_CATEGORY_TAGS, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<SortItem>>>() {
        }.getType());
        requestJavaBean.addEncryptMap(map);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<SortItem>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {
                BaseResult<ArrayList<SortItem>> result = response.get();
                if (result.getStatus() == 1) {
                    demandTypes = result.getDs();
                    for (SortItem item : demandTypes
                    ) {
                        // The tag is turned into text by string concatenation and stored as the
                        // item's display value.
                        item.setItem(item.getTag() + "");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<SortItem>>> response) {

            }
        }, true, false);
    }
}
