/*
 * Groups the course-home types: the outer object holds only the last-played course, while the
 * nested category and recommended-course classes are standalone static types that the outer class
 * does not reference.
 */
package com.solbevel.newmaterial.bean;

/**
 * 云课堂首页数据
 */
public class CailiaoDaxueHomePageDataBean {
    private LatestPlayCourse latested_play_course;

    public LatestPlayCourse getLatested_play_course() {
        return latested_play_course;
    }

    /**
     * 课程分类
     */
    public static class CailiaoDaxueCategory {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        /**
         * Category is the only type here with setters, so its instances can be built or edited in
         * code, not only read.
         */
        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 推荐课程
     */
    public static class CailiaoDaxueTuijianCourse {
        private int id;
        private String title;
        private String img_url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    /**
     * 最近播放的课程，course_id 为0表示没有
     */
    public static class LatestPlayCourse {
        /**
         * Test course_id against 0 before showing or opening this entry.
         */
        private int course_id;
        private String title;
        private String img_url;

        public int getCourse_id() {
            return course_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
