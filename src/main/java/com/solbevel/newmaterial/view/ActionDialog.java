/*
 * A centred confirm dialog built in chained calls: builder() inflates the layout and creates the
 * Dialog, the setters fill its views, and show() displays it. builder() must run first, because
 * every setter and show() use the views and Dialog it creates.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.online.material.R;

/**
 * 居中的提示框：标题、内容、左(negative)右(positive)两个按钮，点按钮先关闭再回调
 */
public class ActionDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle, txtMsg, btnNeg, btnPos;

    public ActionDialog(Context context) {
        this.context = context;
    }

    public ActionDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_dialog, null);
        txtTitle = view.findViewById(R.id.txt_title);
        txtMsg = view.findViewById(R.id.txt_msg);
        btnNeg = view.findViewById(R.id.btn_neg);
        btnPos = view.findViewById(R.id.btn_pos);
        dialog = new Dialog(context, R.style.ActionDialogStyle);
        dialog.setContentView(view);
        return this;
    }

    public ActionDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public ActionDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public ActionDialog setMsgGravity(int gravity) {
        txtMsg.setGravity(gravity);
        return this;
    }

    /**
     * With false, the back key no longer closes the dialog, so only the buttons or code can close
     * it.
     */
    public ActionDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionDialog setNegativeButton(String text, final View.OnClickListener listener) {
        return setButton(btnNeg, text, listener);
    }

    public ActionDialog setPositiveButton(String text, final View.OnClickListener listener) {
        return setButton(btnPos, text, listener);
    }

    /**
     * Both buttons share this path. The button becomes visible with the given text, and a click
     * dismisses the dialog before calling the listener. A null listener makes the button just
     * close the dialog.
     */
    private ActionDialog setButton(TextView btn, String text, final View.OnClickListener listener) {
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
