/*
 * Lists topic sections in a ListView. Each row shows a section title, a "more" link and a
 * ScrollGridView of that section's categories, followed by one extra add cell. getView binds a
 * ZhuanTiTwoBean from list into a recycled row, gives its grid a new GridViewAdapter over the
 * bean's getDs() categories, and wires up the taps. A tap opens CateGoryMoreActivity for the
 * section or MaterialsMingxiaoActivity for a category. A tap on the add cell opens FabuActivity,
 * but only after a login check. GridViewAdapter marks the add cell by returning null from getItem,
 * and the item listener relies on that.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CateGoryMoreActivity;
import com.solbevel.newmaterial.activity.FabuActivity;
import com.solbevel.newmaterial.activity.MaterialsMingxiaoActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.CateGory;
import com.solbevel.newmaterial.bean.ZhuanTiTwoBean;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.view.ScrollGridView;

import java.util.ArrayList;

public class MaterialsSchoolAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Sections to show; while this is null, getCount reports 0 rows.
	 */
	private ArrayList<ZhuanTiTwoBean> list;


	public MaterialsSchoolAdapter(Context context) {
		super();
		this.context = context;
	}

	public MaterialsSchoolAdapter(Context context,ArrayList<ZhuanTiTwoBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * Keeps the caller's list by reference, then asks the attached view to redraw every row.
	 */
	public void changeDataSet(ArrayList<ZhuanTiTwoBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
        return list == null ? 0:list.size();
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
         ViewHolder holder;
         // The row is inflated once and its three views are cached in a ViewHolder tag, so a
         // recycled row reuses them and every per-row value below must be set again on each call.
         if(convertView == null){
        	 holder = new ViewHolder();
        	 convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuanti_two, null);
        	 holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        	 holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
        	 holder.mGridView = (ScrollGridView) convertView.findViewById(R.id.mGridView);
        	 convertView.setTag(holder);
         }else{
        	 holder = (ViewHolder) convertView.getTag();
         }
         holder.tv_title.setText(list.get(position).getTitle());
         holder.tv_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CateGoryMoreActivity.class);
				// The extras carry the section's id and title, plus the fixed string "100" under
				// type.
				intent.putExtra("category_id", list.get(position).getId());
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("type", "100");
				context.startActivity(intent);
				
			}
		});
         // A new GridViewAdapter is built on every bind, so a recycled row never keeps the
         // previous section's categories.
         holder.mGridView.setAdapter(new GridViewAdapter(context, list.get(position).getDs()));
         holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				// The grid's getItem returns null exactly at index categorys.size(), which is how
				// the add cell is told apart from a real category.
				CateGory category = (CateGory) parent.getAdapter().getItem(itemPosition);
				if(category != null){
					Intent intent = new Intent(context,MaterialsMingxiaoActivity.class);
					intent.putExtra("category_id", category.getId());
					intent.putExtra("title", category.getTitle());
					context.startActivity(intent);
				}else{
					// the trailing "add" cell was tapped
					if(LoginUtils.checkLogin(context)){
						// Reached only when LoginUtils.checkLogin returns true; the id comes from
						// the enclosing section, looked up by the outer row position.
						Intent intent = new Intent(context,FabuActivity.class);
						intent.putExtra("category_id", list.get(position).getId());
						intent.putExtra("item", 16062201);
						intent.putExtra("type", "100");
						context.startActivity(intent);
					}
				}				
			}
		});
         holder.mGridView.setVisibility(View.VISIBLE);
		 return convertView;
	}



	class ViewHolder {
		TextView tv_title;
		TextView tv_more;
		ScrollGridView mGridView;
	}

	class GridViewAdapter extends BaseAdapter {
		private Context context;
		
		/**
		 * Categories of one section; null gives an empty grid with no add cell.
		 */
		private ArrayList<CateGory> categorys;

		public GridViewAdapter(Context context) {
			super();
			this.context = context;
		}

		public GridViewAdapter(Context context, ArrayList<CateGory> categorys) {
			super();
			this.context = context;
			this.categorys = categorys;
		}

		@Override
		public int getCount() {
			// One more than the category count, to make room for the add cell: with 3 categories
			// the grid has 4 cells, and index 3 is the add cell.
			return categorys == null ? 0:categorys.size()+1;
		}

		@Override
		public Object getItem(int position) {
			if(position == categorys.size()){
				return null;
			}
			return categorys.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is inflated on every call, so the image and title are always set from
			// scratch.
			View view = LayoutInflater.from(context).inflate(R.layout.item_category_zhuanti, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			if(position == categorys.size()){
				// The add cell shows the add icon with an empty title.
				iv_pic.setImageResource(R.drawable.icon_add1);
				tv_title.setText("");
			}else{
				// The image URL is the application's server prefix joined with the category's
				// img_url, and Universal Image Loader loads it into the cell.
				ImageLoader.getInstance().displayImage(NewMaterialApplication.getInstance().getServerPre() + categorys.get(position).getImg_url(), iv_pic);
				tv_title.setText(categorys.get(position).getTitle());
			}
			return view;
		}

	}

}
