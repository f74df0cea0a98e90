/*
 * Hosts one scrolling announcement line inside a vlayout list. setMarqueeTextView stores a copy of
 * the texts and requests a rebind, and onBindHolder then reconfigures the MarqueeViewNew found in
 * the holder with those texts. The last bound marquee view is kept, so the next bind can stop the
 * old loop before starting again, and stopMarqueeView can halt it when the page goes away. Looping
 * starts only when there are at least two texts.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.view.MarqueeViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习中心“谁赚了赏金”滚动播报：一行文字自下而上轮播，文字由 setMarqueeTextView 给出
 */
public class CailiaoDaxueStudyCenterShangjinMarqueeAdapter extends BaseDelegateAdapter<Object> {
    /**
     * The latest texts, kept as a private copy; this list is never null and starts empty, so a
     * bind before any texts arrive hides the marquee.
     */
    private List<String> marqueeTexts = new ArrayList<>();
    /**
     * The marquee view from the most recent bind, or null before the first bind; later binds and
     * stopMarqueeView use it to stop the running loop.
     */
    private MarqueeViewNew<String> marqueeView;

    public CailiaoDaxueStudyCenterShangjinMarqueeAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_shangjin_marquee;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // Stops the previously bound view first, so a rebind does not leave an earlier loop
        // running next to the new one.
        if (marqueeView != null) {
            marqueeView.stopLooping();
        }
        marqueeView = (MarqueeViewNew<String>) holder.getView(R.id.marqueeView);
        marqueeView.setAnimalOritation(MarqueeViewNew.BOTTOM_TO_TOP);
        // Each scrolling entry uses the marquee item layout, and the listener below writes the
        // entry's string into that layout's tv.
        marqueeView.addView(R.layout.marquee_cailiao_daxue_shangjin);
        marqueeView.setUpDateViewListener(new MarqueeViewNew.UpDateViewListener<String>() {
            @Override
            public void upDataView(View view, String text) {
                ((TextView) view.findViewById(R.id.tv)).setText(text);
            }
        });
        // With no texts the whole marquee is hidden instead of showing a blank line.
        holder.setGone(R.id.marqueeView, marqueeTexts.isEmpty());
        marqueeView.upDataListAndView(marqueeTexts, 3000);
        // A single text has nothing to rotate to, so it stays still. Two or more texts, for
        // example three winners, cycle from bottom to top.
        if (marqueeTexts.size() > 1) {
            marqueeView.startLooping();
        }
    }

    /**
     * 换成新的播报文字并重新开始滚动
     */
    public void setMarqueeTextView(List<String> texts) {
        // Copying means later edits to the caller's list do not change what scrolls. A null
        // argument becomes an empty list, which hides the marquee on the next bind.
        marqueeTexts = texts == null ? new ArrayList<String>() : new ArrayList<>(texts);
        // The refresh triggers onBindHolder, which is where the marquee is actually reconfigured
        // and restarted.
        notifyDataSetChanged();
    }

    /**
     * 停止滚动(页面销毁时调用)
     */
    public void stopMarqueeView() {
        // Does nothing when no bind has happened yet.
        if (marqueeView != null) {
            marqueeView.stopLooping();
        }
    }
}
