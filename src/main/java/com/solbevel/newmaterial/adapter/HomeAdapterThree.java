/*
 * Shows HomeBanner images in a white four-column grid section where the first column is wider than
 * the other three, and a tap on a cell passes its banner to AppUtils.doPageJump.
 * onCreateLayoutHelper sets the column weights and onBindHolder sizes each image to match them, so
 * both must change together.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

public class HomeAdapterThree extends BaseDelegateAdapter<HomeBanner> {

    public HomeAdapterThree(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getItemViewType(HomeBanner homeBanner, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_three;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(4);
        linearLayoutHelper.setHGap(ScreenUtils.dpToPxInt(mContext, 1));
        linearLayoutHelper.setVGap(ScreenUtils.dpToPxInt(mContext, 2));
        // With auto-expand off, a last row with fewer than four items keeps its column widths
        // instead of stretching to fill the row.
        linearLayoutHelper.setAutoExpand(false);
        linearLayoutHelper.setPadding(padding, padding, padding, padding);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // The weights add up to 100 and match the 0.31 and 0.23 factors that onBindHolder uses to
        // size the images.
        linearLayoutHelper.setWeights(new float[]{31, 23, 23, 23});
        return linearLayoutHelper;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeBanner bean, int position) {
        Log.i("TAG", "-----------------onBindHolder");
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.doPageJump(mContext, bean);
            }
        });
        ImageView imageView = (ImageView) holder.getView(R.id.imageIv);
        // The usable width is the screen width minus 23 dp. On a 1080 px screen at density 3 that
        // is 1080 - 69 = 1011 px, so the wide width is (int)(1011 * 0.31) = 313 px.
        int imageWidth = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 23)) * 0.31);

        // Positions that are multiples of 4 are the first column in a 4-column grid.
        // All other positions get the narrow width.
        if (position % 4 == 0) {
            // The cast needs the parent of imageIv in item_home_adapter_three to be a
            // LinearLayout; any other parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = (int) (imageWidth / 1.8);
            imageView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // In the same example a narrow cell gets (int)(1011 * 0.23) = 232 px. Its height still
            // comes from the wide width, (int)(313 / 1.8) = 173 px, so every cell in a row has the
            // same height.
            layoutParams.width = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 23)) * 0.23);
            layoutParams.height = (int) (imageWidth / 1.8);
            imageView.setLayoutParams(layoutParams);
        }
    }
}
