package com.solbevel.newmaterial.bean;

public class CailiaoDaxueCourseDetailBean {

    public static class CailiaoDaxueCourseVideo {
    }

    public static class LatestLearn {
    }
}
