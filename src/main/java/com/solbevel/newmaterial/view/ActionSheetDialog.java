/*
 * A bottom action sheet assembled in chained calls: builder() creates the full-width dialog,
 * addSheetItem queues each option's text, colour and listener, and create() turns that queue into
 * rows. show() builds the rows itself when the row count differs from the queue, so items added
 * before show() appear without an explicit create(). A row click reports the row's 1-based
 * position and then closes the sheet; the cancel row only closes it.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.bean.SortItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项表。选项的 which 从 1 开始，按加入顺序编号
 */
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    /**
     * names, colors and listeners are parallel lists: index i in each describes the same option,
     * so they are only ever appended together in addSheetItem.
     */
    private final List<String> names = new ArrayList<>();
    private final List<SheetItemColor> colors = new ArrayList<>();
    private final List<OnSheetItemClickListener> listeners = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        // A minimum width equal to the screen width, together with the MATCH_PARENT window set
        // below, makes the sheet span the display.
        view.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels);
        txtTitle = view.findViewById(R.id.txt_title);
        lLayoutContent = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param color 为 null 时用蓝色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        names.add(strItem);
        colors.add(color == null ? SheetItemColor.Blue : color);
        listeners.add(listener);
        return this;
    }

    /** 每个 SortItem 一项，显示其 title(没有时显示 item) */
    public ActionSheetDialog addSheetItems(List<SortItem> items, OnSheetItemClickListener listener) {
        if (items != null) {
            for (SortItem item : items) {
                // Every item gets the same listener and black text; the listener tells them apart
                // by which, so the third SortItem reports 3.
                addSheetItem(item.getTitle() != null ? item.getTitle() : item.getItem(), SheetItemColor.Black, listener);
            }
        }
        return this;
    }

    /** 生成选项 */
    public ActionSheetDialog create() {
        // Clears earlier rows so that calling create() again rebuilds the list instead of
        // duplicating it.
        lLayoutContent.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < names.size(); i++) {
            // Copied into finals for the click listener; with three items the rows report 1, 2 and
            // 3.
            final int which = i + 1;
            final OnSheetItemClickListener listener = listeners.get(i);
            TextView tv = new TextView(context);
            tv.setText(names.get(i));
            tv.setTextSize(18);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor(colors.get(i).getName()));
            tv.setBackgroundResource(R.drawable.actionsheet_item_selector);
            // Row height is 50 dp converted to pixels, e.g. 150 px at density 3.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(which);
                    }
                    dialog.dismiss();
                }
            });
            lLayoutContent.addView(tv);
        }
        return this;
    }

    public void show() {
        // Only the counts are compared. Rows are rebuilt when items were added since the last
        // create(), but not when the count already matches.
        if (lLayoutContent.getChildCount() != names.size()) {
            create();
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        /**
         * Hex colour strings that create() passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
