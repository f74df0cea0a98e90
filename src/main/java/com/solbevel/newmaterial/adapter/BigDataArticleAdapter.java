/*
 * List adapter for big-data articles that shows an image, title and time for each row. Tapping a
 * row opens CommonWebViewActivity with a fixed title and the article id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.BigDataArticleBean;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;

/**
 * 应用大数据文章列表：图片、标题、时间；点击打开“材料应用大数据”详情页
 */
public class BigDataArticleAdapter extends BaseAdapter<BigDataArticleBean> {

    public BigDataArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_bigdata_article);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final BigDataArticleBean bean, int position) {
        // The image URL is passed through StringUtil.addPrestrIf and loaded into the row's
        // imageIv.
        GlideUtil.load(mContext, StringUtil.addPrestrIf(bean.getImg_url())).into((ImageView) holder.getView(R.id.imageIv));
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, bean.getAdd_time());
        // The click is reset on every bind because convert views are reused, so each tap opens the
        // article this row now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a String under keyId, together with a fixed page title.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("title", "材料应用大数据")
                        .putExtra("keyId", "" + bean.getId()));
            }
        });
    }
}
