/*
 * Drives ShareSDK platform actions. The caller sets a platform name and listeners, then login asks
 * the platform for user info or getSSO asks only for authorization. In both cases this object is
 * registered as the platform's action listener. Every result is posted to a main-looper handler
 * and routed by action type and by which listeners are set. The context passed to login or getSSO
 * is kept for the failure toast.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * ShareSDK 第三方登录/授权：login 取用户信息后回调 OnLoginListener，getSSO 只授权后回调 OnGetSSOListener。
 * 平台的回调可能在子线程，统一转到主线程
 */
public class LoginApi implements PlatformActionListener {
    /**
     * Bound to the main looper, so all listener callbacks run on the UI thread whatever thread the
     * platform reports on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must be set before login or getSSO, because it is the name passed to ShareSDK.getPlatform.
     */
    private String platform;
    private Context context;
    private OnLoginListener loginListener;
    private OnGetSSOListener ssoListener;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOnLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setOnGetSSOListener(OnGetSSOListener ssoListener) {
        this.ssoListener = ssoListener;
    }

    public void login(Context context) {
        this.context = context;
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(this);
        // The result comes back through onComplete, which sends USER_INFO completions to the login
        // listener.
        plat.showUser(null);
    }

    public void getSSO(Context context) {
        this.context = context;
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(this);
        // Only authorization is requested; onComplete sends AUTHORIZE completions to the SSO
        // listener.
        plat.authorize();
    }

    @Override
    public void onComplete(final Platform plat, final int action, final HashMap<String, Object> res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any completion that does not match one of these two action/listener pairs is
                // dropped.
                if (action == Platform.USER_INFO && loginListener != null) {
                    loginListener.onLogin(plat, res);
                } else if (action == Platform.AUTHORIZE && ssoListener != null) {
                    ssoListener.onSuccess(plat);
                }
            }
        });
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // The stack trace is printed on the platform's calling thread, before the post.
        if (t != null) t.printStackTrace();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When an SSO listener is set, errors go only to it. Otherwise a toast is shown
                // and the login listener gets onCancel, so login callers see errors and
                // cancellations alike.
                if (ssoListener != null) {
                    ssoListener.onError();
                } else {
                    Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                    if (loginListener != null) loginListener.onCancel();
                }
            }
        });
    }

    @Override
    public void onCancel(Platform plat, int action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each listener that is set receives the cancellation.
                if (ssoListener != null) ssoListener.onCancle();
                if (loginListener != null) loginListener.onCancel();
            }
        });
    }
}
