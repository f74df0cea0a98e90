/*
 * Adapts AndPermission's result callbacks. A grant is passed to the subclass's onRequestSuccess. A
 * denial opens the library's settings dialog when some permission is always denied, and otherwise
 * shows a short failure toast.
 */
package com.solbevel.newmaterial.listener;

import android.content.Context;
import android.widget.Toast;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 权限申请结果：授权后回调 onRequestSuccess；被永久拒绝时引导去设置页开启
 */
public abstract class PermissionCallBackListener implements PermissionListener {
    private Context mContext;

    public PermissionCallBackListener(Context context) {
        mContext = context;
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        onRequestSuccess(requestCode, grantPermissions);
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        // Once a permission is always denied, the system no longer shows its prompt, so the only
        // way left is the settings screen.
        if (AndPermission.hasAlwaysDeniedPermission(mContext, deniedPermissions)) {
            AndPermission.defaultSettingDialog(mContext).show();
        } else {
            Toast.makeText(mContext, "权限申请失败", Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void onRequestSuccess(int requestCode, List<String> grantPermissions);
}
