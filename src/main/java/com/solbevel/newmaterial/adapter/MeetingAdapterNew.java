/*
 * Binds InvestmentMeeting items into the single layout item_meeting_new_new through
 * BaseDelegateAdapter. onBindHolder fills the image, time, location, price, view count, status and
 * category. It tints the status label by the numeric status. When getIs_sys is 1, it puts an
 * inline badge image in front of the title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.InvestmentMeeting;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.CenterImageSpan;

public class MeetingAdapterNew extends BaseDelegateAdapter<InvestmentMeeting> {
    public MeetingAdapterNew(Context context) {
        super(context);
    }

    public MeetingAdapterNew(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public MeetingAdapterNew(Context context, int orientation, LayoutHelper layoutHelper) {
        super(context, orientation, layoutHelper);
    }

    @Override
    public int getItemViewType(InvestmentMeeting bean, int position) {
        // Every item returns the same mViewType from the base class, so all rows share one layout.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final InvestmentMeeting bean, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.timeTv, bean.getTime())
                .setText(R.id.addressTv, bean.getLocation())
                .setText(R.id.priceTv, bean.getCanhui_price_str())
                .setText(R.id.clickTv, "浏览 " + bean.getClick())
                .setText(R.id.statusTv, bean.getBm_status())
                .setText(R.id.categoryTv, bean.getCategory_name());
        // Only statuses 0 to 3 set a background color; any other value leaves the status label's
        // background as it was.
        if (bean.getI_bm_status() == 0) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#E8AA5A"));
        } else if (bean.getI_bm_status() == 1) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#2D50BA"));
        } else if (bean.getI_bm_status() == 2) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#06be6a"));
        } else if (bean.getI_bm_status() == 3) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#D32825"));
        }
        if (bean.getIs_sys() == 1) {
            // The two leading spaces make room for the badge. For the title Expo, the text becomes
            // two spaces plus Expo; the span covers index 0 and index 1 stays as a gap before the
            // title.
            SpannableString spanString = new SpannableString("  " + bean.getTitle());
            Drawable gfDrawable = mContext.getResources().getDrawable(R.drawable.m_i_gf);
            // The bounds are set before the drawable goes into the span because an ImageSpan draws
            // at the drawable's bounds; here they are 30 by 15 dp, converted to pixels.
            gfDrawable.setBounds(0, 0, ScreenUtils.dpToPxInt(mContext, 30), ScreenUtils.dpToPxInt(mContext, 15));
            CenterImageSpan span = new CenterImageSpan(gfDrawable);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.titleTv, spanString);
        } else {
            holder.setText(R.id.titleTv, bean.getTitle());
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting_new_new;
    }
}
