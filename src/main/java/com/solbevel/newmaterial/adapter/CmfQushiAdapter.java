/*
 * Binds one news card per News item: a cover image with a height derived from the screen width,
 * then the title, update time, and share, collect and click counts.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.News;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class CmfQushiAdapter extends BaseDelegateAdapter<News> {

    /**
     * This constructor passes the LayoutHelper and leaves mViewType as the base sets it.
     */
    public CmfQushiAdapter(Context mContext, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    /**
     * This constructor also stores a view type, but getItemViewType returns 0 regardless.
     */
    public CmfQushiAdapter(Context mContext, LayoutHelper layoutHelper, int viewType) {
        super(mContext, layoutHelper);
        mViewType = viewType;
    }

    /**
     * Every row reports type 0, whichever constructor was used.
     */
    @Override
    public int getItemViewType(News news, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_qushi;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, News news, int position) {
        ImageView imageIv = (ImageView) holder.getView(R.id.imageIv);
        ViewGroup.LayoutParams layoutParams = imageIv.getLayoutParams();
        // The height is the screen width minus 20 dp, divided by the fixed divisor 2.15625. At
        // 1080 px and density 3 this is (1080 - 60) / 2.15625, which is 473.04, truncated to 473
        // px.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 20)) / 2.15625f);
        imageIv.setLayoutParams(layoutParams);
        // The time and counts are concatenated with an empty string, so each label is given text.
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(news.getImg_url())).setText(R.id.titleTv, news.getTitle())
                .setText(R.id.timeTv, news.getUpdate_time() + "")
                .setText(R.id.shouChangeCountTv, news.getShare_num() + "")
                .setText(R.id.guanzhuCountTv, news.getCollect_num() + "")
                .setText(R.id.clickCountTv, news.getClick() + "");
    }
}
