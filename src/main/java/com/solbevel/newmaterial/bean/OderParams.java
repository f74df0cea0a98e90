/*
 * Write-only order payload with setters and no getters, so its values leave the object only by
 * reflection, such as serialization. amount is a String, and orderList holds
 * ProductCarBean.CarOrder items.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 下单参数，整体 Gson 序列化后作为 obj 提交
 */
public class OderParams {
    private String id;
    private String amount;
    private int type;
    private ArrayList<ProductCarBean.CarOrder> orderList;

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderList(ArrayList<ProductCarBean.CarOrder> orderList) {
        this.orderList = orderList;
    }
}
