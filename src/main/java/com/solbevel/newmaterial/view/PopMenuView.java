/*
 * Builds a row of equal-width tabs from the titles. Tapping a tab opens a PopupWindow of SortItem
 * lists below the row. Style and data are kept in maps keyed by title string, so they apply only
 * when the key matches a title from setMenuItemTitle. A HANGEYE menu pairs a parent list with a
 * child list; any other or missing style shows one list. Choosing a leaf clears the checked flags
 * across that title's whole data, checks the leaf, relabels the tab and dismisses the popup.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevel.newmaterial.bean.SortItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表上方的一排筛选菜单。点菜单弹出选项：LIST 为一列，HANGEYE 为左一级、右二级。
 * 选中叶子项后菜单显示它的文字并回调 onPopItemClick(菜单标题, 选项)；选项为空时回调 onPopItemDataEmptyClick
 */
public class PopMenuView extends LinearLayout {
    /**
     * Order matches the child index of each tab, which setMenuItemDefaultTitle relies on.
     */
    private final List<String> titles = new ArrayList<>();
    /**
     * A title with no entry here gets the single-list popup.
     */
    private final Map<String, MenuItemStyle> styles = new HashMap<>();
    private final Map<String, ArrayList<SortItem>> datas = new HashMap<>();
    private OnPopItemClickListener onPopItemClickListener;
    private OnPopItemDataEmptyClickListener onPopItemDataEmptyClickListener;
    /**
     * The most recently opened popup; choose dismisses it.
     */
    private PopupWindow popupWindow;

    public PopMenuView(Context context) {
        this(context, null);
    }

    public PopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setMenuItemTitle(String... menuTitles) {
        setMenuItemTitle(new ArrayList<>(Arrays.asList(menuTitles)));
    }

    public void setMenuItemTitle(ArrayList<String> menuTitles) {
        // The tabs are rebuilt, but styles and data stay because they are keyed by title.
        titles.clear();
        titles.addAll(menuTitles);
        removeAllViews();
        for (final String title : titles) {
            final TextView tab = new TextView(getContext());
            tab.setText(title + " ▾");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextColor(0xFF333333);
            tab.setPadding(0, dp(10), 0, dp(10));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Data is looked up when the tab is clicked, so data set after the titles is
                    // still used.
                    ArrayList<SortItem> data = datas.get(title);
                    if (data == null || data.isEmpty()) {
                        if (onPopItemDataEmptyClickListener != null) {
                            onPopItemDataEmptyClickListener.onPopItemDataEmptyClick(v, title);
                        }
                    } else {
                        showPop(title, data);
                    }
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setMenuItemStyle(String menuTitle, MenuItemStyle style) {
        styles.put(menuTitle, style);
    }

    public void setMenuItemData(String menuTitle, ArrayList<SortItem> data) {
        datas.put(menuTitle, data);
    }

    /** 菜单上显示的文字(标题不变，仍按原标题回调) */
    public void setMenuItemDefaultTitle(String menuTitle, String shown) {
        int index = titles.indexOf(menuTitle);
        // A title that is unknown or has no tab is ignored.
        if (index >= 0 && index < getChildCount()) {
            ((TextView) getChildAt(index)).setText(shown + " ▾");
        }
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.onPopItemClickListener = listener;
    }

    public void setOnPopItemDataEmptyClickListener(OnPopItemDataEmptyClickListener listener) {
        this.onPopItemDataEmptyClickListener = listener;
    }

    private void showPop(final String title, final ArrayList<SortItem> data) {
        LinearLayout content = new LinearLayout(getContext());
        content.setBackgroundColor(0xFFFFFFFF);
        final ListView left = list(data);
        content.addView(left, new LayoutParams(0, dp(300), 1));
        // In HANGEYE mode the right list starts with an empty adapter.
        if (styles.get(title) == MenuItemStyle.HANGEYE) {
            final ListView right = list(new ArrayList<SortItem>());
            content.addView(right, new LayoutParams(0, dp(300), 1));
            left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SortItem item = data.get(position);
                    // A parent without children is chosen directly as the leaf.
                    if (item.getChildren() == null || item.getChildren().isEmpty()) {
                        choose(title, data, item);
                    } else {
                        // A fresh adapter and listener are installed, so taps on the right list
                        // choose from this parent's children.
                        right.setAdapter(adapter(item.getChildren()));
                        setListener(right, title, item.getChildren());
                    }
                }
            });
            // Before any tap, the right pane is filled with the first parent that has children.
            for (SortItem parent : data) {
                if (parent.getChildren() != null && !parent.getChildren().isEmpty()) {
                    right.setAdapter(adapter(parent.getChildren()));
                    setListener(right, title, parent.getChildren());
                    break;
                }
            }
        } else {
            setListener(left, title, data);
        }
        // The last argument makes the popup focusable; together with outside-touchable, a tap
        // outside or the back key dismisses it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    private void setListener(ListView listView, final String title, final ArrayList<SortItem> data) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole title's data is passed, not just this list, so checks are cleared on
                // both levels.
                choose(title, datas.get(title), data.get(position));
            }
        });
    }

    /** 选中叶子项：全菜单只留它一个勾选，菜单文字换成它，回调 */
    private void choose(String title, ArrayList<SortItem> all, SortItem leaf) {
        // Unchecks every parent and child, so exactly one leaf stays checked.
        for (SortItem item : all) {
            item.setChecked(false);
            if (item.getChildren() != null) {
                for (SortItem child : item.getChildren()) {
                    child.setChecked(false);
                }
            }
        }
        leaf.setChecked(true);
        String text = text(leaf);
        // A null text, or the catch-all labels 不限 and 全部, puts the original title back on the tab.
        setMenuItemDefaultTitle(title, text == null || "不限".equals(text) || "全部".equals(text) ? title : text);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (onPopItemClickListener != null) {
            onPopItemClickListener.onPopItemClick(title, leaf);
        }
    }

    private ListView list(List<SortItem> items) {
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter(items));
        return listView;
    }

    private ArrayAdapter<SortItem> adapter(List<SortItem> items) {
        // Resource 0 is never inflated, because getView builds its own TextView.
        return new ArrayAdapter<SortItem>(getContext(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as a TextView; these lists only ever create TextViews.
                TextView tv = convertView == null ? new TextView(getContext()) : (TextView) convertView;
                tv.setPadding(dp(15), dp(12), dp(15), dp(12));
                tv.setText(text(getItem(position)));
                // Checked items are drawn blue and the rest dark grey.
                tv.setTextColor(getItem(position).isChecked() ? 0xFF1E6FD9 : 0xFF333333);
                return tv;
            }
        };
    }

    private static String text(SortItem item) {
        // The item field is shown when present; otherwise the title is used.
        return item.getItem() != null ? item.getItem() : item.getTitle();
    }

    private int dp(int dp) {
        // The result is truncated: dp(15) at density 1.5 gives 22.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public enum MenuItemStyle {
        LIST, HANGEYE
    }

    public interface OnPopItemClickListener {
        /**
         * menuItemTitle is the original title, even when the tab shows the leaf's text; sortItem
         * is the chosen leaf.
         */
        void onPopItemClick(String menuItemTitle, SortItem sortItem);
    }

    public interface OnPopItemDataEmptyClickListener {
        /**
         * Called instead of opening a popup when the title has no data or an empty list.
         */
        void onPopItemDataEmptyClick(View view, String menuItemTitle);
    }
}
