/*
 * Loads the next page when the list stops scrolling at its bottom. Two callbacks share state:
 * onScrolled records the last visible adapter position and clears the load guard when the user
 * scrolls back up. onScrollStateChanged, when scrolling stops with the last item in view, calls
 * onLoadNextPage at most once per item count. A new page that changes the count, or an upward
 * scroll, re-arms the guard. A footer state of TheEnd, read through RecyclerViewStateUtils, blocks
 * loading.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.solbevel.newmaterial.view.endlessrecyclerview.utils.RecyclerViewStateUtils;
import com.solbevel.newmaterial.view.endlessrecyclerview.weight.LoadingFooter;

/**
 * 滑到底部停下时加载下一页：尾部不是“没有更多”，且自上次加载后列表长度变了或往回滑过，才回调 onLoadNextPage
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final Context context;
    /**
     * Highest visible adapter position from the last scroll; it keeps its previous value for
     * layout managers other than the two handled.
     */
    private int lastVisiblePosition;
    /**
     * Item count when a load was last triggered; -1 means any count passes.
     */
    private int loadedAtCount = -1;

    public EndlessRecyclerOnScrollListener(Context context) {
        this.context = context;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy < 0) {
            loadedAtCount = -1;// 往回滑过，允许再次加载(如上次请求失败)
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest counts, e.g.
            // spans ending at 18 and 19 give 19.
            int max = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            lastVisiblePosition = max;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null) {
            return;
        }
        int count = lm.getItemCount();
        // Example: count 21 with last visible 20 passes (20 >= 20 and 21 != -1), so a load starts
        // and 21 is stored. Stopping there again does nothing until the count changes or the user
        // scrolls up.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.getChildCount() > 0 && lastVisiblePosition >= count - 1
                && count != loadedAtCount && RecyclerViewStateUtils.getFooterViewState(recyclerView) != LoadingFooter.State.TheEnd) {
            loadedAtCount = count;
            onLoadNextPage(recyclerView);
        }
    }

    /** 显示“加载中”尾部；子类在此之后请求下一页 */
    public void onLoadNextPage(View view) {
        // The base version only shows the Loading footer, creating a LoadingFooter if none exists,
        // and passes no error listener.
        RecyclerViewStateUtils.setFooterViewState(context, (RecyclerView) view, LoadingFooter.State.Loading, null);
    }
}
