/*
 * Grid section that shows course entries as cells, each with an image and a title, four to a row.
 * A tap on a cell goes to the inherited onChildViewClickLisenter together with the bound
 * HomeBanner, if a listener is set. onCreateLayoutHelper supplies the grid layout that vlayout
 * uses to place these cells.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.ScreenUtils;

public class CailiaoDaxueCourseAdapter extends BaseDelegateAdapter<HomeBanner> {
    public CailiaoDaxueCourseAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(HomeBanner homeBanner, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, HomeBanner bean, int position) {
        // The title is joined to an empty string so setText always receives a String.
        holder.setImageUrl(mContext, R.id.imageIv, bean.getImg_url()).setText(R.id.tvDownloadCount, ""+bean.getTitle());
        holder.setOnClickListener(R.id.rlKecheng, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Sizes are converted from dp to pixels for the device; the left value is reused as the
        // right padding, so both sides get 10 dp.
        int left = ScreenUtils.dpToPxInt(mContext, 10);
        int top = ScreenUtils.dpToPxInt(mContext, 17);
        int bottom = ScreenUtils.dpToPxInt(mContext, 20);
        GridLayoutHelper gridHelper = new GridLayoutHelper(4);
         /* 设置子元素之间水平间距 */
        gridHelper.setHGap(ScreenUtils.dpToPxInt(mContext, 10));
        /* 设置子元素之间垂直间距 */
        gridHelper.setVGap(ScreenUtils.dpToPxInt(mContext, 16));
        /* 设置该布局是否自动填充，false表示未将最后一行填充完整的情况下，不会由其他布局填充 */
        gridHelper.setAutoExpand(false);
       /* 设置该布局距离边界(RecyclerView边界)的距离*/
        gridHelper.setPadding(left, top, left, bottom);
        gridHelper.setBgColor(Color.parseColor("#ffffff"));
        // Four equal weights of 25 split each row into quarters, matching the column count of 4.
        gridHelper.setWeights(new float[]{25f, 25f, 25f, 25f});
        return gridHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_course_module;
    }
}
