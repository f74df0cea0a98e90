package com.solbevel.newmaterial.bean;

public class ContactMemberDetailBean {

    public static class HangyeActiveInfo {
    }

    public static class WeiboDongtai {
    }
}
