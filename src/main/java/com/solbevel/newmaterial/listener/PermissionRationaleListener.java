/*
 * Whenever AndPermission asks for a rationale, shows the library's stock rationale dialog built on
 * the stored Context; the Rationale passed in lets that dialog resume or cancel the request.
 */
package com.solbevel.newmaterial.listener;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

/**
 * 用户拒绝过权限后再次申请时，先弹框说明再继续申请
 */
public class PermissionRationaleListener implements RationaleListener {
    private Context mContext;

    public PermissionRationaleListener(Context context) {
        mContext = context;
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        AndPermission.rationaleDialog(mContext, rationale).show();
    }
}
