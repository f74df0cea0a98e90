/*
 * Thin subclass that passes the adapter straight to the sticky-headers library decoration and adds
 * no behaviour of its own.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

/**
 * 分组头(如通讯录字母)吸顶的装饰，头部来自适配器的 StickyRecyclerHeadersAdapter 实现
 */
public class StickyRecyclerHeaderViewDecoration extends StickyRecyclerHeadersDecoration {
    public StickyRecyclerHeaderViewDecoration(StickyRecyclerHeadersAdapter adapter) {
        super(adapter);
    }
}
