/*
 * Wraps another adapter and lays out positions as headers, then the inner items shifted by the
 * header count, then footers. Headers and footers get view types counting up from two fixed bases
 * near Integer.MIN_VALUE. From such a type, onCreateViewHolder tells them apart from inner types
 * and recovers the list index. Inner types pass through unchanged. An observer on the inner
 * adapter forwards its change notices with positions shifted past the headers. Under a
 * GridLayoutManager, headers and footers span the full row.
 */
package com.solbevel.newmaterial.view.endlessrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 给内部适配器加头部和尾部视图。位置：头部在前，然后是内部各项，最后是尾部
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types run upward from here, one per header, and footer types start 1000 higher; inner
     * view types must stay outside both ranges.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are moved past the headers, e.g. with one header, an insert at
                // inner 0 is reported at wrapper position 1.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is reported as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View header) {
        headers.add(header);
        // Full refresh, because every later position shifts by one.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    public View getFooterView() {
        // Only the first footer is returned; RecyclerViewStateUtils treats it as the
        // LoadingFooter.
        return footers.isEmpty() ? null : footers.get(0);
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = inner.getItemCount();
        if (position < headers.size()) {
            // Example: two headers get types MIN_VALUE and MIN_VALUE + 1.
            return TYPE_HEADER + position;
        }
        if (position < headers.size() + innerCount) {
            return inner.getItemViewType(position - headers.size());
        }
        // Footer j gets TYPE_FOOTER + j, e.g. with 1 header and 5 inner items, position 6 gives
        // TYPE_FOOTER + 0.
        return TYPE_FOOTER + position - headers.size() - innerCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Ranges are checked against the current list sizes; any type outside both goes to the
        // inner adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            view = headers.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
            view = footers.get(viewType - TYPE_FOOTER);
        }
        if (view == null) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // A header given without layout params gets full width and wrapped height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each header or footer is one view object reused whenever a holder is made, so it is
        // detached from its previous container first; addView throws for a view that already has a
        // parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A fresh FrameLayout gives each holder its own root item view around the shared header or
        // footer.
        FrameLayout holderView = new FrameLayout(parent.getContext());
        holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holderView.addView(view);
        // An empty anonymous subclass, because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(holderView) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - headers.size();
        // Header and footer positions are not bound; their views already hold their content.
        if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Checked when the adapter is attached, so a GridLayoutManager set after setAdapter gets
        // no span lookup from here.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int innerPosition = position - headers.size();
                    // Example with spanCount 3: header and footer positions return 3 (a full row)
                    // and inner items return 1.
                    return innerPosition < 0 || innerPosition >= inner.getItemCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
