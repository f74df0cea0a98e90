/*
 * Shows a paged list of supply posts in a RecyclerView inside a pull-to-refresh layout, with an
 * empty-state placeholder and an optional publish button. Fragment arguments set the group_id or
 * by_user_id filter in mParams and decide whether publishing is offered. Refresh, load-more and a
 * bus UpdatePageEvent all set pageindex and call loadGongyingList, which fills the adapter 40 rows
 * per page. When there is nothing to show, it swaps the list for a placeholder. The header button
 * and the placeholder's button share the btnPublish id and both open the write screen.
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
import com.solbevel.newmaterial.activity.GongyingWriteActivity;
import com.solbevel.newmaterial.adapter.GongyingAdapter;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GongyingBean;
import com.solbevel.newmaterial.bean.UpdatePageEvent;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.ReplaceLayout;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class GongyingSimpleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Swaps the root view for a placeholder and back; isReplaceView tells which of the two is
     * showing.
     */
    private ReplaceLayout replaceLayout;

    private SmartRefreshLayout smartRefreshLayout;
    private GongyingAdapter mAdapter;

    /**
     * Request filters shared by every list load; pageindex is rewritten before each call.
     */
    private HashMap<String, Object> mParams;
    /**
     * 1-based page of the latest request; stepped back by one when a later page fails or returns a
     * non-1 status.
     */
    private int mCurrentPageindex = 1;
    /**
     * Set when a group_id or the user's own id made the publish button visible; it chooses the
     * placeholder that offers publishing.
     */
    private boolean canFabu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demand_simple, container, false);
    }

    @Override
    protected void initView(View view) {
        replaceLayout = new ReplaceLayout(mContext);
        replaceLayout.bindView(mView.findViewById(R.id.root));
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Asks for page 1, which the success handler uses as the signal to clear old rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadGongyingList();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadGongyingList();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // Rows are separated by a 10 dp gap, converted to pixels, with 10 dp of padding above the
        // first row.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        layoutHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new GongyingAdapter(mContext, layoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GongyingBean>() {
            @Override
            public void onItemClick(View view, GongyingBean bean) {
                // Item details open in the shared web view screen, keyed by the post id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "供应详情")
                        .putExtra("keyId", bean.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void bindEvent(View view) {
        // Any UpdatePageEvent reloads page 1 with the current filters; the subscription is handed
        // to the base class's add.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent bean) throws Exception {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadGongyingList();
            }
        }));
        mView.findViewById(R.id.btnPublish).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            int groupId = bundle.getInt("group_id", 0);
            // A non-zero group_id both filters the list and turns on publishing.
            if (groupId != 0) {
                mParams.put("group_id", groupId);
                mView.findViewById(R.id.btnPublish).setVisibility(View.VISIBLE);
                canFabu = true;
            }
            int byUserId = bundle.getInt("by_user_id", 0);
            if (byUserId != 0) {
                mParams.put("by_user_id", byUserId);
                // Publishing is offered only when the listed user is the signed-in user, and the
                // stored user id string must parse as an int or parseInt throws. Example:
                // by_user_id 7 with a stored id of "7" shows the button, and any other id hides
                // it.
                if (byUserId == Integer.parseInt(NewMaterialApplication.getInstance().getUserInfo().getUser_id())) {
                    mView.findViewById(R.id.btnPublish).setVisibility(View.VISIBLE);
                    canFabu = true;
                } else {
                    // Hiding the button here does not reset canFabu, so a group_id given together
                    // with another user's id still gets the publish placeholder.
                    mView.findViewById(R.id.btnPublish).setVisibility(View.GONE);
                }
            }
        }
        mParams.put("pageindex", mCurrentPageindex);
        // pagesize 40 matches the 40-row check that turns load-more off.
        mParams.put("pagesize", 40);
        loadGongyingList();
    }

    private void loadGongyingList() {
        RequestJavaBean<BaseResult<ArrayList<GongyingBean>>> request = new RequestJavaBean<>(UrlConstants.GONGYING_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<GongyingBean>>>() {
                }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<GongyingBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GongyingBean>>> response) {
                BaseResult<ArrayList<GongyingBean>> body = response.get();
                if (body.getStatus() == 1) {
                    ArrayList<GongyingBean> data = body.getDs();
                    // The placeholder appears, if it is not already shown, when the data is
                    // null, or empty on page 1 or while the adapter is empty too. So an empty
                    // load-more page keeps the existing rows.
                    if (data == null || (data.size() == 0 && (mCurrentPageindex == 1 || mAdapter.getDatas().size() == 0))) {
                        // The placeholder is inflated only when it is not already showing, so
                        // repeated empty results do not rebuild it.
                        if (!replaceLayout.isReplaceView) {
                            if (canFabu) {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.empty_fabu_gongying_xuqiu, null);
                                // The placeholder's own publish button goes to this fragment's
                                // onClick, which handles it through the same btnPublish id.
                                view.findViewById(R.id.btnPublish).setOnClickListener(GongyingSimpleFragment.this);
                                replaceLayout.showReplaceView(view);
                            } else {
                                View view = LayoutInflater.from(mContext).inflate(R.layout.empty_kong, null);
                                replaceLayout.showReplaceView(view);
                            }
                        }
                    } else {
                        if (replaceLayout.isReplaceView) {
                            replaceLayout.showRealView();
                        }
                        if (mCurrentPageindex == 1) {
                            mAdapter.clear();
                        }
                        mAdapter.addData(data);

                        // A short page ends paging. Example: a load-more page that comes back
                        // empty while rows exist reaches this branch, appends nothing and turns
                        // load-more off, and the page counter is not stepped back.
                        if (data.size() < 40) {
                            smartRefreshLayout.setEnableLoadmore(false);
                        } else {
                            smartRefreshLayout.setEnableLoadmore(true);
                        }
                    }
                } else if (mCurrentPageindex > 1) {
                    // A non-1 status rolls back a load-more so the next attempt asks for the same
                    // page; page 1 stays as it is.
                    mCurrentPageindex--;
                }
                // Both indicators are finished on every outcome, whichever gesture started the
                // request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GongyingBean>>> response) {
                // A failed load-more is rolled back the same way; a failed page 1 keeps the
                // current rows and view.
                if (mCurrentPageindex > 1) {
                    mCurrentPageindex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Handles both the header button and the placeholder's button, because both carry this
            // id.
            case R.id.btnPublish:
                startActivity(new Intent(mContext, GongyingWriteActivity.class));
                break;
        }
    }
}
