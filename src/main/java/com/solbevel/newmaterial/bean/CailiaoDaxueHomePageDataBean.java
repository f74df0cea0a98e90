package com.solbevel.newmaterial.bean;

public class CailiaoDaxueHomePageDataBean {

    public static class CailiaoDaxueCategory {
    }

    public static class CailiaoDaxueTuijianCourse {
    }

    public static class LatestPlayCourse {
    }
}
