/*
 * Binds post rows in a RecyclerView from the inherited data list. showAuthor, fixed at
 * construction, applies to every row and decides whether the author block is shown and loaded.
 * Each row click opens TopicArticleDetailActivity with the post id under "keyId".
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.TopicArticleDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.TopicGroupArticleBean;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 小组讨论帖列表：标题和发布时间，showAuthor 为 true 时再显示作者头像和昵称；点击进入帖子详情
 */
public class TopicGroupArticleAdapter extends RecycleBaseAdapter<TopicGroupArticleBean> {
    /**
     * Cannot change after construction, so a list needing the other mode needs a new adapter.
     */
    private boolean showAuthor;

    public TopicGroupArticleAdapter(Context context, boolean showAuthor) {
        super(context);
        this.showAuthor = showAuthor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_topic_group_article_adapter, parent, false);
        // Only one layout is inflated; viewType is passed to the holder but does not pick the
        // layout here.
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Reads by adapter position, so the data list must match the item count the base adapter
        // reports.
        final TopicGroupArticleBean bean = getDatas().get(position);
        mHolder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_time, bean.getAdd_time_str() == null ? "" : bean.getAdd_time_str());
        // Visibility is set on every bind so recycled rows follow the flag. When the block is
        // hidden, the avatar and name are left untouched because they are not visible.
        mHolder.setGone(R.id.ll_author, !showAuthor);
        if (showAuthor) {
            // The avatar path goes through StringUtil.addPrestrIf before ImageLoader loads it with
            // the user-icon default options.
            ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getAvatar()),
                    (ImageView) mHolder.getView(R.id.iv_avatar), ImageLoadOption.getUserIconDefaultOption());
            mHolder.setText(R.id.tv_name, bean.getNick_name() == null ? "" : bean.getNick_name());
        }
        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TopicArticleDetailActivity.class)
                        .putExtra("keyId", bean.getId()));
            }
        });
    }
}
