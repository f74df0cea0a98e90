/*
 * Binds the current user's own published materials into vlayout cards that reuse item_materia_hot.
 * On top of the usual image, title, counts, tag and company block, it shows a review status.
 * Status 0 shows "通过"/"正常", status 1 shows "待审核", and status 2 shows "不通过" with a tappable reason
 * view. setEditType decides whether the status row and its divider line are shown on later binds.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.MaterialBean;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HighlightTextView;

public class HotMaterialAdapterForMyFabu extends BaseDelegateAdapter<MaterialBean> {

	private boolean editType;

	public HotMaterialAdapterForMyFabu(Context context, LayoutHelper helper) {
		super(context, helper);
	}
	
	/**
	 * Stores viewType in mViewType, which getItemViewType returns for every item.
	 */
	public HotMaterialAdapterForMyFabu(Context context, LayoutHelper helper,int viewType) {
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
		if(!TextUtils.isEmpty(keyWord)){
			((HighlightTextView)holder.getView(R.id.titleTv)).setHighlightText(this.keyWord);
			((HighlightTextView)holder.getView(R.id.companyNameTv)).setHighlightText(this.keyWord);
		}
		holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
		.setText(R.id.titleTv, bean.getTitle())
		.setText(R.id.reweetCount, bean.getCollect_num()+"")
		.setText(R.id.focusCount, bean.getClick()+"");
		// The corner status label is forced visible on each bind, whatever earlier bind reused
		// this holder.
		TextView tvCheckStatus=holder.itemView.findViewById(R.id.tvCheckStatus);
		tvCheckStatus.setVisibility(View.VISIBLE);
		// The reason view is hidden first and shown again only for status 2, so a recycled
		// rejected row does not leak its reason onto an approved one. Statuses other than 0, 1 and
		// 2 leave the status texts and background as they were.
		holder.setGone(R.id.resonTv,true);
		if(bean.getStatus()==0){
			holder.setText(R.id.statusTv,"通过");
			tvCheckStatus.setText("正常");
			tvCheckStatus.setBackgroundResource(R.drawable.bg_round_left_bottom_checked);
		}else if(bean.getStatus()==1){
			holder.setText(R.id.statusTv,"待审核");
			tvCheckStatus.setText("待审核");
			tvCheckStatus.setBackgroundResource(R.drawable.bg_round_left_bottom_checking);
		}else if(bean.getStatus()==2){
			holder.setGone(R.id.resonTv,false);
			// Only rejected items get a click handler on the reason view, built from this row's
			// bean.
			holder.setOnClickListener(R.id.resonTv,new ChildClick(bean));
			holder.setText(R.id.statusTv,"不通过");
			tvCheckStatus.setText("不通过");
			tvCheckStatus.setBackgroundResource(R.drawable.bg_round_left_bottom_check_fail);
		}
		// Types 1, 2 and 3 map to icon_c, icon_m and icon_f, and other values set no tag.
		if(bean.getM_type()==1){
			holder.setImageResource(R.id.tagIv, R.drawable.icon_c);
		}else if(bean.getM_type()==2){
			holder.setImageResource(R.id.tagIv, R.drawable.icon_m);
		}else if(bean.getM_type()==3){
			holder.setImageResource(R.id.tagIv, R.drawable.icon_f);
		}

		// In this adapter editType toggles the status row and line, not an edit button.
		if(editType==true){
			holder.setGone(R.id.statusLl,false);
			holder.setGone(R.id.line,false);
		}else{
			holder.setGone(R.id.statusLl,true);
			holder.setGone(R.id.line,true);
		}


		// With no company the block is hidden. Otherwise the entry badge is shown only when its
		// image path is non-empty.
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
