/*
 * Links RecyclerView scroll states to Universal Image Loader pause and resume, so loading can wait
 * while the list is dragged or flung. Every callback is then forwarded to an optional extra
 * listener.
 */
package com.solbevel.newmaterial.utils;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView 版的 PauseOnScrollListener：滑动/快速滑动时暂停 UIL 加载图片，停下后恢复；其余事件转给 externalListener
 */
public class NewPauseOnScrollListener extends RecyclerView.OnScrollListener {
    private final ImageLoader imageLoader;
    /**
     * When true, dragging by touch pauses loading.
     */
    private final boolean pauseOnScroll;
    /**
     * When true, settling after a fling pauses loading.
     */
    private final boolean pauseOnFling;
    /**
     * May be null, meaning there is no extra listener to forward to.
     */
    private final RecyclerView.OnScrollListener externalListener;

    public NewPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                    RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Idle always resumes, even when no flag caused a pause, so loading restarts once
                // the list stops.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) imageLoader.pause();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) imageLoader.pause();
                break;
        }
        // Forwarding happens after this class's own pause or resume.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (externalListener != null) {
            externalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
