/*
 * Gate for features that need an account: returns whether the application reports a logged-in
 * user, and if not, opens LoginActivity so the caller only has to stop.
 */
package com.solbevel.newmaterial.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;

public class LoginUtils {

    /** 已登录返回 true；未登录则打开登录页并返回 false */
    public static boolean checkLogin(Context context) {
        if (NewMaterialApplication.getInstance().isLogin()) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context requires NEW_TASK; without it
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }
}
