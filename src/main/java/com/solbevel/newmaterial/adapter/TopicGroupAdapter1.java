/*
 * Binds group cards in a delegate section with one view type, loading the prefixed image URL
 * through the holder and adding the member count text. Tapping a card starts
 * TopicGroupDetialActivity with the group id under "keyId".
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.online.material.R;
import com.solbevel.newmaterial.activity.TopicGroupDetialActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.TopicGroupBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 推荐的兴趣小组：小组图标、名称和成员数，点击进入小组详情
 */
public class TopicGroupAdapter1 extends BaseDelegateAdapter<TopicGroupBean> {

    public TopicGroupAdapter1(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(TopicGroupBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_topic_group_adapter1;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TopicGroupBean bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_member, bean.getMember_count() + "位成员");
        // The listener is set on every bind, so the closure captures this position's bean and not
        // whatever the reused view showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TopicGroupDetialActivity.class)
                        .putExtra("keyId", bean.getId()));
            }
        });
    }
}
