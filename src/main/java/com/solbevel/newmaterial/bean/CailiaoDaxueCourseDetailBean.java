/*
 * Holds everything a course detail page reads in one object: pricing fields, purchase and VIP
 * flags, banner ads, attachments, the ordered episode list and the last-watched position. Nested
 * CailiaoDaxueCourseVideo entries carry a mutable selected flag, and LatestLearn points at an
 * episode id plus an offset in seconds, so matching latested_learn.id against course_video_list
 * finds the episode to resume. Only is_collection and each episode's selected flag are writable;
 * every other field keeps the value it was first given.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 云课堂课程详情。course_type：0免费 1会员免费 2付费
 */
public class CailiaoDaxueCourseDetailBean {
    private int id;
    private String title;
    private String img_url;
    private String tags;// 逗号分隔
    private int course_type;
    private int is_vip;
    private int hasBuy;
    private int is_collection;
    /**
     * Numeric price and the text price_str are independent fields, so nothing here keeps the two
     * consistent; the same holds for share_price and its note texts.
     */
    private double price;
    private String price_str;
    private String vip_price_str;
    private double share_price;
    private String share_price_note;
    private String share_price_note_content;
    private int total_play;
    private ArrayList<HomeBanner> list_ad;
    private ArrayList<FileBean> attach_list;// 课程资料
    private ArrayList<CailiaoDaxueCourseVideo> course_video_list;
    private LatestLearn latested_learn;// 上次学到的位置

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTags() {
        return tags;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getHasBuy() {
        return hasBuy;
    }

    public int getIs_collection() {
        return is_collection;
    }

    /**
     * The only top-level setter, so the favourite flag can change in place while every other
     * top-level field keeps its first value.
     */
    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public double getPrice() {
        return price;
    }

    public String getPrice_str() {
        return price_str;
    }

    public String getVip_price_str() {
        return vip_price_str;
    }

    public double getShare_price() {
        return share_price;
    }

    public String getShare_price_note() {
        return share_price_note;
    }

    public String getShare_price_note_content() {
        return share_price_note_content;
    }

    public int getTotal_play() {
        return total_play;
    }

    public ArrayList<HomeBanner> getList_ad() {
        return list_ad;
    }

    public ArrayList<FileBean> getAttach_list() {
        return attach_list;
    }

    public ArrayList<CailiaoDaxueCourseVideo> getCourse_video_list() {
        return course_video_list;
    }

    public LatestLearn getLatested_learn() {
        return latested_learn;
    }

    /**
     * 课程中的一集，也作为 RxBus 事件切换播放
     */
    public static class CailiaoDaxueCourseVideo {
        private int id;
        private String title;
        private String video_path;
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_path() {
            return video_path;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Nothing here clears the other episodes' flags, so keeping a single selected episode is
         * up to the caller when switching.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * record_time is a double, so fractional seconds survive; a player that takes milliseconds
     * needs record_time * 1000, e.g. 12.5 s gives 12500 ms.
     */
    public static class LatestLearn {
        private int id;// 视频id
        private double record_time;// 秒

        public int getId() {
            return id;
        }

        public double getRecord_time() {
            return record_time;
        }
    }
}
