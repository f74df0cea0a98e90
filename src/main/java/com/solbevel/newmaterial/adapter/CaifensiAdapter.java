/*
 * Shows a ranked list of CaiFenBean entries in a ListView, each row holding a rank number, an
 * avatar loaded through Universal Image Loader, a user name and a count. Data arrives only through
 * changeDataSet, which swaps the list and redraws; until then getCount reports zero rows. The type
 * given at construction decides the support icon.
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
import com.solbevel.newmaterial.bean.CaiFenBean;
import com.solbevel.newmaterial.view.RoundedImageView;

import java.util.ArrayList;

public class CaifensiAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CaiFenBean> list;
	private int mType;
	public CaifensiAdapter(Context context, int type){
		inflater = LayoutInflater.from(context);
		mType = type;
	}
	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views looked up once, then cached in the view's tag
		// so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cai_fensi, null);
			ViewHoder viewHoder = new ViewHoder();
			viewHoder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
			viewHoder.iv_img = (RoundedImageView) convertView.findViewById(R.id.iv_img);
			viewHoder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			viewHoder.tv_piaoshu = (TextView) convertView.findViewById(R.id.tv_piaoshu);
			viewHoder.iv_support = (ImageView) convertView.findViewById(R.id.iv_support);
			convertView.setTag(viewHoder);
		}
		ViewHoder viewHoder = (ViewHoder) convertView.getTag();
		// Rank is one-based: position 0 shows "1", position 4 shows "5".
		viewHoder.tv_position.setText(position + 1 + "");
		ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), viewHoder.iv_img);
		viewHoder.tv_company.setText(list.get(position).getUser_name());
		viewHoder.tv_piaoshu.setText(list.get(position).getNum());
		// Only type 7 switches the support icon to the selected drawable; for other types the
		// layout's own image stays.
		if(mType==7) {
			viewHoder.iv_support.setImageResource(R.drawable.zan_selected);
		}
		return convertView;
	}
	/**
	 * Keeps the given list reference instead of copying it, then makes the ListView query getCount
	 * and getView again.
	 */
	public void changeDataSet(ArrayList<CaiFenBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	class ViewHoder{
		TextView tv_position;
		RoundedImageView iv_img;
		TextView tv_company;
		TextView tv_piaoshu;
		ImageView iv_top;
		ImageView iv_support;
	}
}
