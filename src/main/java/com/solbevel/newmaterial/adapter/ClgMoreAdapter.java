/*
 * Renders a Clg block holding a nested two-column grid of banners, built by a child ClgAdapter.
 * The block shows at most four banners until the user expands it. The nested grid is built once,
 * and ifHasLoad guards against rebuilding it; setIfHasLoad(false) lets the next bind rebuild it.
 * isOpen records the expanded state that the toggle handler flips.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.AutoBannerBean;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.GridSpacingItemDecoration;

public class ClgMoreAdapter extends BaseDelegateAdapter<AutoBannerBean> {
    /**
     * When true, onBindHolder returns without touching the views, so a rebind keeps the existing
     * grid and its expanded state.
     */
    private boolean ifHasLoad;
    /**
     * True while the full banner list is shown. A rebuild resets it to false along with its label
     * and icon.
     */
    private boolean isOpen;

    public ClgMoreAdapter(Context mContext, int viewType, LayoutHelper layoutHelper) {
        super(mContext, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(AutoBannerBean autoBannerBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_more;
    }

    /**
     * Field initializers run after the base constructor returns, so mContext is already available
     * here. The value is the 5 dp spacing, in pixels, used between grid cells.
     */
    int space5 = ScreenUtils.dpToPxInt(mContext, 5);

    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        if (!ifHasLoad) {//这里重置时会重新创建。
            // A rebuild after setIfHasLoad(false) puts the toggle's text and arrow icon back to
            // the collapsed state, so they agree with the four-item list set below.
            if (isOpen) {
                isOpen = !isOpen;
                holder.setText(R.id.moreTv, "查看更多");
                holder.setImageResource(R.id.moreIv, R.drawable.icon_dow5);
            }
            Log.i("TAG", "----------------lalalalalala");
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
            // Decorations are removed before adding a new spacing decoration, so that a rebuilt
            // grid does not pile up extra spacing.
            if (recyclerView.getItemDecorationCount() > 0) {
                for (int j = 0; j < recyclerView.getItemDecorationCount(); j++) {
                    recyclerView.removeItemDecorationAt(j);
                }
            }
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space5, false));
            // A new child adapter is built on each rebuild. Each tapped banner is passed to
            // AppUtils.doPageJump.
            final ClgAdapter clgAdapter = new ClgAdapter(mContext, null, 0);
            clgAdapter.setOnItemClickListener(new OnItemClickListener<HomeBanner>() {
                @Override
                public void onItemClick(View itemView, HomeBanner data) {
                    AppUtils.doPageJump(mContext, data);
                }
            });
            recyclerView.setAdapter(clgAdapter);

            // With 6 banners, the more row is shown and the grid gets items 0 to 3. With 3
            // banners, the row is hidden and all 3 are shown, so the collapse branch only runs
            // when more than 4 exist.
            if (bean.getBanner().size() > 4) {
                holder.setGone(R.id.moreRl, false);
                clgAdapter.changeData(bean.getBanner().subList(0, 4));
            } else {
                holder.setGone(R.id.moreRl, true);
                clgAdapter.changeData(bean.getBanner());
            }

            // The handler reads isOpen before flipping it. A closed block swaps in the full list
            // and the open-state text and icon, while an open block goes back to the first four.
            holder.setOnClickListener(R.id.moreRl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOpen) {
                        holder.setText(R.id.moreTv, "收起");
                        holder.setImageResource(R.id.moreIv, R.drawable.icon_dow5_a);
                        clgAdapter.changeData(bean.getBanner());
                    } else {
                        holder.setText(R.id.moreTv, "查看更多");
                        holder.setImageResource(R.id.moreIv, R.drawable.icon_dow5);
                        clgAdapter.changeData(bean.getBanner().subList(0,4));
                    }
                    isOpen=!isOpen;
                }
            });

            // Set last, so any later bind is skipped until the owner calls setIfHasLoad(false).
            ifHasLoad = true;
        }
    }

    public void setIfHasLoad(boolean ifHasLoad) {
        this.ifHasLoad = ifHasLoad;
    }
}
