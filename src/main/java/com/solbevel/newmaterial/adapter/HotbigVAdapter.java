/*
 * Lists popular users on a plain RecyclerView with an avatar, a name and an optional verification
 * logo. Each holder records its bound position, and its click handler reads the item at that
 * position when tapped. An item whose id is "-1" opens WeiboBigVMainActivity, and any other item
 * opens that user's GroupMemberDetailActivity.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.WeiboBigVMainActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.WeiboContantBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 热门用户用户
 */
public class HotbigVAdapter extends RecycleBaseAdapter<WeiboContantBean> {

	public HotbigVAdapter(Context context) {
		super(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself, while parent still
		// supplies the layout params.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_bigv_hot, parent, false);
		return new ViewHolderRecycleBase(view,viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
		// Stores the bound position on the holder so the click handler below finds this row's item
		// when tapped.
		mHolder.setmPosition(position);
		mHolder.setImage(R.id.iv_category, getDatas().get(position).getAvatar());
		mHolder.setText(R.id.tv_categoryName, getDatas().get(position).getName());

        // An empty logo path hides the logo view so a recycled row does not keep an earlier user's
        // badge.
        if(!StringUtil.isEmpty(getDatas().get(position).getWeiboV_logo())) {
            mHolder.getView(R.id.iv_vlogo).setVisibility(View.VISIBLE);
            mHolder.setImage(R.id.iv_vlogo, getDatas().get(position).getWeiboV_logo());
        }else{
            mHolder.getView(R.id.iv_vlogo).setVisibility(View.GONE);
        }

		mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Comparing from the literal side means a null id falls through to the detail
				// branch rather than throwing.
				if("-1".equals(getDatas().get(mHolder.getmPosition()).getId())){
					intent = new Intent(mContext, WeiboBigVMainActivity.class);
				}else {
					// Passes the user id as "keyId" and KEY_FROM_TYPE as 6.
					intent = new Intent(mContext, GroupMemberDetailActivity.class)
							.putExtra("keyId", getDatas().get(mHolder.getmPosition()).getId())
							.putExtra("KEY_FROM_TYPE", 6);
				}

				mContext.startActivity(intent);
			}
		});
	}


}
