/*
 * Wraps either a post or a topic behind one list item type, and type tells which of the two to
 * read.
 */
package com.solbevel.newmaterial.bean;

/**
 * 主页列表项：type 0微博 1话题，title 为分组标题
 */
public class WeiboOrTopicBean {
    private int type;
    private WeiboBean weibo;
    private WeiboTopicBean topic;
    private String title;

    /**
     * Both references are stored as given; nothing checks that the one matching type is non-null.
     * The title is set separately through setTitle.
     */
    public WeiboOrTopicBean(int type, WeiboBean weibo, WeiboTopicBean topic) {
        this.type = type;
        this.weibo = weibo;
        this.topic = topic;
    }

    public int getType() {
        return type;
    }

    public WeiboBean getWeibo() {
        return weibo;
    }

    public WeiboTopicBean getTopic() {
        return topic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
