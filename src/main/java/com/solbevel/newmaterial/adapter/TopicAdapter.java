/*
 * Binds topic beans into item_topic rows showing the title, an "N人关注" count taken from the click
 * count, and a picture. An item titled "创建小组" shows an add image, hides the count, and opens the
 * group-creation screen when tapped. Every other item opens the topic detail screen, keyed by its
 * title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.WeiboTopicCreateActivity;
import com.solbevel.newmaterial.activity.WeiboTopicDetialActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.WeiboTopicBean;

/**
 * 话题适配器
 */
public class TopicAdapter extends RecycleBaseAdapter<WeiboTopicBean> {

    public TopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false);
        return new ViewHolderRecycleBase(mView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The position is stored on the holder so the click handler, which reads it later, sees
        // the row's current position after reuse.
        mHolder.setmPosition(position);
        mHolder.setText(R.id.tv_title,
                getDatas().get(position).getTitle()).setText(R.id.tv_guanzhu, getDatas().get(position).getClick() + "人关注");
        if ("创建小组".equals(getDatas().get(position).getTitle())) {
            mHolder.setImage(R.id.iv_pic, R.drawable.bg_add);
            // Visibility is set in both branches because holders are reused. Without the VISIBLE
            // reset, a row that once showed "创建小组" would keep its count hidden.
            mHolder.getView(R.id.tv_guanzhu).setVisibility(View.GONE);
        } else {
            mHolder.setImage(R.id.iv_pic, getDatas().get(position).getImg_url());
            mHolder.getView(R.id.tv_guanzhu).setVisibility(View.VISIBLE);
        }

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up at click time through the holder's stored position.
                WeiboTopicBean topicBean = getDatas().get(mHolder.getmPosition());
                if ("创建小组".equals(topicBean.getTitle())) { // 点击创建小组 跳转创建小组页面
                    mContext.startActivity(new Intent(mContext, WeiboTopicCreateActivity.class));
                } else {
                    Intent intent = new Intent(mContext, WeiboTopicDetialActivity.class);
                    intent.putExtra("keyTitle", topicBean.getTitle());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
