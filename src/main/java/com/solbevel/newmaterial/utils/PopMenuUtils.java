/*
 * Shows a dropdown PopupWindow below an anchor view, with one text row per title and optional left
 * icons. showPopW builds its rows from three on/off switches and turns the tapped title back into
 * a MenuSelectListen call. showCommonRightPop passes the caller's titles through and reports the
 * tapped title. Both go through show, which closes the popup before the callback.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏右上角的下拉菜单
 */
public class PopMenuUtils {
    /**
     * Used only by showCommonRightPop, the one instance method; everything else is static.
     */
    private static PopMenuUtils instance;

    /** showPopW 菜单项：搜索、发布、分享 */
    public interface MenuSelectListen {
        void search();

        void publish();

        void share();
    }

    public interface PopItemClickListener {
        void onItemClick(String itemTitle);
    }

    public static synchronized PopMenuUtils getInstance() {
        if (instance == null) {
            instance = new PopMenuUtils();
        }
        return instance;
    }

    /** 三个开关分别决定是否显示 搜索/发布/分享 */
    public static void showPopW(Context context, View anchor, final MenuSelectListen listen,
                                boolean showSearch, boolean showPublish, boolean showShare) {
        // The same array supplies the row labels and the titles matched in the click handler, so
        // each callback depends on the row's text.
        final String[] titles = {"搜索", "发布", "分享"};
        boolean[] shown = {showSearch, showPublish, showShare};
        // Two passes: first count the enabled rows, then copy the enabled titles in order.
        // Example: search off with publish and share on gives a two-row menu of the publish and
        // share titles. If all three are off, an empty popup is still shown.
        int count = 0;
        for (boolean b : shown) if (b) count++;
        String[] visible = new String[count];
        for (int i = 0, j = 0; i < titles.length; i++) if (shown[i]) visible[j++] = titles[i];
        show(context, anchor, null, visible, new PopItemClickListener() {
            @Override
            public void onItemClick(String itemTitle) {
                // Any title other than the first two leads to share; only the three titles can
                // appear here.
                if (titles[0].equals(itemTitle)) listen.search();
                else if (titles[1].equals(itemTitle)) listen.publish();
                else listen.share();
            }
        });
    }

    /** iconRes 与 titles 一一对应，点击回调条目标题 */
    public void showCommonRightPop(Context context, View anchor, int[] iconRes, String[] titles, PopItemClickListener listener) {
        // iconRes may be null or shorter than titles; the extra rows then have no icon.
        show(context, anchor, iconRes, titles, listener);
    }

    private static void show(Context context, View anchor, int[] iconRes, String[] titles, final PopItemClickListener listener) {
        // density converts dp to pixels for the 4dp corner and 12dp padding. Example: at density
        // 3, pad is 36 px and the horizontal padding is 72 px.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        content.setBackground(bg);
        // A focusable popup takes input away from the window beneath it, so the back key closes it
        // first.
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int pad = (int) (12 * density);
        for (int i = 0; i < titles.length; i++) {
            final TextView item = new TextView(context);
            item.setText(titles[i]);
            // setTextSize takes sp by default, so the rows follow the user's font scale.
            item.setTextSize(15);
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad * 2, pad, pad * 2, pad);
            if (iconRes != null && i < iconRes.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconRes[i], 0, 0, 0);
                item.setCompoundDrawablePadding(pad);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    // The callback gets the row's text, so rows with the same title cannot be told
                    // apart.
                    listener.onItemClick(item.getText().toString());
                }
            });
            content.addView(item);
        }
        // Works together with setOutsideTouchable so that a touch outside closes the popup. The
        // transparent drawable leaves only the rounded white content visible.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);
    }
}
