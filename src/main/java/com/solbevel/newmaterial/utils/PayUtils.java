/*
 * Payment entry point, held as a lazily created singleton. doPayWithDialog posts its result to the
 * main thread, and that result is always PAY_FAIL with a message, whatever the order type or id.
 * checkPayPass reads the current user's pay-password flag.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;

/**
 * 支付。本环境没有可用的支付服务(支付宝/微信/余额)，任何支付都回答"未支付"，VIP 与购买的校验照常生效
 */
public class PayUtils {
    /** 回调给 PayCallBack 的状态：0 已支付，-2 用户取消，-1 失败 */
    private static final int PAY_FAIL = -1;
    /**
     * Created on the first call to getInstance, which is synchronized so that only one instance is
     * made.
     */
    private static PayUtils instance;

    /**
     * Order kinds, each with an integer code from 1 to 6 available through getValue.
     */
    public enum OrderType {
        ORDER_TYPE_VIP(1),
        ORDER_TYPE_WEIBOVIP(2),
        ORDER_TYPE_YANBAO(3),
        ORDER_TYPE_DASHANG(4),
        ORDER_TYPE_EXTENFILES(5),
        ORDER_TYPE_MEETING(6);

        private final int value;

        OrderType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static synchronized PayUtils getInstance() {
        if (instance == null) {
            instance = new PayUtils();
        }
        return instance;
    }

    /** 当前用户是否已设置支付密码 */
    public static boolean checkPayPass() {
        UserInfo userInfo = NewMaterialApplication.getInstance().getUserInfo();
        // Returns false when no user info is loaded; only a flag value of exactly 1 counts as set.
        return userInfo != null && userInfo.getHasPayPass() == 1;
    }

    /** 按订单类型和业务 id 发起支付；结果在主线程回调，始终为未支付 */
    public void doPayWithDialog(Context context, int orderType, Object bizId, final ActionSheetPaylDialog.PayCallBack callBack) {
        // Posting the answer means the callback always runs on the main thread after
        // doPayWithDialog has returned, never inside it. The context, orderType and bizId are not
        // read.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.payResult(PAY_FAIL, "支付服务暂不可用，未完成支付");
            }
        });
    }
}
