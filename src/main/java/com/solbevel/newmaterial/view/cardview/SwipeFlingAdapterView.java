/*
 * Shows up to four adapter items as a stack of cards, with item 0 on top, and lets the top card be
 * dragged sideways and thrown off. Adapter changes mark the stack stale, and the next onLayout
 * rebuilds it from the adapter; other layouts only reposition the existing cards. A throw animates
 * the card away, then asks the listener to drop the first item and reports the exit. When the
 * listener removes the item and the adapter notifies its observer, the rebuild brings up the next
 * card.
 */
package com.solbevel.newmaterial.view.cardview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 叠放的卡片：适配器第 0 项在最上面。左右拖过四分之一宽即飞出，
 * 先回调 removeFirstObjectInAdapter 再回调 onLeft/RightCardExit(该项)；剩余不多时回调 onAdapterAboutToEmpty
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * The most cards built and laid out at one time.
     */
    private static final int MAX_VISIBLE = 4;
    /**
     * When a rebuild finds this many items or fewer, onAdapterAboutToEmpty fires.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    /**
     * Movement in pixels below which a gesture counts as a tap rather than a drag.
     */
    private final int touchSlop;
    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View topCard;
    private float downX, downY;
    /**
     * True while a throw animation runs. Touches are refused meanwhile, and a rebuild clears the
     * flag.
     */
    private boolean flinging;
    /** 卡片与适配器的数据不再相符(换了适配器或数据变了)：下次排版时重建 */
    private boolean stale = true;

    /**
     * Both callbacks only mark the stack stale and request layout, so the rebuild happens in the
     * next layout pass, not inside the callback.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            stale = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            stale = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter so its later changes no longer mark this view stale.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        stale = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Runs only when the height is not fixed: it measures item 0 at the available width and
        // adds room for the card offsets. At density 2, a 300px card gives 300 + 16 × 3 = 348px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            // A fresh view is made from the adapter only for measuring and is never added to the
            // layout.
            View probe = adapter.getView(0, null, this);
            if (probe.getLayoutParams() == null) {
                probe.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            probe.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = probe.getMeasuredHeight() + dp(8) * (MAX_VISIBLE - 1);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 数据变了才重建卡片；别的排版(如卡片里的图片到了)只重排已有的卡片，不再向适配器要新的
        if (stale || adapter == null) {
            removeAllViewsInLayout();
            topCard = null;
            if (adapter == null) {
                return;
            }
            int count = adapter.getCount();
            // Builds from the deepest card up. With 10 items, items 3, 2, 1 and 0 are added in
            // that order, so item 0 is added last, drawn on top and left in topCard.
            for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
                // addViewInLayout adds the child without requesting another layout while this one
                // is running.
                addViewInLayout(child, -1, lp, true);
                topCard = child;
            }
            stale = false;
            flinging = false;
            // Fires on every rebuild with few items, including a count of 0 and each notify after
            // a throw.
            if (count <= MIN_ADAPTER_STACK && flingListener != null) {
                flingListener.onAdapterAboutToEmpty(count);
            }
        }
        int w = getWidth();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            // i is the depth: 0 for the last child, which is the top card, rising toward the
            // bottom of the stack.
            int i = getChildCount() - 1 - k;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Cards get the height that remains after the offset room reserved in onMeasure.
            child.measure(MeasureSpec.makeMeasureSpec(w, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(getHeight() - dp(8) * (MAX_VISIBLE - 1), MeasureSpec.AT_MOST));
            int cl = (w - child.getMeasuredWidth()) / 2;
            child.layout(cl, 0, cl + child.getMeasuredWidth(), child.getMeasuredHeight());
            // Each deeper card is shifted down 8dp and scaled 4% narrower, so depth 3 sits 24dp
            // lower at 88% width.
            child.setTranslationY(dp(8) * i);
            child.setScaleX(1 - 0.04f * i);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is recorded but not taken, so children can still get a tap. A later
        // horizontal move beyond touch slop is intercepted; a vertical move is not.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while a throw runs, or when there is no card, refuses the gesture.
        if (topCard == null || flinging) {
            return false;
        }
        // Offsets are measured from the down position, recorded either in onInterceptTouchEvent or
        // in the ACTION_DOWN case below when this view gets the down event itself.
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Stops parents such as a scrolling list from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                topCard.setTranslationX(dx);
                // The card tilts 15 degrees per full width of drag, so a 150px drag on a 600px
                // view tilts it 3.75 degrees.
                topCard.setRotation(dx / getWidth() * 15);
                if (flingListener != null) {
                    // Reports dx over half the width, clamped to -1..1, so 150px on a 600px view
                    // gives 0.5.
                    flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f))));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The throw threshold is a quarter of the width: on a 600px view, a release past
                // 150px either way throws the card. dx < 0 means a throw to the left.
                if (Math.abs(dx) > getWidth() / 4f) {
                    flingOut(dx < 0);
                } else {
                    // A release within touch slop on both axes counts as a click on item 0. Any
                    // other short drag springs back.
                    if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop && itemClickListener != null) {
                        itemClickListener.onItemClicked(0, adapter.getItem(0));
                    }
                    topCard.animate().translationX(0).rotation(0).setDuration(200);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                topCard.animate().translationX(0).rotation(0).setDuration(200);
                return true;
        }
        return false;
    }

    private void flingOut(final boolean left) {
        flinging = true;
        // The item is read before the animation, so the exit callback gets the thrown item even
        // though the listener removes it from the adapter first.
        final Object dataObject = adapter.getItem(0);
        topCard.animate().translationX(left ? -getWidth() * 1.5f : getWidth() * 1.5f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (flingListener != null) {
                    flingListener.removeFirstObjectInAdapter();
                    if (left) {
                        flingListener.onLeftCardExit(dataObject);
                    } else {
                        flingListener.onRightCardExit(dataObject);
                    }
                }
                // Cleared after the callbacks; a rebuild they trigger also clears it.
                flinging = false;
            }
        });
    }

    /**
     * Converts dp to whole pixels by truncation, so 8dp at density 2.625 gives 21px.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }
}
