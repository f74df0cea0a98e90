/*
 * Supplies AutoScrollViewPager with one page per HomeBanner. instantiateItem inflates a page,
 * loads its image, shows the title when allowed, attaches the click handler and adds the page to
 * the container. destroyItem removes the page again. The page view itself is the key returned to
 * the pager.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.AutoScrollViewPager;

import java.util.ArrayList;

/**
 * AutoScrollViewPager 的广告页：每页一张广告图，pager 允许时在图下方显示广告标题。
 * 点一页时把该广告交给 pager 的 OnPageClickListener(点击时才读取，所以监听可在设置适配器之后再设)
 */
public class MyAdapter extends PagerAdapter {
    private Context mContext;
    private AutoScrollViewPager mPager;
    private ArrayList<HomeBanner> mBanners;

    public MyAdapter(Context context, AutoScrollViewPager pager, ArrayList<HomeBanner> banners) {
        mContext = context;
        mPager = pager;
        // A null list becomes an empty one. A non-null list is kept by reference, so getCount
        // follows its current size.
        mBanners = banners == null ? new ArrayList<HomeBanner>() : banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final HomeBanner banner = mBanners.get(position);
        // A new page is inflated on each call; no views are recycled.
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_auto_scroll_page, container, false);
        ImageView bannerIv = (ImageView) page.findViewById(R.id.iv_banner);
        TextView titleTv = (TextView) page.findViewById(R.id.tv_banner_title);
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(banner.getImg_url()), bannerIv,
                ImageLoadOption.getAppDefalutOption());
        // The title shows only when the pager allows titles and this banner has one, so an empty
        // title stays hidden even with titles on.
        if (mPager.isTitleVisiable() && !StringUtil.isEmpty(banner.getTitle())) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(banner.getTitle());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoScrollViewPager.OnPageClickListener listener = mPager.getOnPageClickListener();
                if (listener != null) {
                    listener.onPageClick(banner);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem added, given by its key.
        container.removeView((View) object);
    }
}
