/*
 * Draws a divider after every list item, the last one included. getItemOffsets reserves
 * dividerHeight pixels after each item: below it when orientation is LinearLayoutManager.VERTICAL,
 * to its right otherwise. onDraw then moves one shared Drawable into each attached child's gap in
 * turn and draws it beneath the item views.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每项后留 dividerHeight 像素，画上 drawable 或颜色资源
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerHeight;
    private final Drawable divider;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerRes) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        // Loaded once; the same Drawable instance gets new bounds for every child.
        this.divider = ContextCompat.getDrawable(context, dividerRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // set overwrites all four sides, so any other offset is zero.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts below the child's bottom margin and spans the parent's width
                // inside its padding, e.g. child bottom 200, margin 8, height 2 gives 208 to 210.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight);
            } else {
                // The horizontal case mirrors this: the line starts right of the child's right
                // margin and spans the parent's height inside its padding.
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            // Drawn right after setBounds, before the next child moves the shared Drawable.
            divider.draw(c);
        }
    }
}
