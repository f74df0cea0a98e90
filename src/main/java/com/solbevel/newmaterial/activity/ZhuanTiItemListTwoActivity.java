/*
 * Loads a category's entries from a web service into a ListView and offers a share action from the
 * title bar. initView creates the list and its adapter. initData calls loadDatas, which issues a
 * GET with category_id, parses the response's category field as a JSON array with Gson, drops
 * entries with no items, and passes the rest to the adapter. Failures and errors are shown as
 * toasts. Sharing sends the category_id stored by loadDatas.
 */
package com.solbevel.newmaterial.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.adapter.ZhuanTiTwoAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.ZhuanTiTwoBean;
import com.solbevel.newmaterial.utils.PopMenuUtils;
import com.solbevel.newmaterial.utils.ShareUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.volley.BaseResponseEntity;
import com.solbevel.newmaterial.volley.RequestListener;
import com.solbevel.newmaterial.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhuanTiItemListTwoActivity extends BaseActivity {
	private ListView mListView;

	private ZhuanTiTwoAdapter mAdapter;
	private ArrayList<ZhuanTiTwoBean> temp;
	private String category_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanti_two);
	}

	@Override
	protected void initView() {
		setTitleText(getIntent().getStringExtra("title") + "专题");
		setRightButtonDrawable(R.drawable.btn_share);
		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new ZhuanTiTwoAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void bindEvent() {

	}

	@Override
	protected void initData() {
		loadDatas();
	}

	private void loadDatas() {
		// Stored in a field because share reads it later; until loadDatas runs it is null.
		category_id = getIntent().getStringExtra("category_id");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category_id", category_id);
		// A new client is created for every load; the callbacks below run against this activity's
		// adapter.
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.get("http://m.portal.example/service/newsApi.ashx?action=Zhuanti_home2", params,null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity responseEntity) {
				Gson gson = new Gson();
				String data = responseEntity.getCategory();
				// A blank category field leaves the adapter's current data untouched, so the list
				// is not cleared.
				if (!StringUtil.isBlank(data)) {
					ArrayList<ZhuanTiTwoBean> result = gson.fromJson(data,
							new TypeToken<ArrayList<ZhuanTiTwoBean>>() {
							}.getType());
					// Entries are removed from a copy while the loop walks the original, which
					// avoids a ConcurrentModificationException. Example: result [A with 2 items, B
					// with null ds, C with empty ds] leaves temp as [A].
					temp = new ArrayList<ZhuanTiTwoBean>();

					temp.addAll(result);
					// drop entries without any items
					for (ZhuanTiTwoBean bean : result) {
						if (bean.getDs() == null || bean.getDs().size() == 0) {
							temp.remove(bean);
						}
					}
					// Hands the filtered list to the adapter, replacing whatever it showed before.
					mAdapter.changeDataSet(temp);
				}
			}

			@Override
			public void onRequestFail(int errorCode, String failString) {
				// Fail and error callbacks are handled the same way: only the message is shown,
				// and the list is left as it was.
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
		switch (v.getId()) {
		case R.id.nav_right_button:
			PopMenuUtils.showPopW(ZhuanTiItemListTwoActivity.this, v, new MyMeunuListen(), false, false, true);
			break;

		default:
			break;
		}
	}

	class MyMeunuListen implements PopMenuUtils.MenuSelectListen {

		@Override
		public void search() {

		}

		@Override
		public void publish() {

		}

		@Override
		public void share() {
			HashMap<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("channel", "专题");
			extraParams.put("category", category_id);
			ShareUtils.getInstance(ZhuanTiItemListTwoActivity.this).shareCommon(
					"http://m.portal.example/service/userApi.ashx?action=GetListShareLink", extraParams);
		}
	}
}
