/*
 * Holds one video's detail page data: counts, a favourite flag, a pre-roll ad described by
 * ad_type, ad_duration and jumpDic, the episode list, and recommended books and reports. Only
 * is_favourite and ad_duration have setters, so the favourite state and the remaining ad time can
 * be updated on the same object. Episodes carry their own mutable selected flag.
 */
package com.solbevel.newmaterial.bean;

import java.util.ArrayList;

/**
 * 视频详情。ad_type 为0时片头广告是图片，否则为视频；ad_duration 为广告秒数
 */
public class VideoDetailBean {
    private String id;
    private String title;
    private String img_url;
    private int click;
    private int collection;
    private int is_favourite;
    private int ad_type;
    /**
     * Mutable, so a countdown can store the remaining seconds here as it runs.
     */
    private int ad_duration;
    private HomeBanner jumpDic;// 片头广告
    /**
     * Each episode's selected flag is set separately; nothing in this class enforces that only one
     * episode is selected.
     */
    private ArrayList<VideoEntity> video_list;
    private ArrayList<ContactGroupBean> recormend_books;
    private ArrayList<IndustryResearch> recormend_yanbao;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getClick() {
        return click;
    }

    public int getCollection() {
        return collection;
    }

    public int getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(int is_favourite) {
        this.is_favourite = is_favourite;
    }

    public int getAd_type() {
        return ad_type;
    }

    public int getAd_duration() {
        return ad_duration;
    }

    public void setAd_duration(int ad_duration) {
        this.ad_duration = ad_duration;
    }

    public HomeBanner getJumpDic() {
        return jumpDic;
    }

    public ArrayList<VideoEntity> getVideo_list() {
        return video_list;
    }

    public ArrayList<ContactGroupBean> getRecormend_books() {
        return recormend_books;
    }

    public ArrayList<IndustryResearch> getRecormend_yanbao() {
        return recormend_yanbao;
    }

    /**
     * 一个视频分集，也作为 RxBus 事件切换播放
     */
    public static class VideoEntity {
        private String id;
        private String title;
        private String video_path;
        /**
         * Local state that stays false until setSelected is called.
         */
        private boolean selected;

        public String getId() {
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

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
