/*
 * Shows a preview on a GLSurfaceView, sized to keep the aspect ratio given to setPreviewSize, and
 * reports surface creation and destruction to an optional SurfaceHolderCallback. setPreviewSize
 * stores ratio, replaces the size fields with the display size and requests layout. onMeasure then
 * fits the view to that ratio through defineWidth and defineHeight. The surface callbacks flip
 * isSurfaceCreated under layoutLock, the same monitor isSurfaceCreatedForWait blocks on. Each
 * constructor also creates a GPUImage and hands it this view; getGPUImage returns that instance.
 */
package com.netease.LSMediaCapture.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.netease.LSMediaCapture.lsLogUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class NeteaseGLSurfaceView extends GLSurfaceView {
    private final String TAG = "NeteaseGLSurfaceView";
    /**
     * Preview height over width, as oriented to the screen; 1280x720 on a portrait display gives
     * 1280/720 ≈ 1.778.
     */
    private float ratio;
    /**
     * These hold the display size after setPreviewSize; while they are still 0, onMeasure falls
     * back to default measuring.
     */
    private int previewHeight;
    private int previewWidth;
    private SurfaceHolderCallback mSurfaceHolderCallback;

    private final Object layoutLock = new Object();
    private boolean isSurfaceCreated;
    private GPUImage mGpuImage;

    public NeteaseGLSurfaceView(Context context) {
        super(context);
        lsLogUtil.instance().i(TAG, "NeteaseGLSurfaceView(Context context) ");
        mGpuImage = new GPUImage(context);
        mGpuImage.a(this, previewWidth, previewHeight);
    }

    public NeteaseGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lsLogUtil.instance().i(TAG, "NeteaseGLSurfaceView(Context context, AttributeSet attrs)");
        mGpuImage = new GPUImage(context);
        mGpuImage.a(this, previewWidth, previewHeight);
    }

    public void addHolderCallback(SurfaceHolderCallback callback) {
        mSurfaceHolderCallback = callback;
    }

    /**
     * EXACTLY keeps the spec, AT_MOST caps it at previewHeight (1500 against 1920 gives 1500), and
     * any other mode returns previewHeight.
     */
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
                return Math.min(spec, previewWidth);
            }
            case MeasureSpec.UNSPECIFIED:
            default:
                return previewWidth;
        }
    }

    public GPUImage getGPUImage() {
        return mGpuImage;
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
                    // Waits only once. A timeout of 0 waits without limit, as Object.wait defines.
                    // After a timeout the flag is returned unchanged, so the caller gets false.
                    layoutLock.wait(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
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

            // Makes the view cover the offered area at ratio. With ratio 1.778, EXACTLY 1080x2000
            // gives 1.85 > 1.778, so height is 2000 and width 1125. EXACTLY 1080x1600 gives 1.48,
            // so width is 1080 and height 1920.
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
        WindowManager manage = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int rotation = manage.getDefaultDisplay().getRotation();
        // The 90/270 swap does not affect ratio, since the block below reorders by min and max; it
        // only changes the setFixedSize arguments.
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {

        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            int temp = width;
            width = height;
            height = temp;
        }

        int osWidth = getResources().getDisplayMetrics().widthPixels;
        int osHeight = getResources().getDisplayMetrics().heightPixels;
        if (osWidth < osHeight) {
            previewWidth = width < height ? width : height;
            previewHeight = width < height ? height : width;
        } else {
            previewWidth = width < height ? height : width;
            previewHeight = width < height ? width : height;
        }
        ratio = (float) previewHeight / (float) previewWidth;
        // ratio must be taken before these fields are replaced by the display size, which then
        // serves as the AT_MOST cap and the UNSPECIFIED size.
        previewWidth = osWidth;
        previewHeight = osHeight;
        requestLayout();
        // At rotation 0, a 1280x720 call sets a 720x1280 buffer; at rotation 90, the earlier swap
        // makes it 1280x720.
        getHolder().setFixedSize(height, width);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int Width, int Height) {
        super.surfaceChanged(holder, format, Width, Height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // GLSurfaceView already registers itself as the holder callback, so these overrides run
        // without an addCallback call.
        super.surfaceCreated(holder);
        lsLogUtil.instance().i(TAG, "Surface created.");
        synchronized (layoutLock) {
            isSurfaceCreated = true;
            // Wakes one waiter in isSurfaceCreatedForWait; the listener runs while layoutLock is
            // still held.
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
            isSurfaceCreated = false;
            if (mSurfaceHolderCallback != null) {
                mSurfaceHolderCallback.onSurfaceDestroyed();
            }
        }
        // The listener is told and the flag is cleared before GLSurfaceView's own teardown runs.
        super.surfaceDestroyed(holder);
    }
}
