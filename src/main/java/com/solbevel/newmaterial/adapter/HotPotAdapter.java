/*
 * Shows news items in a list. changeDataSet replaces the adapter's data and refreshes it, and
 * onBindViewHolder fills a reused item_hot_pot row with the item's image, title, update time and
 * read count.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;

/**
 * 发现页“热点资讯”：新闻图片、标题、时间和阅读数。行点击由列表的 OnItemClickListener 处理
 */
public class HotPotAdapter extends BaseAdapter<News> {

    public HotPotAdapter(Context context) {
        super(context);
    }

    /**
     * 换成新的一组新闻
     */
    public void changeDataSet(ArrayList<News> list) {
        // Clearing comes before copying, so a null list empties the list instead of keeping stale
        // news. The caller's items are copied into mDatas rather than the list itself being kept.
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_hot_pot);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, News news, int position) {
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(news.getImg_url()),
                (ImageView) holder.getView(R.id.iv_pic), ImageLoadOption.getAppDefalutOption());
        // The click count is joined with the suffix, so 120 shows as 120阅读.
        holder.setText(R.id.tv_title, news.getTitle())
                .setText(R.id.tv_time, news.getUpdate_time())
                .setText(R.id.tv_click, news.getClick() + "阅读");
    }
}
