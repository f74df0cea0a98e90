/*
 * Lists the attachment files of one group, identified by the id passed to create, in a ListView.
 * initData calls loadFiles, which posts that id as article_id with type 1. On status 1 it parses
 * the "ds" field of the raw JSON reply into FileBean items, which replace the adapter's contents.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.FileAdapter;
import com.solbevel.newmaterial.base.BaseFragment;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FileBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactGroupFujianFragment extends BaseFragment{
	private ListView listView;
	private FileAdapter mAdapter;

	/**
	 * Stores the group id under "keyId". loadFiles reads it back from the arguments, so the
	 * fragment has to be built through this method.
	 */
	public static Fragment create(String groupId){
		ContactGroupFujianFragment f = new ContactGroupFujianFragment();
		Bundle bundle = new Bundle();
		bundle.putString("keyId", groupId);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_group_fujian, container, false);
	}

	@Override
	protected void initView(View mView) {
		listView = (ListView) mView.findViewById(R.id.listView);
		mAdapter = new FileAdapter(mContext);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void bindEvent(View v){}

	@Override
	protected void initData() {
		loadFiles();
	}

	private void loadFiles(){
		HashMap<String ,Object> params = new HashMap<>();
		params.put("article_id", getArguments().getString("keyId"));
		params.put("type", 1);
		// The reply is read as a plain BaseResult, so the file list is parsed by hand from its
		// JSON object below.
		RequestJavaBean request = new RequestJavaBean<>(UrlConstants.GET_ATTATCH, RequestMethod.POST, BaseResult.class);
		request.addEncryptMap(params);
		HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
			@Override
			public void onSucceed(int what, Response<BaseResult> response) {
				BaseResult baseResultBean = response.get();
				if(baseResultBean.getStatus()==1){
					try{
						Gson gson = new Gson();
						// A parse error is printed and leaves the list unchanged, because clear
						// runs only after parsing has succeeded.
						ArrayList<FileBean> list = gson.fromJson(baseResultBean.getJsonObject().getString("ds"), new TypeToken<ArrayList<FileBean>>(){}.getType());
						mAdapter.clear();
						mAdapter.addData(list);
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			}

			// A failure leaves the list empty or as it was last loaded.
			@Override
			public void onFailed(int what, Response<BaseResult> response) {

			}
		}, true, false);
	}
}
