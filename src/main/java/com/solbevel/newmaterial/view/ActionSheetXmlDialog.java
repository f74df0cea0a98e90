/*
 * A bottom sheet that shows a caller-supplied view at full width. builder() must run before show()
 * or dismiss().
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.online.material.R;

/**
 * 底部弹出的自定义视图，视图里的点击由调用方处理
 */
public class ActionSheetXmlDialog {
    private final Context context;
    private Dialog dialog;

    public ActionSheetXmlDialog(Context context) {
        this.context = context;
    }

    public ActionSheetXmlDialog builder(View view) {
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Set explicitly, so a tap outside closes the sheet whatever the style defines.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
