package com.solbevel.newmaterial.bean;

public class VideoDetailBean {

    public static class VideoEntity {
    }
}
