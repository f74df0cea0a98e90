/*
 * Renders news items as one vlayout section in which every row has the same view type and layout.
 * onBindHolder sets the texts and shows or hides the picture and the attachment mark. It then
 * rebuilds the tag strip from scratch and installs a click listener that opens one of two detail
 * activities. addTag inflates one small view per label. Item ids come from the news ids, so a
 * section with stable ids can match rows across updates.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.InvestmentMeetingDetailActivity;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * vlayout 资讯列表(首页热点新闻、培训动态、供应链动态)：标题、标签、配图、时间和阅读数；
 * 点击会议频道(channel_id 8)进会议详情，其它进资讯详情
 */
public class NewsAdapterDelegate extends BaseDelegateAdapter<News> {

    public NewsAdapterDelegate(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public NewsAdapterDelegate(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(News news, int position) {
        return mViewType;
    }

    /**
     * 首页对这个分区 setHasStableIds(true)，以资讯 id 作为条目 id
     */
    @Override
    public long getItemId(int position) {
        // The row id is the item's own id, so two items with the same id would look like one row
        // to a list with stable ids.
        return mDatas.get(position).getId();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_news_adapter_delegate;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final News bean, int position) {
        // A null update time shows as an empty string instead of the text "null". The read count
        // is the click number with the suffix appended, e.g. 12 gives "12阅读".
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, bean.getUpdate_time() == null ? "" : bean.getUpdate_time())
                .setText(R.id.clickTv, bean.getClick() + "阅读");
        // 没有配图时隐藏图片，标题占满整行
        if (StringUtil.isEmpty(bean.getImg_url())) {
            holder.setGone(R.id.picIv, true);
        } else {
            holder.setGone(R.id.picIv, false);
            holder.setImageUrl(mContext, R.id.picIv, StringUtil.addPrestrIf(bean.getImg_url()));
        }
        // 有附件的资讯显示下载标记
        holder.setGone(R.id.imgDownload, bean.getHasAttach() != 1);

        // 复用的行先清掉旧标签；置顶排在最前，其后是逗号分隔的二级标签
        LinearLayout tagLayout = holder.getView(R.id.tagContentLl);
        tagLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (bean.getIs_top() == 1) {
            addTag(inflater, tagLayout, "置顶");
        }
        if (!StringUtil.isBlank(bean.getSecond_tags())) {
            // Each piece is checked again after splitting; that check is what keeps the empty
            // middle piece of "a,,b" from becoming a tag, leaving tags a and b in that order.
            for (String tag : bean.getSecond_tags().split(",")) {
                if (!StringUtil.isBlank(tag)) {
                    addTag(inflater, tagLayout, tag);
                }
            }
        }

        // The listener is replaced on every bind and captures the final bean, so a recycled row
        // opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The meeting screen gets the id as text and the news screen gets it as the number
                // itself, so each screen must read its extra with the matching type.
                if (bean.getChannel_id() == 8) {
                    mContext.startActivity(new Intent(mContext, InvestmentMeetingDetailActivity.class)
                            .putExtra("id", bean.getId() + ""));
                } else {
                    mContext.startActivity(new Intent(mContext, NewsDetail2Activity.class)
                            .putExtra("id", bean.getId()));
                }
            }
        });
    }

    private void addTag(LayoutInflater inflater, LinearLayout tagLayout, String text) {
        // Inflating with the strip as parent but without attaching gives the tag LinearLayout
        // layout params. The explicit addView then appends it, so tags appear in call order.
        View view = inflater.inflate(R.layout.item_news_adapter_tag, tagLayout, false);
        ((TextView) view.findViewById(R.id.tv_tag)).setText(text);
        tagLayout.addView(view);
    }
}
