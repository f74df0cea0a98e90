/*
 * One message row with a nested HomeBanner as its jump target. is_read is a String, not an int, so
 * comparisons must use equals; its setter lets a row be marked locally.
 */
package com.solbevel.newmaterial.bean;

/**
 * 消息中心的一条消息，is_read 为"0"表示未读
 */
public class NewMessage {
    private String title;
    private String content;
    private String post_time;
    private String is_read;
    /**
     * Null when absent, so check it before using it to jump.
     */
    private HomeBanner jumpDic;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPost_time() {
        return post_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public HomeBanner getJumpDic() {
        return jumpDic;
    }
}
