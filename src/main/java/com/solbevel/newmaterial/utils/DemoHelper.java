/*
 * Process-wide singleton that saves the given user name through PreferencesUtils under a fixed
 * key, using the application instance so callers pass no context.
 */
package com.solbevel.newmaterial.utils;

import com.solbevel.newmaterial.base.NewMaterialApplication;

/**
 * 环信帮助类：记录当前登录环信的用户名
 */
public class DemoHelper {
    private static final String KEY_CURRENT_USER = "hx_current_username";
    private static DemoHelper instance;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void setCurrentUserName(String username) {
        PreferencesUtils.putString(NewMaterialApplication.getInstance(), KEY_CURRENT_USER, username);
    }
}
