/*
 * Shows a paged list of name cards, refreshed from page one by pulling down and extended a page at
 * a time at the bottom. initData creates the shared request map. The two list listeners rewrite
 * its pageindex and call loadNameCardData. The response callback replaces the rows on page one or
 * appends them on later pages. A tapped card opens its detail screen with the card id as a string.
 */
package com.solbevel.newmaterial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.online.material.R;
import com.solbevel.newmaterial.activity.NameCardDetailActivity;
import com.solbevel.newmaterial.adapter.NameCardAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.NameCard;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 平台信息 - 名片：名片列表，每页 12 条，下拉刷新、滑到底部加载下一页
 */
public class NamecardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 12;

    private PullToRefreshAutoLoadListView mListView;
    private NameCardAdapter mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * One-based page index sent as pageindex; only pull-to-refresh resets it to 1.
     */
    private int mCurrentIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_namecard, container, false);
    }

    @Override
    protected void initView(View view) {
        mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.namecard_listview);
        mAdapter = new NameCardAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mCurrentIndex = 1;
                // pageindex and pagesize go into the map as strings.
                mParams.put("pageindex", "" + mCurrentIndex);
                loadNameCardData();
            }
        });
        mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The index is advanced before the request is sent, and the callbacks do not step
                // it back.
                mCurrentIndex++;
                mParams.put("pageindex", "" + mCurrentIndex);
                loadNameCardData();
            }
        });
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void bindEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", "" + PAGE_SIZE);
        mParams.put("pageindex", "" + mCurrentIndex);
        loadNameCardData();
    }

    private void loadNameCardData() {
        RequestJavaBean<BaseResult<ArrayList<NameCard>>> request = new RequestJavaBean<>(UrlConstants.NAMECARD_LIST_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<NameCard>>>() {
        }.getType());
        request.addEncryptMap(mParams);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<NameCard>>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<ArrayList<NameCard>>> response) {
                BaseResult<ArrayList<NameCard>> result = response.get();
                // Only status 1 changes the rows or the more flag; any other status just stops the
                // indicators.
                if (result.getStatus() == 1) {
                    ArrayList<NameCard> cardList = result.getDs();
                    // 第一页替换，之后追加
                    if (mCurrentIndex == 1) {
                        mAdapter.clear();
                    }
                    if (cardList != null) {
                        mAdapter.addData(cardList);
                    }
                    // Load-more stays on only after a full page: 12 cards keep it on, while 7
                    // cards or a null list turn it off.
                    mListView.setHasMore(cardList != null && cardList.size() >= PAGE_SIZE);
                }
                // Both completions are called because one callback serves refresh and load-more.
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }

            @Override
            public void onFailed(int what, Response<BaseResult<ArrayList<NameCard>>> response) {
                // A failed request turns load-more off, so the list only moves on again through
                // pull-to-refresh, which resets the index to 1.
                mListView.setHasMore(false);
                mListView.onRefreshComplete();
                mListView.onBottomComplete();
            }
        }, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 从 parent 的 adapter 取，列表头占的位置取到 null
        NameCard nameCard = (NameCard) parent.getAdapter().getItem(position);
        if (nameCard != null) {
            Intent intent = new Intent(mContext, NameCardDetailActivity.class);
            // The id is passed to the detail screen as a string extra.
            intent.putExtra("id", "" + nameCard.getId());
            startActivity(intent);
        }
    }
}
