/*
 * A bottom sheet offering three payment methods for one order. builder stores the result callback
 * and wires the buttons, and setPayMessage stores the order type and id and shows the info text.
 * Choosing a method closes the sheet and hands orderType and bizId to PayUtils, whose result is
 * forwarded to the callback. Cancelling the sheet reports -2 unless a payment is under way.
 */
package com.solbevel.newmaterial.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.utils.PayUtils;

/**
 * 底部的支付方式选择。选了方式后经 PayUtils 支付，结果回调 payResult(状态, 提示)：
 * 0 已支付，-2 取消，其它为失败
 */
public class ActionSheetPaylDialog implements View.OnClickListener {
    private final Context context;
    private Dialog dialog;
    private PayCallBack callBack;
    private int orderType;
    private String bizId;
    /**
     * True from a method click until PayUtils reports back; it stops a cancel during payment from
     * also reporting -2.
     */
    private boolean paying;

    public ActionSheetPaylDialog(Context context) {
        this.context = context;
    }

    public ActionSheetPaylDialog builder(PayCallBack callBack) {
        this.callBack = callBack;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(R.layout.dialog_pay_sheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.pay_alipay).setOnClickListener(this);
        dialog.findViewById(R.id.pay_weixin).setOnClickListener(this);
        dialog.findViewById(R.id.pay_balance).setOnClickListener(this);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Fires when the dialog is cancelled, as by the cancel button's dialog.cancel() or the
        // back key. It does not fire on the dismiss() used when a method is chosen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancel();
            }
        });
        return this;
    }

    /** 支付已生成的订单(type 为订单类型，商城订单为 100) */
    public ActionSheetPaylDialog setPayMessage(String orderId, String money, int type) {
        // Prefixes the amount with a yuan sign, so money "9.90" shows "¥9.90"; the order id
        // becomes bizId.
        return set(type, orderId, "¥" + money);
    }

    /** 按订单类型和业务 id 直接支付，info 为金额或商品说明 */
    public ActionSheetPaylDialog setPayMessage(int orderType, String bizId, String info) {
        return set(orderType, bizId, info);
    }

    /** 同上，另带优惠券(支付替身不收优惠券，不往下传) */
    public ActionSheetPaylDialog setPayMessage(int orderType, String bizId, String info, int couponId) {
        return set(orderType, bizId, info);
    }

    /**
     * Must follow builder(), because it writes into the dialog's views. Until it runs, orderType
     * is 0 and bizId is null.
     */
    private ActionSheetPaylDialog set(int orderType, String bizId, String info) {
        this.orderType = orderType;
        this.bizId = bizId;
        ((TextView) dialog.findViewById(R.id.tv_pay_info)).setText(info);
        return this;
    }

    /** 是否提供余额支付 */
    public void setBalanceGong(boolean show) {
        dialog.findViewById(R.id.pay_balance).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dialog.cancel();
            return;
        }
        // Any view other than cancel is one of the three methods. Which method was tapped is not
        // passed on; PayUtils receives only orderType and bizId.
        paying = true;
        dialog.dismiss();
        PayUtils.getInstance().doPayWithDialog(context, orderType, bizId, new PayCallBack() {
            @Override
            public void payResult(int status, String msg) {
                paying = false;
                if (callBack != null) {
                    callBack.payResult(status, msg);
                }
            }
        });
    }

    private void cancel() {
        if (!paying && callBack != null) {
            callBack.payResult(-2, "已取消支付");
        }
    }

    public interface PayCallBack {
        void payResult(int status, String msg);
    }
}
