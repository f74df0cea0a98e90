/*
 * Click and long-click callbacks for a RecyclerView item, given the item's position.
 */
package com.solbevel.newmaterial.utils;

/**
 * RecyclerView 条目点击/长按
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
