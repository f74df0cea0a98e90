/*
 * Callbacks for a third-party login. LoginApi calls onLogin with the platform's user-info map, and
 * calls onCancel for both cancellations and errors.
 */
package com.solbevel.newmaterial.utils;

import com.solbevel.newmaterial.bean.UserToken;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * 第三方登录回调
 */
public interface OnLoginListener {
    /** 平台授权并取到用户信息 */
    void onLogin(Platform platform, HashMap<String, Object> res);

    /** 新用户注册，返回 true 表示已处理 */
    boolean onRegister(UserToken userToken);

    /**
     * LoginApi also calls this when authorization fails and no SSO listener is set.
     */
    void onCancel();
}
