/*
 * Binds topic beans into weibo_item_topic rows for WeiboTopicListActivity. Each row shows an
 * image, the title, a line of read, post and fan counts, and an optional summary. Tapping a row
 * opens the topic detail screen, keyed by the bean's title.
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
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 微博话题列表adapter
 */
public class WeiboTopicAdapter extends RecycleBaseAdapter<WeiboTopicBean> {

    public WeiboTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_topic, parent, false);
        return new ViewHolderRecycleBase(mView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase mHoder = (ViewHolderRecycleBase) holder;
        // The bean is captured at bind time, and the click listener is replaced on each bind, so a
        // tap always opens the bean currently shown in the row.
        final WeiboTopicBean topicBean = getDatas().get(position);
        // For click 120, article_count 8 and follow_count 30, the stats line reads "阅读：120  贴子：8
        // 粉丝：30".
        mHoder
                .setImage(R.id.iv_pic, topicBean.getImg_url())
                .setText(R.id.tv_name, topicBean.getTitle())
                .setText(R.id.tv_someInt, "阅读：" + topicBean.getClick() + "  贴子：" + topicBean.getArticle_count() + "  粉丝：" + topicBean.getFollow_count());

        // An empty summary hides its field. Both branches set visibility because a reused holder
        // may come from a row in the other state.
        if (StringUtil.isEmpty(topicBean.getSummary())) {
            mHoder.getView(R.id.tv_daodu).setVisibility(View.GONE);
        } else {
            mHoder.getView(R.id.tv_daodu).setVisibility(View.VISIBLE);
            mHoder.setText(R.id.tv_daodu, topicBean.getSummary());
        }

        mHoder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转话题详情
                Intent intent = new Intent(mContext, WeiboTopicDetialActivity.class);
                intent.putExtra("keyTitle", topicBean.getTitle());
                mContext.startActivity(intent);
            }
        });
    }
}
