package com.solbevel.newmaterial.bean;

public class CailiaoDaxueCoursePinglunBean {

    public static class CailiaoDaxueCoursePinglun {
    }
}
