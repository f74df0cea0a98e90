/*
 * View helpers: checks whether an Activity is gone, reads the screen height, and measures the full
 * height of a ListView or GridView by creating and measuring its adapter's item views.
 */
package com.solbevel.newmaterial.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class ViewUtil {

    /** Activity 为空、正在结束或已销毁 */
    public static boolean isDestroy(Activity activity) {
        // A null activity also counts as destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 按全部条目测量出的列表总高度(GridView 按行计) */
    public static int getAbsListViewHeightBasedOnChildren(AbsListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return 0;
        // getNumColumns can return a negative value before layout, so the column count is clamped
        // to at least 1.
        int columns = listView instanceof GridView ? Math.max(1, ((GridView) listView).getNumColumns()) : 1;
        // Each item is measured against at most one column's width. Before layout, when the width
        // is 0, the screen width is used instead.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth() > 0 ? listView.getWidth() / columns : getScreenWidth(listView), View.MeasureSpec.AT_MOST);
        int total = 0;
        // Only the first item of each row is measured, and its height stands for the whole row.
        // Example: 7 items in 3 columns measure items 0, 3 and 6.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, listView);
            // An UNSPECIFIED height lets each item report its full natural height.
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        // Ceiling division: (7 + 2) / 3 = 3 rows.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int spacing = listView instanceof GridView ? ((GridView) listView).getVerticalSpacing() : 0;
        // Vertical spacing falls only between rows, so 3 rows get 2 gaps. With no items, rows is 0
        // and Math.max keeps the gap count at 0.
        return total + spacing * Math.max(0, rows - 1) + listView.getPaddingTop() + listView.getPaddingBottom();
    }

    private static int getScreenWidth(View view) {
        return view.getResources().getDisplayMetrics().widthPixels;
    }
}
