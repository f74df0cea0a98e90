package com.solbevel.newmaterial.bean;

public class VipTypeInfoBean {

    public static class VipInfo {
    }
}
