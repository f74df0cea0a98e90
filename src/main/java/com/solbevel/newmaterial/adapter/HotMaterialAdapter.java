/*
 * Binds MaterialBean items into material cards for a vlayout delegate list. Each card shows an
 * image, a title, collect and click counts, a type tag and an optional company block. When keyWord
 * is set, the title and company name highlight it. setEditType switches on an edit button whose
 * clicks go to onChildViewClickLisenter with the bean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.MaterialBean;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HighlightTextView;

public class HotMaterialAdapter extends BaseDelegateAdapter<MaterialBean> {

	/**
	 * Read on each bind, so a change shows only on rows bound after it, for example after a
	 * refresh of the list.
	 */
	private boolean editType;

	public HotMaterialAdapter(Context context, LayoutHelper helper) {
		super(context, helper);
	}
	
	/**
	 * Sets mViewType after the super call, so getItemViewType returns this value for every item.
	 */
	public HotMaterialAdapter(Context context, LayoutHelper helper,int viewType) {
		super(context, helper);
		this.mViewType = viewType;
	}
	
	
	@Override
	public int getLayoutId(int viewType) {
		return R.layout.item_materia_hot;
	}
	
	@Override
	public int getItemViewType(MaterialBean model, int position) {
		return mViewType;
	}

	@Override
	public void onBindHolder(BaseViewHolder holder, final MaterialBean bean, int position) {
		// The casts require titleTv and companyNameTv to be HighlightTextView in item_materia_hot.
		// With an empty keyword nothing is set on them here.
		if(!TextUtils.isEmpty(keyWord)){
			((HighlightTextView)holder.getView(R.id.titleTv)).setHighlightText(this.keyWord);
			((HighlightTextView)holder.getView(R.id.companyNameTv)).setHighlightText(this.keyWord);
		}
		holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
		.setText(R.id.titleTv, bean.getTitle())
		.setText(R.id.reweetCount, bean.getCollect_num()+"")
		.setText(R.id.focusCount, bean.getClick()+"");
		// m_type 1, 2 and 3 pick icon_c, icon_m and icon_f. Other values set no tag image in this
		// method.
		if(bean.getM_type()==1){
			holder.setImageResource(R.id.tagIv, R.drawable.icon_c);
		}else if(bean.getM_type()==2){
			holder.setImageResource(R.id.tagIv, R.drawable.icon_m);
		}else if(bean.getM_type()==3){
			holder.setImageResource(R.id.tagIv, R.drawable.icon_f);
		}
		
		if(editType==true){
			holder.setGone(R.id.editTv,false);
			holder.setOnClickListener(R.id.editTv, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(onChildViewClickLisenter != null){
						onChildViewClickLisenter.onChildViewClick(view,bean);
					}
				}
			});
		}else{
			holder.setGone(R.id.editTv,true);
		}


		// A null company hides the whole company block. Otherwise the logo and name are bound, and
		// the entry type badge shows only when its image path is non-empty.
		if(bean.getCompany()==null){
			holder.setGone(R.id.companyRl,true);
		}else {
			holder.setGone(R.id.companyRl,false);
			holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrestrIf(bean.getCompany().getMain_pic()))
					.setText(R.id.companyNameTv, bean.getCompany().getCompany_name());
			if(!StringUtil.isEmpty(bean.getCompany().getRuzhu_type_image())){
				holder.setVisiable(R.id.companyTypeIv,true);
				holder.setImageUrl(mContext, R.id.companyTypeIv, StringUtil.addPrestrIf(bean.getCompany().getRuzhu_type_image()));
			}else {
				holder.setVisiable(R.id.companyTypeIv,false);
			}

		}
	}

	public void setEditType(boolean editType) {
		this.editType = editType;
	}
}
