/*
 * Bottom sheet of share targets. A click on any target dismisses the dialog and calls one listener
 * method chosen by the view id. The private constructor does all setup: it places the window at
 * the bottom at full width, shows the tip only when it is non-empty, and hides two targets for
 * PLATFORM_OUTER. The cancel view only dismisses, because no branch in onClick matches its id.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.utils.ShareUtils;

/**
 * 底部分享面板。type 为 ShareUtils.PLATFORM_OUTER 时只列外部平台(不含星材料微博、聊天)；tip 非空时显示在平台上方
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * May be null; clicks still dismiss the dialog.
     */
    private OnShareDialogActionListenr listener;

    public ShareDialog(Context context) {
        this(context, 0, null);
    }

    public ShareDialog(Context context, int type) {
        this(context, type, null);
    }

    public ShareDialog(Context context, String tip) {
        this(context, 0, tip);
    }

    /**
     * The public constructors pass type 0 or a null tip. Type 0 keeps every target, and a null tip
     * leaves the tip view as the layout defines it.
     */
    private ShareDialog(Context context, int type, String tip) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tipTv = findViewById(R.id.tv_share_tip);
        if (tip != null && tip.length() > 0) {
            tipTv.setText(tip);
            tipTv.setVisibility(View.VISIBLE);
        }
        // Hidden targets still get click listeners below, but they cannot be tapped while GONE.
        if (type == ShareUtils.PLATFORM_OUTER) {
            findViewById(R.id.share_xcl_weibo).setVisibility(View.GONE);
            findViewById(R.id.share_chat).setVisibility(View.GONE);
        }
        int[] ids = {R.id.share_wechat_circle, R.id.share_wechat, R.id.share_sina, R.id.share_qq,
                R.id.share_xcl_weibo, R.id.share_chat, R.id.tv_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnShareDialogActionListenr(OnShareDialogActionListenr listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the listener check, so the sheet closes even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.share_wechat_circle) {
            listener.onClickWechatCricle();
        } else if (id == R.id.share_wechat) {
            listener.onClickWechat();
        } else if (id == R.id.share_sina) {
            listener.onClickSina();
        } else if (id == R.id.share_qq) {
            listener.onClickQQ();
        } else if (id == R.id.share_xcl_weibo) {
            listener.onClickXclWeibo();
        } else if (id == R.id.share_chat) {
            listener.onClickChat();
        }
    }

    public interface OnShareDialogActionListenr {
        void onClickWechatCricle();

        void onClickWechat();

        void onClickSina();

        void onClickQQ();

        void onClickXclWeibo();

        void onClickChat();
    }
}
