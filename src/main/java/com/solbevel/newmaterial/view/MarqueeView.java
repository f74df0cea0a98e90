/*
 * Specializes MarqueeViewNew for MarqueeBean items by installing a binder that writes each bean's
 * title into the item layout's R.id.tv. The item layout must still be supplied through
 * addView(layoutId).
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.MarqueeBean;

/**
 * 会员购买记录的跑马灯：每条把 MarqueeBean 的标题放进布局里的 R.id.tv
 */
public class MarqueeView extends MarqueeViewNew<MarqueeBean> {
    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The binder is set in the constructor, so it is in place before any list or layout
        // arrives.
        setUpDateViewListener(new UpDateViewListener<MarqueeBean>() {
            @Override
            public void upDataView(View view, MarqueeBean bean) {
                ((TextView) view.findViewById(R.id.tv)).setText(bean.getTitle());
            }
        });
    }
}
