/*
 * Draws light grey dividers of size pixels between the items of a linear list. getItemOffsets
 * reserves the gap after every item except the last adapter item: below it when vertical,
 * otherwise to its right. onDraw fills that gap for the attached children. Orientation is compared
 * with LinearLayout.VERTICAL, and any other value is treated as horizontal.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 线性列表的浅灰分割线，粗 size 像素，最后一项后不画
 */
public class LinearRecyclerDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public LinearRecyclerDivider(int orientation, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last item by state count gets no gap, e.g. position 9 of 10.
        if (position < 0 || position == state.getItemCount() - 1) {
            return;
        }
        if (orientation == LinearLayout.VERTICAL) {
            outRect.bottom = size;
        } else {
            outRect.right = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws after each attached child except the last one in child order.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayout.VERTICAL) {
                // The rectangle runs from the child's bottom edge down size pixels and spans only
                // the child's own width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
