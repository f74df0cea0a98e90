package com.solbevel.newmaterial.bean;

public class LiveMeetingFujianBean {

    public static class ListAttachBean {
    }
}
