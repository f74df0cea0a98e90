/*
 * Shows one paged list of suggested contacts to add as friends. The kind of list comes from an
 * integer type passed in the arguments under "keyType". The create factory stores that type.
 * initView reads it back to set the header text and the adapter's list type, and it wires up
 * pull-to-refresh, the refresh layout's load-more and an endless-scroll listener. Each of these
 * moves the shared page counter, writes it into the shared parameter map and calls
 * loadGroupFriend. initData builds that map and fetches the first page. loadGroupFriend posts the
 * map, then replaces or appends rows, decides whether more pages exist, and steps the counter back
 * when a later page fails.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solbevel.newmaterial.activity.CommonSearchTypeTwo;
import com.solbevel.newmaterial.activity.ContactAddMobileActivity;
import com.solbevel.newmaterial.adapter.ContactAddFriendAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.NewPauseOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.EndlessRecyclerOnScrollListener;
import com.solbevel.newmaterial.view.endlessrecyclerview.RecycleViewDivider;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAddFriendFragment extends BaseFragment implements View.OnClickListener{

    /**
     * 1-based number of the last page requested. Refresh resets it to 1, both load-more paths
     * raise it, and a failed later page lowers it again.
     */
    private int mCurrentPageIndex = 1;
    private int mType;
    private ContactAddFriendAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Request parameters reused by every fetch. After initData creates the map, only pageindex
     * changes, so the listeners set up in initView rely on initData having run before they fire.
     */
    private HashMap<String, Object> mParams;
    private RecyclerView recyclerView;

    /**
     * Stores the list type under "keyType", which initView reads back, falling back to 0 when no
     * arguments are set.
     */
    public static ContactAddFriendFragment create(int type){
        ContactAddFriendFragment f = new ContactAddFriendFragment();
        Bundle b = new Bundle();
        b.putInt("keyType",type);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_contact_add_friend,null);
    }

    @Override
    protected void initView(View mView) {
        Bundle arguments = getArguments();
        if(arguments != null){
            // Type 0 labels the list as address-book contacts, 1 as people you may be interested
            // in, and 2 as people you may know. Any other value leaves the layout's own header
            // text.
            mType = arguments.getInt("keyType",0);
            if(mType==0){
                ((TextView) mView.findViewById(R.id.totalCountTv)).setText("通讯录联系人");
            }else if(mType==1) {
                ((TextView) mView.findViewById(R.id.totalCountTv)).setText("您可能感兴趣");
            }else if(mType==2){
                ((TextView) mView.findViewById(R.id.totalCountTv)).setText("您可能认识");
            }
        }

        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, which makes the success handler clear the adapter
                // before adding the new rows.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                loadGroupFriend();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // This load-more listener and the endless-scroll listener below advance the same
                // counter, and each one sends its own request for the next page.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadGroupFriend();
            }
        });
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.drawable.divider_gray_10));
        mAdapter = new ContactAddFriendAdapter(mContext);
        // The adapter receives the same type that initData sends to the server as list_type.
        mAdapter.setListType(mType);
        mView.findViewById(R.id.showMobileTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContactAddMobileActivity.class));
            }
        });

        recyclerView.setAdapter(mAdapter);
        // The endless-scroll listener is wrapped in a listener that is also given the shared image
        // loader. When onLoadNextPage is reached, the counter advances and the next page is
        // fetched.
        recyclerView.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true, new
                EndlessRecyclerOnScrollListener(mContext) {
                    @Override
                    public void onLoadNextPage(View view) {
                        super.onLoadNextPage(view);
                        mCurrentPageIndex ++;
                        mParams.put("pageindex", mCurrentPageIndex);
                        loadGroupFriend();
                    }
                }));
    }

    @Override
    protected void bindEvent(View v){
        v.findViewById(R.id.searchEt).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // This page size of 40 is the same 40 the success handler compares against to decide
        // whether more pages exist.
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPageIndex);
        // An empty keyword asks for the unfiltered list. Searching happens in the separate screen
        // opened from searchEt.
        mParams.put("keyword", "");
        mParams.put("list_type", mType);
        loadGroupFriend();
    }

    private void loadGroupFriend(){
        // The reply is parsed into a BaseResult holding a list of GroupMemberBean, and the
        // parameter map is attached through addEncryptMap.
        RequestJavaBean request = new RequestJavaBean<>(UrlConstants.GET_CONTACT_LIST, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>(){}.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext,0,request ,new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {

            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                BaseResult<ArrayList<GroupMemberBean>> baseResultBean = response.get();
                if(baseResultBean.getStatus()==1){
                    ArrayList<GroupMemberBean> data = baseResultBean.getDs();
                    // Page 1 replaces the current rows, and any later page is appended to them.
                    if(mCurrentPageIndex==1){
                        mAdapter.clear();
                    }
                    mAdapter.addData(data);
                    // A short page marks the end of the list. For example, 25 rows is fewer than
                    // 40, so load-more is turned off, while a full page of 40 leaves it on.
                    if(data.size()<40){
                        smartRefreshLayout.setEnableLoadmore(false);
                    }else{
                        smartRefreshLayout.setEnableLoadmore(true);
                    }

                }else if(mCurrentPageIndex>1){
                    // When a later page comes back with a status other than 1, the counter steps
                    // back so the next load-more asks for the same page again.
                    mCurrentPageIndex--;
                }
                // Both finish calls run whichever gesture started the request, so either the
                // refresh or the load-more indicator is ended.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
                // A failed request also undoes the page advance, and page 1 is never lowered.
                if(mCurrentPageIndex>1){
                    mCurrentPageIndex--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        }, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchEt:
                Intent intent = new Intent(mContext, CommonSearchTypeTwo.class);
                // Opens the search screen with type 6 and the current list type as category, with
                // a hint asking for a person's or company name.
                intent.putExtra("keyType", 6);
                intent.putExtra("category", mType);
                intent.putExtra("KEY_HINT", "输入人名、公司名等");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }
}
