/*
 * Binds supply posts to rows showing the first of their images, the title, the content and the add
 * time.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.GongyingBean;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 供应信息列表：首图、标题、描述和发布时间。整行点击交给 setOnItemClickListener 设置的监听
 */
public class GongyingAdapter extends BaseDelegateAdapter<GongyingBean> {

    public GongyingAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(GongyingBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_gongying;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, GongyingBean bean, int position) {
        // 发布时多张图片以逗号连接存在 img_url 里，列表只显示第一张
        String img = bean.getImg_url();
        // The URL is cut at the first comma, so "a.jpg,b.jpg" becomes "a.jpg" and a URL without a
        // comma is used whole. A leading comma, as in ",b.jpg", leaves an empty string, which then
        // hides the image.
        if (!StringUtil.isEmpty(img) && img.contains(",")) {
            img = img.substring(0, img.indexOf(','));
        }
        // The image view is hidden when no URL is left. It is set on every bind so that a recycled
        // row shows its image again when the new item has one.
        holder.setGone(R.id.imageIv, StringUtil.isEmpty(img));
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(img))
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.contentTv, bean.getContent())
                .setText(R.id.timeTv, bean.getAdd_time());
    }
}
