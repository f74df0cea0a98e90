/*
 * Wraps a Dialog that lists VIP plans fetched from the server and passes the chosen plan to
 * ActionSheetPaylDialog for payment. Callers chain build(callback), request(place) and show(). The
 * request is asynchronous, so the dialog can appear before its list fills in. showVipList rebuilds
 * one row per plan and preselects the first. select keeps the selected field, the row highlight,
 * the tips and the pay-button text in step. pay dismisses this dialog before it opens the payment
 * sheet.
 */
package com.solbevel.newmaterial.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.VipTypeInfoBean;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.ToastUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 开通会员弹窗：request(place) 按弹出位置取会员套餐(GET_VIP_POP_INFO)，选一个后经支付表支付。
 * 只有支付成功(状态 0)才回调 PayCallBack；未支付或取消只提示
 */
public class HuiyuanBuyDialog {
    private final Context context;
    private final Dialog dialog;
    private final LinearLayout vipListLl;
    private final TextView tvTips, tvPay;
    /**
     * This stays null when build was never called; pay then only shows toast messages.
     */
    private PayCallBack callBack;
    /**
     * This stays null until a response with at least one plan arrives, and pay does nothing while
     * it is null.
     */
    private VipTypeInfoBean.VipInfo selected;

    public HuiyuanBuyDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.ActionDialogStyle);
        dialog.setContentView(R.layout.dialog_huiyuan_buy);
        vipListLl = dialog.findViewById(R.id.vipListLl);
        tvTips = dialog.findViewById(R.id.tv_tips);
        tvPay = dialog.findViewById(R.id.tv_pay);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    public HuiyuanBuyDialog build(PayCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** 取 place 位置的会员套餐 */
    public HuiyuanBuyDialog request(int place) {
        // The TypeToken carries the full generic type, so the response body is parsed into
        // BaseResult<VipTypeInfoBean>.
        RequestJavaBean<BaseResult<VipTypeInfoBean>> request = new RequestJavaBean<>(UrlConstants.GET_VIP_POP_INFO,
                RequestMethod.POST, new TypeToken<BaseResult<VipTypeInfoBean>>() {
        }.getType());
        HashMap<String, Object> params = new HashMap<>();
        params.put("place", place);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<BaseResult<VipTypeInfoBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<VipTypeInfoBean>> response) {
                BaseResult<VipTypeInfoBean> result = response.get();
                // The list is rendered only when status is 1 and ds is non-null. Any other status,
                // or onFailed, leaves the list as it was, which is empty on a new dialog.
                if (result.getStatus() == 1 && result.getDs() != null) {
                    showVipList(result.getDs().getVip_list());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<VipTypeInfoBean>> response) {
            }
        }, true, false);
        return this;
    }

    private void showVipList(ArrayList<VipTypeInfoBean.VipInfo> list) {
        // The list is cleared first, so a repeated request replaces the rows instead of appending
        // to them. A null list leaves the area empty.
        vipListLl.removeAllViews();
        if (list == null) {
            return;
        }
        for (final VipTypeInfoBean.VipInfo info : list) {
            View item = View.inflate(context, R.layout.item_huiyuan_buy_vip, null);
            ((TextView) item.findViewById(R.id.tv_vip_title)).setText(info.getTitle());
            ((TextView) item.findViewById(R.id.tv_vip_price)).setText("¥" + info.getPrice());
            TextView origin = item.findViewById(R.id.tv_vip_origin_price);
            origin.setText(TextUtils.isEmpty(info.getOrigin_price()) ? "" : "¥" + info.getOrigin_price());
            // setFlags replaces every paint flag, so anti-aliasing is set again alongside the
            // strike-through on the original price.
            origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(info);
                }
            });
            // The row's tag holds the plan object itself, so select can find its row by identity.
            item.setTag(info);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 8dp gap below each row, for example 16px at density 2.
            lp.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            vipListLl.addView(item, lp);
        }
        // Preselecting the first plan fills the tips and pay text and enables the pay button; an
        // empty list leaves the button as it is.
        if (!list.isEmpty()) {
            select(list.get(0));
        }
    }

    private void select(VipTypeInfoBean.VipInfo info) {
        selected = info;
        for (int i = 0; i < vipListLl.getChildCount(); i++) {
            View child = vipListLl.getChildAt(i);
            // The tags are compared by reference, so only the row built for this exact object gets
            // the selected state.
            child.setSelected(child.getTag() == info);
        }
        tvTips.setText(info.getTips());
        try {
            // The price is parsed as a double and truncated: "39.9" gives 支付39元开通VIP. A
            // non-numeric or null price throws a NumberFormatException or NullPointerException,
            // both RuntimeExceptions, and the plain label is used instead.
            tvPay.setText("支付" + (int) Double.parseDouble(info.getPrice()) + "元开通VIP");
        } catch (RuntimeException e) {
            tvPay.setText("开通VIP");
        }
        tvPay.setEnabled(true);
    }

    private void pay() {
        // Nothing happens when no plan is selected or when LoginUtils.checkLogin returns false.
        if (selected == null || !LoginUtils.checkLogin(context)) {
            return;
        }
        // This dialog closes before the payment sheet opens, so showing it again after an unpaid
        // attempt needs another show().
        dialog.dismiss();
        // The payment sheet gets the VIP order type, the plan category as a string, and the
        // display line "¥price  title".
        new ActionSheetPaylDialog(context).builder(new ActionSheetPaylDialog.PayCallBack() {
            @Override
            public void payResult(int status, String msg) {
                // Only status 0 reaches the caller's callback. Any other status with a non-empty
                // message is shown as a toast, and so is status 0 when no callback was set.
                if (status == 0 && callBack != null) {
                    callBack.payResult(status, msg);
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showShort(context, msg);
                }
            }
        }).setPayMessage(PayUtils.OrderType.ORDER_TYPE_VIP.getValue(), selected.getCategory() + "",
                "¥" + selected.getPrice() + "  " + selected.getTitle()).show();
    }

    public void show() {
        // Skips showing a window on an Activity that is already finishing.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * code is the payment sheet's status; this interface only ever receives 0.
     */
    public interface PayCallBack {
        void payResult(int code, String msg);
    }
}
