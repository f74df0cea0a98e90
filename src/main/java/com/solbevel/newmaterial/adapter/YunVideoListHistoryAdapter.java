/*
 * Lists history courses in a plain RecyclerView adapter, each row showing a title plus cover and
 * tag images loaded from URLs. The rows come from the list passed to the constructor, and a tap
 * goes to course detail or to login depending on the current login state.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailActivity;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.base.BaseRecyclerAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.YunCourseBean;

import java.util.ArrayList;

public class YunVideoListHistoryAdapter extends BaseRecyclerAdapter<YunCourseBean> {

    public YunVideoListHistoryAdapter(Context context, ArrayList<YunCourseBean> data) {
        super(context);
        // Entries are added only here, and no other code in this class changes the items.
        getDatas().addAll(data);
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder baseViewHolder, final YunCourseBean bean, int position) {
        baseViewHolder.setText(R.id.titleTv, bean.getTitle()).setImageUrl(mContext, R.id.imgIv, bean.getImg_url()).setImageUrl(mContext, R.id.tagIv, bean.getTag_img());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time, so signing in between binding and tapping takes
                // effect without refreshing the list.
                if (NewMaterialApplication.getInstance().isLogin())
                    mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("keyId", bean.getId()));
                else
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        });

    }

    @Override
    public int onCreateLayoutItem(int i) {
        return R.layout.item_yun_history;
    }
}
