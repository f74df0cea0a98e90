/*
 * Opens the system app-details settings screen for this app's own package, where the user can
 * change its permissions; getInstance makes a new object on every call.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统的应用权限(应用详情)页面
 */
public class AppPermissionUtil {
    private final Context mContext;

    private AppPermissionUtil(Context context) {
        mContext = context;
    }

    public static AppPermissionUtil getInstance(Context context) {
        return new AppPermissionUtil(context);
    }

    public void goToPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        // NEW_TASK allows starting from a non-Activity Context, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
