/*
 * Callbacks for an authorization-only flow; LoginApi calls them on the main thread.
 */
package com.solbevel.newmaterial.utils;

import cn.sharesdk.framework.Platform;

/**
 * 第三方授权(绑定账号)回调
 */
public interface OnGetSSOListener {
    void onSuccess(Platform platform);

    void onError();

    void onCancle();
}
