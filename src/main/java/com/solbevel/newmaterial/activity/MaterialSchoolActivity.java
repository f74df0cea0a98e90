/*
 * Shows a list of columns for one category, each row being a grid of schools. The title and
 * category_id come from the launch intent. initData sends one GET request. On success, the
 * response's category field is parsed with Gson into ZhuanTiTwoBean rows and handed to
 * MaterialsSchoolAdapter. A failure or error only shows the message as a toast.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.MaterialsSchoolAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.ZhuanTiTwoBean;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 材料学院：分类 category_id 的各栏目(与专题同一接口 Zhuanti_home2)，每栏一行院校网格
 */
public class MaterialSchoolActivity extends BaseActivity {
	private ListView mListView;
	private MaterialsSchoolAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanti_two);
	}

	@Override
	protected void initView() {
		setTitleText(getIntent().getStringExtra("title"));
		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new MaterialsSchoolAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The id is passed through exactly as the caller put it in the intent.
		params.put("category_id", getIntent().getStringExtra("category_id"));
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.get("http://m.portal.example/service/newsApi.ashx?action=Zhuanti_home2", params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity responseEntity) {
				// The rows arrive as a JSON array string in the category field. A blank value
				// leaves the current list unchanged.
				String data = responseEntity.getCategory();
				if (!StringUtil.isBlank(data)) {
					// The anonymous TypeToken keeps the element type, so Gson builds
					// ZhuanTiTwoBean objects rather than generic maps.
					ArrayList<ZhuanTiTwoBean> result = new Gson().fromJson(data, new TypeToken<ArrayList<ZhuanTiTwoBean>>() {
					}.getType());
					mAdapter.changeDataSet(result);
				}
			}

			@Override
			public void onRequestFail(int errorCode, String failString) {
				showToast(failString);
			}

			@Override
			public void onRequestError(int errorCode, String errorString) {
				showToast(errorString);
			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
	}
}
