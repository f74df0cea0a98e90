/*
 * Immutable event carrying one int result code that is fixed at construction.
 */
package com.solbevel.newmaterial.bean;

/**
 * RxBus 事件：支付结果
 */
public class PaySuccessEvent {
    private int resultCode;

    /**
     * Accepts any int without a range check.
     */
    public PaySuccessEvent(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
