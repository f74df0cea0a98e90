/*
 * Pages through contact groups from CONTACT_LIST, 40 per request, and shows them with
 * ContactGroupAdapterForVIP. mParams is built once in initView from the intent extras; after that
 * only pageindex changes, kept equal to mCurrentPage. initData loads the first page, and each
 * load-more gesture advances the page before its request. A failure or bad status rolls the page
 * back, so the next pull asks for the same page again.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solbevel.newmaterial.adapter.ContactGroupAdapterForVIP;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.ContactGroupBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录列表(CONTACT_LIST，每页 40 条)：keyType 为 list_type(3 推荐，5 我加入或创建的，0 全部)，
 * category 0 通讯录 / 1 企业名录，rec_by_* 为推荐这些群的内容。点群由 ContactGroupAdapterForVIP 取群详情进相应页面
 */
public class ContactListActivity extends BaseActivity {
    /**
     * Optional extras naming the item the groups are recommended for. Each is copied into the
     * request only when it has a value.
     */
    private static final String[] REC_KEYS = {"rec_by_article_id", "rec_by_group_id", "rec_by_company_group_id",
            "rec_by_forum_group_id", "rec_by_video_id"};
    /**
     * Built once in initView. loadList sends it as is, so it must exist before the first load.
     */
    private HashMap<String, Object> mParams;
    /**
     * One-based page counter, mirrored into mParams under pageindex after every change.
     */
    private int mCurrentPage = 1;
    private SmartRefreshLayout smartRefresh;
    private ContactGroupAdapterForVIP mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
    }

    @Override
    protected void initView() {
        setTitleText("通讯录");
        int keyType = getIntent().getIntExtra("keyType", 0);
        int category = getIntent().getIntExtra("category", 0);
        mParams = new HashMap<>();
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPage);
        mParams.put("list_type", keyType);
        mParams.put("category", category);
        for (String key : REC_KEYS) {
            // Extras for which StringUtil.isEmpty is true are left out of the request rather than
            // sent blank.
            if (!StringUtil.isEmpty(getIntent().getStringExtra(key))) {
                mParams.put(key, getIntent().getStringExtra(key));
            }
        }

        // keyType 5 selects the join-or-create layout and any other value the recommend layout.
        // category 0 selects contacts and any other value enterprise.
        mAdapter = new ContactGroupAdapterForVIP(mContext,
                keyType == 5 ? ContactGroupAdapterForVIP.LAYOUT_JOIN_OR_CREATE : ContactGroupAdapterForVIP.LAYOUT_RECOMMEND,
                category == 0 ? ContactGroupAdapterForVIP.category_contact : ContactGroupAdapterForVIP.category_enterprise);
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ContactGroupBean>() {
            @Override
            public void onChildViewClick(View view, ContactGroupBean bean) {
                // Taps from a user who is not logged in stop at checkLogin. Otherwise the adapter
                // fetches the group's detail itself.
                if (LoginUtils.checkLogin(mContext)) {
                    mAdapter.loadGroupDetail(bean.getId());
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        recyclerView.setAdapter(mAdapter);

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before the request, for example from 1 to 2. The callbacks undo this if
                // the page does not arrive.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                loadList();
            }
        });
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        // Relies on mParams from initView, so initView must already have run.
        loadList();
    }

    private void loadList() {
        RequestJavaBean<BaseResult<ArrayList<ContactGroupBean>>> request = new RequestJavaBean<>(UrlConstants.CONTACT_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<ContactGroupBean>>>() {
                }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<ContactGroupBean>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                BaseResult<ArrayList<ContactGroupBean>> result = response.get();
                if (result.getStatus() == 1 && result.getDs() != null) {
                    // Only page 1 clears the adapter; later pages append to it.
                    if (mCurrentPage == 1) {
                        mAdapter.clear();
                    }
                    // After appending, the size of the page decides load-more: 40 rows keep it
                    // enabled, while 39 or fewer turn it off.
                    mAdapter.addData(result.getDs());
                    // 不足一页即最后一页
                    smartRefresh.setEnableLoadmore(result.getDs().size() >= 40);
                } else if (mCurrentPage > 1) {
                    // For example, a bad status on page 3 sets the counter and pageindex back to
                    // 2, so the next pull requests page 3 again. Page 1 is never decremented.
                    mParams.put("pageindex", --mCurrentPage);
                }
                // Called on every success path, so the load-more indicator stops whether or not
                // data arrived.
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<ContactGroupBean>>> response) {
                // A network failure rolls back the page the same way as a bad status, keeping
                // mCurrentPage at 1 or above.
                if (mCurrentPage > 1) {
                    mParams.put("pageindex", --mCurrentPage);
                }
                // Stops the load-more indicator on failure as well, so it never keeps spinning.
                smartRefresh.finishLoadmore();
            }
        }, true, false);
    }

    @Override
    protected void onClickEvent(View v) {
    }
}
