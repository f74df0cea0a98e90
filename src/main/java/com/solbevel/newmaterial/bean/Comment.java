/*
 * Holds one comment row: int id, the commenter's nick name and avatar, the text and its add time
 * as an unparsed string.
 */
package com.solbevel.newmaterial.bean;

/**
 * 好材推选评论
 */
public class Comment {
    private int id;
    private String nick_name;
    private String avatar;
    private String content;
    private String add_time;

    public int getId() {
        return id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
