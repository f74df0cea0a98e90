/*
 * Holds one message row's title, content and add time, all strings, so the time is not parsed
 * here.
 */
package com.solbevel.newmaterial.bean;

/**
 * 聊天消息列表项
 */
public class ChatMessageBean {
    private String title;
    private String content;
    private String add_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
