/*
 * Fills ListView rows of news from the base adapter's data. onCreateViewHolder gets a holder for
 * item_news_list_adapter, and onBindViewHolder sets the texts, the image and the top marker for
 * one item. Each visibility is set in both directions because rows are reused for other items.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 资讯分页列表(ListView)：标题、配图、时间和阅读数。点击由页面的 OnItemClickListener 处理
 */
public class NewsListAdapter extends BaseAdapter<News> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_news_list_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, News news, int position) {
        // A null update time becomes empty text, and the click count gets the read suffix, e.g. 5
        // becomes "5阅读".
        holder.setText(R.id.item_title, news.getTitle())
                .setText(R.id.publish_time, news.getUpdate_time() == null ? "" : news.getUpdate_time())
                .setText(R.id.clickTv, news.getClick() + "阅读");
        // With no image URL the picture is hidden. Otherwise it is made visible again, since this
        // reused row may have hidden it for an earlier item, and then loaded.
        if (StringUtil.isEmpty(news.getImg_url())) {
            holder.getView(R.id.right_image).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.right_image).setVisibility(View.VISIBLE);
            holder.setImage(R.id.right_image, StringUtil.addPrestrIf(news.getImg_url()));
        }
        // 置顶的资讯在时间前加标记
        holder.getView(R.id.topTv).setVisibility(news.getIs_top() == 1 ? View.VISIBLE : View.GONE);
    }
}
