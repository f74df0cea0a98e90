/*
 * Adapts a project list for an AdapterView. Each row shows the project's image and a status label
 * whose text and background colour follow its financing status. The list is null until
 * changeDataSource supplies one and refreshes, so the count stays 0 until then. getView reuses
 * convert views through a holder stored in the view tag.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.Project;

import java.util.ArrayList;

public class RecommendProjectAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<Project> mProjectList;


	public RecommendProjectAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return (mProjectList == null ? 0 : mProjectList.size());
	}
	@Override
	public Object getItem(int position) {
		// Assumes a list has been set; with no list, getCount is 0 and this is not reached from
		// the view.
		return mProjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// With a null parent, the root layout params of item_recommend_project are ignored.
			convertView = mInflater.inflate(R.layout.item_recommend_project, null);
			holder = new ViewHolder();
			holder.headerIv = (ImageView) convertView
					.findViewById(R.id.project_recommend_iv);
			holder.stateTv = (TextView) convertView
					.findViewById(R.id.project_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Project project = mProjectList.get(position);
		ImageLoader.getInstance().displayImage(project.getImg_url(),holder.headerIv);
		setStatusTv(project.getRongzi_status(),holder.stateTv);
		return convertView;
	}

	public void setStatusTv(int rongzi_status,TextView tv){
		// Statuses 1 and 4, and any unknown value, keep the app_frame_textcolor background.
		// Statuses 2 and 3 override it with fixed ARGB colours. An unknown status such as 0 gives
		// empty text.
		int color = mContext.getResources().getColor(R.color.app_frame_textcolor);
		String str = "";
		switch(rongzi_status){
			case 1:
				//成功项目
				str = "成功项目";
				break;
			case 2:
				str = "正在融资";
				color = 0xfff99c00;
				break;
			case 3:
				str = "预热项目";
				color = 0xffd4316b;
				break;
			case 4:
				str = "过往项目";
				break;
		}
		tv.setBackgroundColor(color);
		tv.setText(str);
	}


	private static class ViewHolder{
		ImageView headerIv;
		TextView stateTv;
	}
	
	/**
	 * 更改数据源
	 */
	public void changeDataSource(ArrayList<Project> list){
		// The caller's list is kept by reference. Later edits to it appear after the next
		// notifyDataSetChanged.
		mProjectList = list;
		notifyDataSetChanged();
	}
}
