/*
 * Lets the user reorder grid items by dragging them. A long press starts a drag: it dims the cell
 * to half opacity and remembers its position. While the finger moves, each move into another cell
 * asks the adapter's reorderItems to shift the item there, and the remembered position follows it.
 * Lifting or cancelling ends the drag and restores full opacity on every visible child. When no
 * drag is active, touches get the normal GridView handling.
 */
package com.solbevel.newmaterial.view.draggrideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按一项后拖动排序的网格(如频道编辑)。拖过别的格子时调用适配器的 reorderItems(原位置, 新位置)，
 * 适配器须实现 DragGridBaseAdapter
 */
public class DragGridView extends GridView {
    /**
     * Adapter position of the dragged item, or INVALID_POSITION when no drag is in progress;
     * onTouchEvent checks it to decide whether to take over touches.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installed in the constructor, so a later setOnItemLongClickListener call replaces it and
        // turns dragging off.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition && getAdapter() instanceof DragGridBaseAdapter) {
                    ((DragGridBaseAdapter) getAdapter()).reorderItems(dragPosition, position);
                    // Tracking the new position makes each move compare against where the item now
                    // sits, e.g. dragging from 2 over 3 then 4 calls reorderItems(2, 3) and then
                    // reorderItems(3, 4).
                    dragPosition = position;
                    markDragged();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(1f);
                }
                return true;
        }
        // Any other action during a drag, such as a second pointer, is consumed as well.
        return true;
    }

    /** 重排后让拖着的那一格保持半透明 */
    private void markDragged() {
        // Deferred to a later turn of the UI thread. Child i shows adapter position
        // getFirstVisiblePosition() + i, so only the child now at dragPosition stays dimmed.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
                }
            }
        });
    }

    public interface DragGridBaseAdapter {
        /** 把 oldPosition 的项移到 newPosition，并刷新 */
        void reorderItems(int oldPosition, int newPosition);
    }
}
