/*
 * Holds a group's title, image, member count, template id and a list of member avatars. Both this
 * class and its nested avatar class implement Serializable, which the list of avatars needs in
 * order to serialize along with the group.
 */
package com.solbevel.newmaterial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子所属小组，template_id 决定头部背景色
 */
public class TopicGroupDetailBean implements Serializable {
    private String title;
    private String img_url;
    private int member_count;
    private int template_id;
    private ArrayList<MemberAvatar> member_list;

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public ArrayList<MemberAvatar> getMember_list() {
        return member_list;
    }

    /**
     * Static nested class, so each avatar serializes without any reference to a group instance.
     */
    public static class MemberAvatar implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
