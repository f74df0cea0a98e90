/*
 * Row of equal-width text tabs with an underline drawn below the selected one. setTabTitles
 * rebuilds the tabs, stores the listener and selects the first tab. Tab clicks and setCurrentItem
 * share one path: it recolours the tabs, redraws to move the underline, and reports the selected
 * tab's text.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏里的一排标签，选中的下面有滑条，设好标题时选中第一个。选中(点击或 setCurrentItem)时回调 onTabItemClick(标题)
 */
public class SliderTabView extends LinearLayout {
    private final Paint paint = new Paint();
    private SliderOnItemClick listener;
    private int current = -1;

    public SliderTabView(Context context) {
        this(context, null);
    }

    public SliderTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        paint.setColor(0xFF1E6FD9);
    }

    public void setTabTitles(SliderOnItemClick listener, String... titles) {
        this.listener = listener;
        removeAllViews();
        // With no titles, setCurrentItem(0) below returns early and current stays -1, so
        // dispatchDraw draws no underline and never reads a missing child.
        current = -1;
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(16);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // 一排标签总有一个选中：没人选时是第一个
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are ignored, which covers any index when there are no tabs.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? 0xFF1E6FD9 : 0xFF666666);
        }
        invalidate();
        // Fires on every valid call, including re-selecting the current tab and the automatic
        // first-tab selection in setTabTitles.
        if (listener != null) {
            listener.onTabItemClick(((TextView) getChildAt(index)).getText().toString());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the underline lies over the tab views.
        super.dispatchDraw(canvas);
        if (current >= 0) {
            View tab = getChildAt(current);
            // The underline is 2dp tall and spans the middle half of the tab. On a 200px tab it
            // runs from left + 50 to right − 50.
            float h = 2 * getResources().getDisplayMetrics().density;
            float pad = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + pad, getHeight() - h, tab.getRight() - pad, getHeight(), paint);
        }
    }

    public interface SliderOnItemClick {
        void onTabItemClick(String title);
    }
}
