/*
 * Shows a pull-to-refresh list of meetings filtered by the rec_by_id argument, 12 per page, and
 * opens the detail screen for a tapped row. initData builds mParams and loads page 1. Refresh
 * resets to page 1 and load-more bumps the page, and both go through the same loadDatas, whose
 * reply clears the adapter only for page 1 and otherwise appends.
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
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.adapter.MeetingNewAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.view.PullToRefreshAutoLoadListView;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingNewFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private PullToRefreshAutoLoadListView mListView;
	private MeetingNewAdapter mAdapter;
	/**
	 * pageindex starts as an int and is stored as a string after any refresh or load-more;
	 * pageSize is the string "12", and rec_by_id defaults to an empty string.
	 */
	private HashMap<String, Object> mParams;
	private int mCurrentPage = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_pullrefreshlistview,container,false);
	}

	@Override
	protected void bindEvent(View view) {

	}

	@Override
	protected void initView(View view) {
		mAdapter = new MeetingNewAdapter(mContext);
		mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.listview);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mCurrentPage = 1;
				mParams.put("pageindex", ""+mCurrentPage);
				loadDatas();
			}
		});
		mListView.setOnLoadMoreListener(new PullToRefreshAutoLoadListView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				mCurrentPage += 1;
				mParams.put("pageindex", ""+mCurrentPage);
				loadDatas();
			}
		});
		mListView.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
		mParams = new HashMap<>();
		mParams.put("pageindex", mCurrentPage);
		mParams.put("pageSize", "12");
		Bundle bundle = getArguments();
		if(bundle!=null){
			String memberId = bundle.getString("rec_by_id", "");
			mParams.put("rec_by_id",memberId);
		}

		loadDatas();
	}

	private void loadDatas(){
		RequestJavaBean<BaseResult<ArrayList<InvestmentMeeting>>> requestJavaBean = new RequestJavaBean<>(UrlConstants.INVESTMENT_MEETING_URL, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<InvestmentMeeting>>>() {
		}.getType());
		requestJavaBean.addEncryptMap(mParams);
		HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult<ArrayList<InvestmentMeeting>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
				BaseResult<ArrayList<InvestmentMeeting>> result = response.get();
				if (result.getStatus() == 1) {
					ArrayList<InvestmentMeeting> ds = result.getDs();
					// Page 1 replaces the rows; any later page is appended after them.
					if(mCurrentPage == 1)
						mAdapter.clear();
					mAdapter.addData(ds);
					// Fewer than 12 rows means no further page, which stops the automatic
					// load-more at the bottom.
					if (ds.size() < 12)
						mListView.setHasMore(false);
					else
						mListView.setHasMore(true);
				} else if (mCurrentPage > 1) {
					mCurrentPage -= 1;
				}
				// Both indicators are closed on every reply, so neither the top refresh nor the
				// bottom load stays running.
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}

			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<InvestmentMeeting>>> response) {
				// A failed later page steps back the same way as a rejected one; page 1 stays at
				// 1.
				if (mCurrentPage > 1)
					mCurrentPage -= 1;
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
		}, true, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is read from the list's own adapter, which uses the same positions as the
		// position argument; a null item returns without opening anything.
		InvestmentMeeting item = (InvestmentMeeting) parent.getAdapter().getItem(position);
		if (item == null)
			return;
		Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
		intent.putExtra("id", item.getId() + "");
		startActivity(intent);
	}
}
