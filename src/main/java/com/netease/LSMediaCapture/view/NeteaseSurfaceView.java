/*
 * Shows a preview on a plain SurfaceView, sized to keep the aspect ratio set by setPreviewSize,
 * and reports surface creation and destruction to an optional SurfaceHolderCallback.
 * setPreviewSize computes ratio from the preview size, stores the display size in the size fields
 * and requests layout. onMeasure then fits the view to ratio through defineWidth and defineHeight.
 * isSurfaceCreated is state guarded by layoutLock: the surface callbacks set it and signal, and
 * isSurfaceCreatedForWait blocks on it.
 */
package com.netease.LSMediaCapture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.LSMediaCapture.lsLogUtil;

public class NeteaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final String TAG = "NeteaseSurfaceView";
    private float ratio;
    private int previewHeight;
    private int previewWidth;
    private SurfaceHolderCallback mSurfaceHolderCallback;
    /**
     * Monitor for isSurfaceCreated; surfaceCreated notifies on it and isSurfaceCreatedForWait
     * waits on it.
     */
    private final Object layoutLock = new Object();
    private boolean isSurfaceCreated;

    public NeteaseSurfaceView(Context context) {
        super(context);
        // A plain SurfaceView does not call these overrides by itself; this registration is what
        // makes surfaceCreated and surfaceDestroyed run.
        getHolder().addCallback(this);
    }

    public NeteaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void addHolderCallback(SurfaceHolderCallback callback) {
        mSurfaceHolderCallback = callback;
    }

    protected int defineHeight(int spec, int mode) {
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                return spec;
            }
            case MeasureSpec.AT_MOST: {
                return Math.min(spec, previewHeight);
            }
            case MeasureSpec.UNSPECIFIED:
            default: {
                return previewHeight;
            }
        }
    }

    protected int defineWidth(int spec, int mode) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return spec;
            case MeasureSpec.AT_MOST: {
                // Caps an AT_MOST width at the stored display width, e.g. 2400 against 1920 gives
                // 1920.
                return Math.min(spec, previewWidth);
            }
            case MeasureSpec.UNSPECIFIED:
            default:
                return previewWidth;
        }
    }

    public boolean isSurfaceCreated() {
        synchronized (layoutLock) {
            return isSurfaceCreated;
        }
    }

    public boolean isSurfaceCreatedForWait(long timeout) {
        synchronized (layoutLock) {
            if (!isSurfaceCreated) {
                try {
                    lsLogUtil.instance().i(TAG, "get surfaceView status for wait: " + timeout);
                    // Blocks at most timeout milliseconds (0 means no limit), and only once. The
                    // log below records whatever the flag holds afterwards, which is false after a
                    // timeout.
                    layoutLock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            lsLogUtil.instance().i(TAG, "get surfaceView status isSurfaceCreated: " + isSurfaceCreated);
            return isSurfaceCreated;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int parentWidth;
        int parentHeight;

        if (previewWidth > 0 && previewHeight > 0) { // 预览尺寸已设置
            defineWidth(widthSpec, widthMode);
            parentWidth = defineWidth(widthSpec, widthMode);
            parentHeight = defineHeight(heightSpec, heightMode);
            // Landscape example, ratio 720/1280 = 0.5625. EXACTLY 1920x1200 gives 0.625 > 0.5625,
            // so height is 1200 and width 2133. EXACTLY 1920x1080 equals the ratio, so width is
            // 1920 and height 1080.
            if ((defineHeight(heightSpec, heightMode) * 1.0 / defineWidth(widthSpec, widthMode)) > ratio) {
                parentHeight = defineHeight(heightSpec, heightMode);
                parentWidth = (int) (parentHeight / ratio);
            } else {
                parentWidth = defineWidth(widthSpec, widthMode);
                parentHeight = (int) (parentWidth * ratio);
            }
            setMeasuredDimension(parentWidth, parentHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPreviewSize(int width, int height) {
        int osWidth = getResources().getDisplayMetrics().widthPixels;
        int osHeight = getResources().getDisplayMetrics().heightPixels;
        // The smaller preview side becomes the width on a portrait display, and the larger side on
        // a landscape one.
        if (osWidth < osHeight) {
            previewWidth = width < height ? width : height;
            previewHeight = width < height ? height : width;
        } else {
            previewWidth = width < height ? height : width;
            previewHeight = width < height ? width : height;
        }
        ratio = (float) previewHeight / (float) previewWidth;
        // The preview size is replaced by the display size only after ratio is taken. Unlike the
        // GL view, no display rotation check or fixed buffer size is applied here.
        previewWidth = osWidth;
        previewHeight = osHeight;
        requestLayout();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int Width, int Height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        lsLogUtil.instance().i(TAG, "Surface created.");
        synchronized (layoutLock) {
            isSurfaceCreated = true;
            // Wakes one waiting thread; the listener is invoked while layoutLock is still held.
            layoutLock.notify();
            if (mSurfaceHolderCallback != null) {
                mSurfaceHolderCallback.onSurfaceCreated();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        lsLogUtil.instance().i(TAG, "Surface Destroyed.");
        synchronized (layoutLock) {
            // Cleared under the lock, so later isSurfaceCreatedForWait calls block again until the
            // next creation.
            isSurfaceCreated = false;
            if (mSurfaceHolderCallback != null) {
                mSurfaceHolderCallback.onSurfaceDestroyed();
            }
        }
    }
}
