/*
 * Shows the banners of a YanjiuHeaderBean as a marquee of headlines that scrolls from bottom to
 * top, and opens a tapped banner with AppUtils.doPageJump. The adapter keeps the last bound
 * marquee in a field so stopMarqueeView can stop it. The ifHasLoad flag makes the data load and
 * the looping start only once, until setIfHasLoad(false) clears it.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.YanjiuHeaderBean;
import com.solbevel.newmaterial.utils.AppUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.MarqueeView;
import com.solbevel.newmaterial.view.MarqueeViewNew;

import java.util.ArrayList;

public class HomeNewsAdapter extends BaseDelegateAdapter<YanjiuHeaderBean> {


    private MarqueeViewNew<HomeBanner> marqueeView;
    /**
     * Set during the first bind; it becomes false again only through setIfHasLoad.
     */
    private boolean ifHasLoad;

    public HomeNewsAdapter(Context context, int type) {
        super(context, type);
    }

    @Override
    public int getItemViewType(YanjiuHeaderBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_home_news;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        final int right = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setPadding(padding, padding, padding, 0);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        return linearLayoutHelper;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, final YanjiuHeaderBean bean, int position) {


        marqueeView = (MarqueeViewNew<HomeBanner>) holder.itemView.findViewById(R.id.titleTv);
        marqueeView.setAnimalOritation(MarqueeView.BOTTOM_TO_TOP);
        // addView and both listener setters run on every bind, not only on the first one.
        marqueeView.addView(R.layout.marquee_home_hot_news);
        final ArrayList<HomeBanner> banners = bean.getBanners();
        // The flag is set even when banners is null or empty. After that, later binds that do have
        // data skip loading until the caller resets the flag with setIfHasLoad(false).
        if (!ifHasLoad) {
            if (banners != null && banners.size() > 0) {
                marqueeView.upDataListAndView(banners, 4000);
                marqueeView.startLooping();
            }
            ifHasLoad = true;
        }
        // When the marquee shows a child view, this fills its TextView with the banner's title.
        marqueeView.setUpDateViewListener(new MarqueeViewNew.UpDateViewListener<HomeBanner>() {
            @Override
            public void upDataView(View viewChild, HomeBanner object) {
                TextView textView = viewChild.findViewById(R.id.tv);
                textView.setText(object.getTitle() + "");
            }
        });
        marqueeView.setOnClickListener(new MarqueeViewNew.OnClickItemListener() {
            @Override
            public void onClick(int position) {
                // The int passed here is the marquee's item index, not the adapter position. The
                // list is read from the bean at click time.
                AppUtils.doPageJump(mContext, bean.getBanners().get(position));
            }
        });


    }


    public void stopMarqueeView() {
        // The field is null until the first bind, so calling this earlier does nothing.
        if (marqueeView != null) {
            marqueeView.stopLooping();
        }
    }

    public void setIfHasLoad(boolean ifHasLoad) {
        this.ifHasLoad = ifHasLoad;
    }

}
