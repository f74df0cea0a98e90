/*
 * Carries an EData given at construction so a receiver of the event can read it through getEdata.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.http.EData;

/**
 * RxBus 事件：由页面自行弹出“开通CMF会员”提示
 */
public class DialogShowEvent {
    private EData edata;

    public DialogShowEvent(EData edata) {
        this.edata = edata;
    }

    public EData getEdata() {
        return edata;
    }
}
