/*
 * Binds topic beans into item_huati rows showing the title, an "N人关注" follower count and a
 * picture, and opens a screen when a row is tapped. An item titled "其他话题" works as a "more" entry:
 * it shows a fixed icon and opens WeiboTopicListActivity with keyType 0, the all-groups list.
 * Every other item opens the topic detail screen, keyed by its title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.activity.WeiboTopicDetialActivity;
import com.solbevel.newmaterial.activity.WeiboTopicListActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.WeiboTopicBean;

/**
 * 话题选择列表
 */
public class HuatiAdapter extends RecycleBaseAdapter<WeiboTopicBean> {

    public HuatiAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_huati, parent, false);
        return new ViewHolderRecycleBase(mView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The position is stored on the holder so the click handler can read it later; since
        // holders are reused, each bind overwrites it with the row's current position.
        mHolder.setmPosition(position);
        mHolder.setText(R.id.tv_title,
                getDatas().get(position).getTitle()).setText(R.id.tv_guanzhu, getDatas().get(position).getFollow_count() + "人关注");
        // Matching is by exact title text, so the "more" entry must carry exactly this title.
        if ("其他话题".equals(getDatas().get(position).getTitle())) {
            mHolder.setImage(R.id.iv_pic, R.drawable.icon_weibo_more);
        } else {
            mHolder.setImage(R.id.iv_pic, getDatas().get(position).getImg_url());
        }

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is looked up at click time from the holder's stored position, so a
                // recycled row opens the item it currently shows.
                WeiboTopicBean topicBean = getDatas().get(mHolder.getmPosition());
                if ("其他话题".equals(topicBean.getTitle())){ // 点击其他话题 跳转所有话题页面
                    Intent allTopic = new Intent(mContext, WeiboTopicListActivity.class);
                    allTopic.putExtra("keyType", 0);
                    mContext.startActivity(allTopic);
                }else {
                    Intent intent = new Intent(mContext, WeiboTopicDetialActivity.class);
                    intent.putExtra("keyTitle", topicBean.getTitle());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
