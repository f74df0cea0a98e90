/*
 * Fills a grid of image cells from string values. Each value is either an image URL, loaded with
 * the app's default options, or the ADD marker, which shows the local add icon instead.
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
import com.solbevel.newmaterial.utils.ImageLoadOption;

/**
 * 选图网格：每格一张已上传的图片，值为 "add" 的一格显示“添加”图标。
 * 点击/长按由网格的监听处理(选图、删除)
 */
public class ImageAdapter extends BaseAdapter<String> {
    /**
     * 表示“添加图片”格子的值
     */
    public static final String ADD = "add";

    public ImageAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_pick_img);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, String url, int position) {
        ImageView imageView = holder.getView(R.id.iv_img);
        // Comparing from the constant side means a null value is not treated as ADD and goes to
        // the image loader branch.
        if (ADD.equals(url)) {
            // 先取消可能还在进行的加载，避免复用的格子被旧图片覆盖
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.bg_add);
        } else {
            ImageLoader.getInstance().displayImage(url, imageView, ImageLoadOption.getAppDefalutOption());
        }
    }
}
