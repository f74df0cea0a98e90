package com.solbevel.newmaterial.bean;

public class TopicGroupDetailBean {

    public static class MemberAvatar {
    }
}
