/*
 * Binds one banner page to a list of News, filling three fixed title slots that are looked up once
 * in createView. onBind walks the slots in order, so list entry i goes to slot i. Each visible
 * slot opens NewsDetail2Activity with that item's id as the "id" extra.
 */
package com.solbevel.newmaterial.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.bean.News;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * 新闻轮播页：每页最多三条新闻标题，点击打开新闻详情
 */
public class DefaultBannerTreebelViewHolder implements MZViewHolder<List<News>> {
    private TextView[] titleViews;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_treebel, null);
        titleViews = new TextView[]{view.findViewById(R.id.newsTv1), view.findViewById(R.id.newsTv2), view.findViewById(R.id.newsTv3)};
        return view;
    }

    @Override
    public void onBind(final Context context, int position, List<News> newsList) {
        for (int i = 0; i < titleViews.length; i++) {
            TextView tv = titleViews[i];
            // Slots beyond the list length become INVISIBLE and keep their layout space. Two items
            // hide the third slot, an empty list hides all three, and items past the third are
            // ignored.
            if (i >= newsList.size()) {
                tv.setVisibility(View.INVISIBLE);
                continue;
            }
            final News news = newsList.get(i);
            tv.setVisibility(View.VISIBLE);
            tv.setText(news.getTitle());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, NewsDetail2Activity.class).putExtra("id", news.getId()));
                }
            });
        }
    }
}
