/*
 * Lists past courses and shows a time-group header only on one row of each group, opening the
 * course detail page on tap. Headers are decided during binding, using groupTitleMap as state that
 * lasts across binds.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailActivity;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.base.BaseVlayoutAdapter;
import com.solbevel.newmaterial.bean.YunCourseBean;

import java.util.HashMap;

/**
 * 有课的历史课程
 */
public class YunCourseHistoryAdapter extends BaseVlayoutAdapter<YunCourseBean> {

    //保存时间组名称，用以分组展示
    private HashMap<String,Integer> groupTitleMap=new HashMap<>();

    public YunCourseHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindLayoutItem(BaseViewHolder baseViewHolder, final YunCourseBean bean, int position) {
        baseViewHolder.setImageUrl(mContext,R.id.imageIv,bean.getImg_url()).setText(R.id.titleTv,bean.getTitle()).setText(R.id.progressTv,bean.getProgress_str());
        // The map keeps the position of whichever row of a group binds first and is never cleared
        // here. For example, with rows 0 and 1 in one group and row 2 in another, binding 0 stores
        // 0 and shows the header, binding 1 finds 0 and hides it, and binding 2 stores 2 and shows
        // it.
        Integer groupTitlePosition = groupTitleMap.get(bean.getTime_group());
        if(groupTitlePosition==null)
        {
            groupTitleMap.put(bean.getTime_group(),position);
            baseViewHolder.setGone(R.id.groupNameTv,false);
            baseViewHolder.setText(R.id.groupNameTv,bean.getTime_group());
        }else
        {
            // Rebinding the recorded row, such as after it scrolls back into view, sets the header
            // again, because a recycled holder may have had it hidden.
            if(groupTitlePosition==position)
            {
                baseViewHolder.setGone(R.id.groupNameTv,false);
                baseViewHolder.setText(R.id.groupNameTv,bean.getTime_group());
            }else
            {
                baseViewHolder.setGone(R.id.groupNameTv,true);
            }
        }
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,CailiaoDaxueCourseDetailActivity.class).putExtra("keyId",bean.getId()));
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The argument is the divider height between rows, here 2 pixels.
        return new LinearLayoutHelper(2);
    }

    @Override
    public int onCreateLayoutItem(int i) {
        return R.layout.item_yun_course_history;
    }
}
