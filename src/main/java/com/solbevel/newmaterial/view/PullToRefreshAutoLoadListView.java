/*
 * Adds a status footer to a pull-to-refresh list and asks a listener for more items when the last
 * item comes into view. The loading flag set on that trigger blocks further requests until
 * onBottomComplete clears it. hasMore, set by the caller, stops requests altogether. Every change
 * to either flag goes through updateFooter, so the footer text always matches the state.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新 + 滑到底自动加载更多的列表。setHasMore(false) 后不再加载；每次加载结束调 onBottomComplete
 */
public class PullToRefreshAutoLoadListView extends PullToRefreshListView {
    private TextView footer;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean hasMore = true;
    private boolean loading;

    public PullToRefreshAutoLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels, for example 36px at density 3.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, pad, 0, pad);
        footer.setTextColor(0xFF999999);
        footer.setVisibility(GONE);
        // Added as a non-selectable footer with no data, so it never acts as a clickable list
        // item.
        getRefreshableView().addFooterView(footer, null, false);
        setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Without the loading guard, a second end-of-list event that arrives before
                // onBottomComplete would start another load.
                if (hasMore && !loading && onLoadMoreListener != null) {
                    loading = true;
                    updateFooter();
                    onLoadMoreListener.loadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter();
    }

    /** 一次加载(或刷新)结束 */
    public void onBottomComplete() {
        loading = false;
        updateFooter();
    }

    /**
     * Loading takes priority over the no-more text. When neither applies, the footer is hidden.
     */
    private void updateFooter() {
        if (loading) {
            footer.setText("正在加载...");
            footer.setVisibility(VISIBLE);
        } else if (!hasMore) {
            footer.setText("没有更多了");
            footer.setVisibility(VISIBLE);
        } else {
            footer.setVisibility(GONE);
        }
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
