/*
 * Shows the user's friends as a sorted list indexed by letter, with a local name filter, shortcut
 * rows to other contact screens and a badge counting pending friend requests. The full server list
 * is kept in mList. filterData and loadContactData rebuild changeList from it, sort it and refill
 * the adapter with it. A side bar maps a touched letter to the adapter's first position for that
 * section and scrolls there. A broadcast receiver registered in initView with an "updatefriend"
 * filter and unregistered in onDestroyView reloads data depending on the action. The badge is
 * redrawn from the application's stored user info on each resume and after a user-info refresh.
 */
package com.solbevel.newmaterial.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ContactAddFriendCategoryActivity;
import com.solbevel.newmaterial.activity.ContactCreateActivity;
import com.solbevel.newmaterial.activity.ContactListActivity;
import com.solbevel.newmaterial.activity.ContactNewFriendsActivity;
import com.solbevel.newmaterial.activity.GongzhonghaoActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.adapter.ContactFriendAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.OnRecyclerViewItemClickListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.SideBar;
import com.solbevel.newmaterial.view.endlessrecyclerview.StickyRecyclerHeaderViewDecoration;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ContactFriendsFragment extends BaseFragment implements View.OnClickListener {

	private RecyclerView recyclerView;
	private ContactFriendAdapter mAdapter;
	private TextView tv_newFriendCount;
	/**
	 * Full list as last received from the server, which filtering never changes in place.
	 */
	private ArrayList<GroupMemberBean> mList = new ArrayList<>();
	/**
	 * Filtered and sorted copy that the adapter is filled from. Each filter or reload rebuilds it.
	 */
	private ArrayList<GroupMemberBean> changeList = new ArrayList<>();
	private TextView anno;
	private SideBar sideBar;
	private LinearLayoutManager mLayoutManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_contact_friend, null);
	}


	@Override
	protected void initView(View mView) {
		// The receiver registered here is the one onDestroyView unregisters, so each created view
		// pairs one registration with one unregistration.
		updeReciver = new UpdeReciver();
		IntentFilter filter = new IntentFilter("updatefriend");
		getActivity().registerReceiver(updeReciver, filter);
		initRecyclerView();
		initSideBar();
	}

	@Override
	protected void bindEvent(View v){ }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(updeReciver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is recomputed from the user info stored in the application on every resume, so
		// a count saved while this screen was hidden shows up on return.
		upDateNewCount();
	}

	private void initRecyclerView(){
		recyclerView = (RecyclerView)mView.findViewById(R.id.recyclerview);
		recyclerView.setHasFixedSize(true);
		mAdapter = new ContactFriendAdapter(mContext);
		tv_newFriendCount = (TextView) mView.findViewById(R.id.tv_newFriendCount);
		initHeaderView();
		mAdapter.setOnRecyclerViewListener(new OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(mContext, GroupMemberDetailActivity.class);
				// The position indexes the adapter's current rows, which hold the filtered list,
				// not mList.
				intent.putExtra("keyId", mAdapter.getDatas().get(position).getId());
				intent.putExtra("KEY_FROM_TYPE", 1);
				startActivity(intent);
			}

			@Override
			public boolean onItemLongClick(int position) {
				return false;
			}
		});
		mLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(new StickyRecyclerHeaderViewDecoration(mAdapter));
		recyclerView.setAdapter(mAdapter);
	}

	private void initHeaderView(){
		final EditText et_search = (EditText) mView.findViewById(R.id.et_search);
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Filters only on the key-down of Enter, so the matching key-up does not filter a
				// second time. Returning false leaves the event unconsumed.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
					((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					filterData(et_search.getText().toString());
				}
				return false;
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Clearing the field restores the whole list at once. Non-empty text is applied
				// only when Enter is pressed.
				if(StringUtil.isEmpty(s.toString())){
					filterData("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mView.findViewById(R.id.ll_new_friend).setOnClickListener(this);
		mView.findViewById(R.id.ll_add_friend).setOnClickListener(this);
		mView.findViewById(R.id.ll_create_group).setOnClickListener(this);
		mView.findViewById(R.id.ll_gongzhonghao).setOnClickListener(this);
		mView.findViewById(R.id.ll_group_chat).setOnClickListener(this);
	}

	/**
	 * Keeps members whose name contains the text as a case-sensitive substring and skips null
	 * names. For example, "Li" keeps "Li Ming" but drops "li ming". Empty text copies the full
	 * list.
	 */
	private void filterData(String filterStr){
		changeList.clear();
		if(TextUtils.isEmpty(filterStr)){
			changeList.addAll(mList);
		}else {
			for(GroupMemberBean bean : mList){
				if(bean.getName()!=null && bean.getName().contains(filterStr)){
					changeList.add(bean);
				}
			}

		}
		// Sorting uses GroupMemberBean's natural ordering before the adapter is cleared and
		// refilled.
		Collections.sort(changeList);
		mAdapter.clear();
		mAdapter.addData(changeList);
	}

	private void initSideBar() {
		sideBar = (SideBar) mView.findViewById(R.id.sideBar);
		anno = (TextView) mView.findViewById(R.id.anno);
		anno.setVisibility(View.GONE);
		sideBar.setTextView(anno);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched label is used. A result of -1 means no
				// row starts that section, and the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// An offset of 0 puts the first row of the section at the top of the list.
					mLayoutManager.scrollToPositionWithOffset(position, 0);
				}
			}
		});
	}

	private void loadContactData(){
		RequestJavaBean request = new RequestJavaBean<>(UrlConstants.GET_MY_FRIEND, RequestMethod.POST, new TypeToken<BaseResult<ArrayList<GroupMemberBean>>>(){}.getType());
		HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<ArrayList<GroupMemberBean>>>() {
			@Override
			public void onSucceed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {
				BaseResult<ArrayList<GroupMemberBean>> baseResultBean = response.get();
				if(baseResultBean.getStatus()==1){
					// The new server list replaces mList and changeList is rebuilt from it, so any
					// filter typed earlier is dropped and the full sorted list is shown.
					mList = baseResultBean.getDs();
					changeList = new ArrayList<>();
					changeList.addAll(mList);
					Collections.sort(changeList);
					mAdapter.clear();
					mAdapter.addData(changeList);
				}
			}

			// A failure leaves the current list as it is.
			@Override
			public void onFailed(int what, Response<BaseResult<ArrayList<GroupMemberBean>>> response) {

			}
		}, true, false);
	}

	@Override
	protected void initData() {
		loadContactData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_create_group:
				startActivity(new Intent(mContext, ContactCreateActivity.class).putExtra("keyType", 2));
				break;
			case R.id.ll_new_friend:
				startActivity(new Intent(mContext, ContactNewFriendsActivity.class));
				break;
			case R.id.ll_add_friend:
				startActivity(new Intent(mContext, ContactAddFriendCategoryActivity.class));
				break;
			case R.id.ll_group_chat:
				startActivity(new Intent(mContext, ContactListActivity.class).putExtra("keyType",5));
				break;
			case R.id.ll_gongzhonghao:
				startActivity(new Intent(mContext, GongzhonghaoActivity.class));
				break;
		}
	}

	/**
	 * Routes by action: "updatefriend" reloads the friend list, and "updatenewfriendcount"
	 * refetches the user info that feeds the badge.
	 */
	class UpdeReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("updatefriend".equals(intent.getAction())) {
				loadContactData();
			}else if("updatenewfriendcount".equals(intent.getAction())) {
				loadUserInfo();
			}
		}
	}
	private UpdeReciver updeReciver;

	/**
	 * Runs only when user info is already stored. The request carries the stored user id and
	 * token, and a status of 1 saves the returned info and redraws the badge.
	 */
	protected void loadUserInfo() {
		if (NewMaterialApplication.getInstance().getUserInfo() != null) {
			HashMap<String, Object> map = new HashMap<>();
			map.put("action", "get_user_info");
			map.put("user_id", NewMaterialApplication.getInstance().getUserToken().getUser_id());
			map.put("token", NewMaterialApplication.getInstance().getUserToken().getToken());
			RequestJavaBean request = new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST, new TypeToken<BaseResult<UserInfo>>() {
			}.getType());
			request.addEncryptMap(map);
			HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {

				@Override
				public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
					BaseResult<UserInfo> bean = response.get();
					if (bean.getStatus() == 1) {
						NewMaterialApplication.getInstance().saveUserInfo(bean.getDs());
						upDateNewCount();
					}
				}

				@Override
				public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

				}
			}, true, false);
		}
	}

	/**
	 * A count above 0 shows the badge with that number, so 3 shows "3". Zero or less hides the
	 * badge, and missing user info leaves it as it was.
	 */
	private void upDateNewCount(){
		UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
		if (userInfo != null) {
			if (userInfo.getSwitch_apply_count() > 0) {
				tv_newFriendCount.setVisibility(View.VISIBLE);
				tv_newFriendCount.setText(userInfo.getSwitch_apply_count() + "");
			} else {
				tv_newFriendCount.setVisibility(View.GONE);
			}
		}
	}

}
