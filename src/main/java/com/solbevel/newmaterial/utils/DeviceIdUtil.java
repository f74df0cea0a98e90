/*
 * Returns the system ANDROID_ID when it is non-empty. Otherwise it falls back to an ID stored
 * through PreferencesUtils, creating and saving a random 32-character hex UUID the first time so
 * later calls return the same value.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备号(游客登录用)：ANDROID_ID，取不到时生成一个 UUID 并保存
 */
public class DeviceIdUtil {
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = PreferencesUtils.getString(context, KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PreferencesUtils.putString(context, KEY_DEVICE_ID, id);
        }
        return id;
    }
}
