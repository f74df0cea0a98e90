/*
 * ListView adapter for DingYueHaoBean rows: image, title, summary and a subscribe button set by
 * getHasding(). While hasding is 0 the button is active; tapping it while logged in calls dingyue,
 * which posts the id with the user's id and token. On status 1 it sets hasding to 1 and redraws.
 * Tapping a row opens one of three screens, chosen by hasding and by the title given to the
 * constructor. Rows shown as subscribed also write two preference entries for their id the first
 * time.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.DingYueHaoList2Activity;
import com.solbevel.newmaterial.activity.DingyuehaoDetailActivity;
import com.solbevel.newmaterial.activity.QiyehaoMainActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.DingYueHaoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class MeitiQiyeHaoAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DingYueHaoBean> list = null;
	private String title;

	public MeitiQiyeHaoAdapter(Context mContext,
			ArrayList<DingYueHaoBean> list, String title) {
		this.mContext = mContext;
		this.list = list;
		this.title = title;
	}

	public void changeDataSet(ArrayList<DingYueHaoBean> list) {

		this.list = list;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the ListView shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up the views only for a new row; a recycled row reuses the ViewHolder
		// kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_letter_list, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.ll_status = (LinearLayout)convertView.findViewById(R.id.ll_status);
			holder.tv_zhaiyao = (TextView) convertView
					.findViewById(R.id.tv_zhaiyao);
			holder.iv_status = (ImageView)convertView.findViewById(R.id.iv_status);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(list.get(position).getImg_url(), holder.iv_pic);
		holder.tv_title.setText(list.get(position).getTitle());
		holder.tv_zhaiyao.setText(list.get(position).getContent());
		// 0 shows the active subscribe button; every other value shows the subscribed state.
		if(list.get(position).getHasding() == 0){
			holder.ll_status.setClickable(true);
			holder.iv_status.setImageResource(R.drawable.img_order);
			holder.tv_status.setText("加订阅");
			holder.tv_status.setTextColor(Color.parseColor("#FFA32E"));
			holder.ll_status.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The subscribe request is sent only when LoginUtils.checkLogin returns true.
					if (LoginUtils.checkLogin(mContext)) {
						dingyue(position);
					} 
				}
			});
		}else{
			holder.ll_status.setClickable(false);
			holder.iv_status.setImageResource(R.drawable.img_normal);
			holder.tv_status.setText("已订阅");
			holder.tv_status.setTextColor(Color.parseColor("#C9C6C0"));
			// 首次显示为已订阅时记录该订阅号的id
			if(!PreferencesUtils.getBoolean(mContext, "isHasIn"+list.get(position).getId())){
				PreferencesUtils.putBoolean(mContext, "isHasIn"+list.get(position).getId(), true);
				PreferencesUtils.putString(mContext, "messageId"+list.get(position).getId(), list.get(position).getId());
			}
		}
		// The whole row is clickable; it goes through the same login check before opening a
		// screen.
		convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (LoginUtils.checkLogin(mContext)) {
							DingYueHaoBean bean = list.get(position);
							// Only 1 counts as subscribed here. A subscribed row opens
							// DingYueHaoList2Activity when the constructor title equals the fixed
							// label, and QiyehaoMainActivity otherwise. Any other value opens the
							// detail screen with event 1.
							if (bean.getHasding() == 1) {
								if(title.equals("媒体号")){
									Intent intent = new Intent(
											mContext,
											DingYueHaoList2Activity.class);
									intent.putExtra("bean", bean);
									intent.putExtra("keyType", 0);
									mContext.startActivity(intent);
								}else{
									mContext.startActivity(new Intent(
											mContext, QiyehaoMainActivity.class)
											.putExtra("keyId", bean.getId()));
								}
								
							} else {
								Intent intent = new Intent(
										mContext,
										DingyuehaoDetailActivity.class);
								intent.putExtra("title", bean.getTitle());
								intent.putExtra("keyId", bean.getId());
								intent.putExtra("event", 1);
								mContext.startActivity(intent);

							}

						}
					}
				});
		return convertView;
	}

	static final class ViewHolder {
		public ImageView iv_status;
		public ImageView iv_pic;
		public TextView tv_title, tv_zhaiyao, tv_status;
		public LinearLayout ll_status;
	}
	
	/**
	 * Posts a subscribe request for the row at position, using the user id and token from
	 * NewMaterialApplication's stored user token.
	 */
	protected void dingyue(final int position) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", NewMaterialApplication.getInstance().getUserToken()
				.getUser_id());
		map.put("token", NewMaterialApplication.getInstance().getUserToken()
				.getToken());
		map.put("id", list.get(position).getId());

		RequestJavaBean<BaseResult> requestBean = new RequestJavaBean<>(
				UrlConstants.DO_DINGYUE, RequestMethod.POST, BaseResult.class);
		requestBean.addEncryptMap(map);
		HttpServer.getInstance().addRequest(mContext, 0, requestBean,
				new RequestListener<BaseResult>() {
					@Override
					public void onSucceed(int i, Response<BaseResult> response) {

						BaseResult baseResult = response.get();
						if (baseResult.getStatus() == 1) {
							// Updates the bean at the position captured when the request was sent;
							// the redraw then shows that row as subscribed and writes its
							// preference entries.
							list.get(position).setHasding(1);
							MeitiQiyeHaoAdapter.this.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailed(int i, Response<BaseResult> response) {
					}
				}, true, true);
	}
}
