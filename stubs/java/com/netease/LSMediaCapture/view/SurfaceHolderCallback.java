// Stand-in for Netease live streaming's com.netease.LSMediaCapture.view.SurfaceHolderCallback: told when the preview
// surface of NeteaseSurfaceView is created or destroyed.
package com.netease.LSMediaCapture.view;

public interface SurfaceHolderCallback {
    void onSurfaceCreated();

    void onSurfaceDestroyed();
}
