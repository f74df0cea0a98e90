/*
 * Read-only news row with text fields, an int channel id, counters and two int flags.
 */
package com.solbevel.newmaterial.bean;

/**
 * 新闻/资讯
 */
public class News {
    private int id;
    private String title;
    private String img_url;
    /**
     * Kept as text, so ordering by update_time is string ordering unless the value is parsed.
     */
    private String update_time;
    private String second_tags;// 逗号分隔
    private int channel_id;
    private int click;
    private int collect_num;
    private int share_num;
    /**
     * hasAttach and is_top are int flags that read 0 when the data is absent.
     */
    private int hasAttach;
    private int is_top;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUpdate_time() {
        return update_time;
    }

    /**
     * Returns the raw joined string; splitting it is left to callers, who must check for null
     * before splitting.
     */
    public String getSecond_tags() {
        return second_tags;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getClick() {
        return click;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public int getShare_num() {
        return share_num;
    }

    public int getHasAttach() {
        return hasAttach;
    }

    public int getIs_top() {
        return is_top;
    }
}
