/*
 * Lays out material cards in two staggered columns. Each card shows a title, which can be
 * highlighted with the base's keyWord, two counters and a type tag. Each cover image is sized to
 * the column width, and its height keeps the image's own aspect ratio. Glide is then told that
 * exact size, so the decoded bitmap matches the box.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.MaterialBean;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.HighlightTextView;

/**
 * 材料仓
 */
public class CmfDataStaggeredAdapter extends BaseDelegateAdapter<MaterialBean> {
    /**
     * This is the column width, computed once in the constructor. At 1080 px width and density 3,
     * 30 dp is 90 px, and (1080 - 90) / 2 gives 495 px.
     */
    private int mWidth;

    public CmfDataStaggeredAdapter(Context mContext) {
        super(mContext);
        int space = ScreenUtils.dpToPxInt(mContext, 30);
        mWidth = (ScreenUtils.getScreenWidth(mContext) - space) / 2;
    }

    @Override
    public int getItemViewType(MaterialBean materialBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_staggered;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MaterialBean bean, int position) {
        // The highlight keyword is applied only when keyWord is non-empty.
        if (!TextUtils.isEmpty(keyWord)) {
            HighlightTextView textView = (HighlightTextView) holder.getView(R.id.titleTv);
            textView.setHighlightText(keyWord);
        }
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.reweetCount, bean.getCollect_num() + "")
                .setText(R.id.focusCount, bean.getClick() + "");
        // Type 1, 2 and 3 each choose a different tag icon; any other value sets no icon.
        if (bean.getM_type() == 1) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_c);
        } else if (bean.getM_type() == 2) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_m);
        } else if (bean.getM_type() == 3) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_f);
        }

        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.imageIv).getLayoutParams();
        layoutParams.width = mWidth;
        // The height divides the width by the image's width-to-height ratio, worked out in float.
        // An 800 by 600 image gives a ratio of 1.333, and 495 / 1.333 yields a height of 371 px.
        layoutParams.height = (int) (layoutParams.width / (bean.getImg_width() / (float) bean.getImg_height()));
        holder.getView(R.id.imageIv).setLayoutParams(layoutParams);
        // overrideOf makes Glide decode at the computed width and height, so the bitmap matches
        // the sized view.
        Glide.with(mContext)
                .load(StringUtil.addPrestrIf(bean.getImg_url()))
                .apply(RequestOptions.overrideOf(layoutParams.width,layoutParams.height))
                .into((ImageView) holder.getView(R.id.imageIv));
    }
}
