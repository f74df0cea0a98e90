/*
 * Fills a ranked list of red packet receivers with rank, avatar, nickname, time and amount.
 * Tapping an avatar opens that user's detail screen.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.HongbaoSortBean;
import com.solbevel.newmaterial.utils.StringUtil;

public class HongBaoSortAdapter extends RecycleBaseAdapter2<HongbaoSortBean> {


	public HongBaoSortAdapter(Context context) {
		super(context);
	}

	@Override
	public void onBindLayoutItem(ViewHolderRecycleBase base, final HongbaoSortBean bean, int position) {
		// Ranks start at 1: position 0 shows "1", and the amount gets the 元 suffix appended.
		base.setText(R.id.positionTv, position+1+"")
				.setImage(R.id.avatarIv,StringUtil.addPrestrIf(bean.getAvatar()))
				.setText(R.id.userNameTv, bean.getNick_name())
				.setText(R.id.timeTv, bean.getAdd_time_str())
				.setText(R.id.moneyTv, bean.getGet_money()+"元");
		// Passes the receiver's user id under "keyId" to GroupMemberDetailActivity. The final bean
		// ties each listener to the row it was bound with.
		base.setOnClickListenter(R.id.avatarIv, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class).
						putExtra("keyId",bean.getUser_id()));
			}
		});
	}

	@Override
	public int onCreateLayoutItem(int viewType) {
		return R.layout.hongbao_sort;
	}
}
