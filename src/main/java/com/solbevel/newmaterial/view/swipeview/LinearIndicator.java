/*
 * Draws one short horizontal line per page, centered as a group in the view, with the current
 * position in opaque white and the rest in half-transparent white; nothing is drawn for one page
 * or fewer.
 */
package com.solbevel.newmaterial.view.swipeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播的横线指示器：每页一段短线，当前页为白色
 */
public class LinearIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, position;

    public LinearIndicator(Context context) {
        this(context, null);
    }

    public LinearIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float len = 12 * density, gap = 6 * density;
        paint.setStrokeWidth(3 * density);
        // Lines are 12dp with 6dp gaps; at density 2 with 3 pages the group spans 3*24+2*12 = 96
        // px, so in a 200 px wide view drawing starts at x = 52.
        float start = (getWidth() - count * len - (count - 1) * gap) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            float x = start + i * (len + gap);
            canvas.drawLine(x, y, x + len, y, paint);
        }
    }
}
