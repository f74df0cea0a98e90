/*
 * Shows a local camera preview for the live-stream settings page, using the push URL, resolution
 * and filter flag from the intent. The camera opens when the preview surface is created and is
 * released when the surface is destroyed. The stopped flag makes stopLive and onDestroy send the
 * stop broadcasts at most once between them. The start and stop requests are only written to the
 * log.
 */
package com.solbevel.newmaterial.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.LSMediaCapture.lsLogUtil;
import com.netease.LSMediaCapture.view.NeteaseSurfaceView;
import com.netease.LSMediaCapture.view.SurfaceHolderCallback;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseActivity;

/**
 * 直播预览：按直播设置页给的推流地址(mediaPath)、清晰度(videoResolution：HD/SD/Fluency)
 * 和滤镜开关(filter)显示摄像头预览。直播推流服务在本机不可用，推流请求只记入日志。
 * 停止(停止按钮或返回键)时先广播 "LiveStreamingStopFinished"=0(停止中)，释放摄像头后再广播 1(已停止)，
 * 直播设置页据此恢复“开始直播”按钮。
 */
public class MediaPreviewActivity extends BaseActivity implements SurfaceHolderCallback {

    private static final String TAG = "MediaPreviewActivity";
    /**
     * Used both as the broadcast action and as the key of its int status extra.
     */
    public static final String ACTION_STOP_FINISHED = "LiveStreamingStopFinished";

    private NeteaseSurfaceView surfaceView;
    private String mediaPath;
    private String videoResolution;
    private boolean filter;
    private Camera camera;
    /**
     * Set when stopping begins. It blocks repeated stops and keeps onSurfaceCreated from reopening
     * the camera afterwards.
     */
    private boolean stopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
    }

    @Override
    protected void initView() {
        setNavigationBarVisible(false);
        Intent intent = getIntent();
        mediaPath = intent.getStringExtra("mediaPath");
        videoResolution = intent.getStringExtra("videoResolution");
        filter = intent.getBooleanExtra("filter", false);

        // Example: "HD" gives 1280×720 and "Fluency" gives 320×240. Any other value, including
        // null, falls back to 640×480, labeled 标清.
        int[] size = getPreviewSize(videoResolution);
        surfaceView = (NeteaseSurfaceView) findViewById(R.id.previewSv);
        surfaceView.addHolderCallback(this);
        surfaceView.setPreviewSize(size[0], size[1]);

        ((TextView) findViewById(R.id.resolutionTv)).setText(getResolutionName(videoResolution) + " " + size[0] + "×" + size[1]);
        ((TextView) findViewById(R.id.pushUrlTv)).setText(mediaPath);
        ((TextView) findViewById(R.id.liveStatusTv)).setText("直播推流服务不可用，仅显示本机预览");
        // Only records the start request. Nothing is sent anywhere.
        lsLogUtil.instance().i(TAG, "startLiveStreaming url=" + mediaPath + " resolution=" + videoResolution + " filter=" + filter);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.stopTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.stopTv:
                stopLive();
                break;
        }
    }

    /**
     * 清晰度对应的预览尺寸：HD 1280×720，SD 640×480，流畅 320×240
     */
    private int[] getPreviewSize(String resolution) {
        if ("HD".equals(resolution)) {
            return new int[]{1280, 720};
        } else if ("Fluency".equals(resolution)) {
            return new int[]{320, 240};
        }
        return new int[]{640, 480};
    }

    private String getResolutionName(String resolution) {
        if ("HD".equals(resolution)) {
            return "高清";
        } else if ("Fluency".equals(resolution)) {
            return "流畅";
        }
        return "标清";
    }

    @Override
    public void onSurfaceCreated() {
        // Does nothing after a stop or when a camera is already open, so at most one Camera is
        // held.
        if (stopped || camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device without a back-facing camera.
            if (camera == null) {
                showToast("无法打开摄像头");
                return;
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            lsLogUtil.instance().i(TAG, "camera preview failed: " + e);
            showToast("无法打开摄像头");
            // A camera that opened but failed to start its preview is released rather than kept.
            releaseCamera();
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // Caught so that release() and the null reset still run even if stopping the
                // preview fails.
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            // Cleared so that later releases do nothing and a newly created surface can open the
            // camera again.
            camera = null;
        }
    }

    /**
     * 停止直播：广播停止中(0)，释放预览，广播已停止(1)，关闭本页
     */
    private void stopLive() {
        if (stopped) {
            return;
        }
        // Set first, so a back press or onDestroy arriving during finish() does not repeat the
        // stop.
        stopped = true;
        // The settings page sees 0 (stopping) before the camera is released and 1 (stopped) after.
        sendStopBroadcast(0);
        releaseCamera();
        lsLogUtil.instance().i(TAG, "stopLiveStreaming url=" + mediaPath);
        sendStopBroadcast(1);
        finish();
    }

    private void sendStopBroadcast(int status) {
        Intent intent = new Intent(ACTION_STOP_FINISHED);
        intent.putExtra(ACTION_STOP_FINISHED, status);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // A back press goes through stopLive, which sends both broadcasts and then calls finish
        // itself.
        stopLive();
    }

    @Override
    protected void onDestroy() {
        // 未经停止按钮/返回键关闭(如系统回收)时也要释放预览并通知直播设置页
        if (!stopped) {
            stopped = true;
            releaseCamera();
            sendStopBroadcast(1);
        }
        super.onDestroy();
    }
}
