/*
 * Holds one contact with profile text, badge images, a common-friend count and a mutable
 * switch_status, and orders contacts through compareTo by the converted form of name only;
 * local_name, remark and id play no part in sorting.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.utils.CharacterParser;

/**
 * 人脉/好友。switch_status：0、3加好友 1审核中 2已是好友；local_name 为手机通讯录中的名字
 */
public class GroupMemberBean implements Comparable<GroupMemberBean> {
    private String id;
    private String user_id;
    private String name;
    private String local_name;
    private String avatar;
    private String img_url;
    private String mobile;
    private String company_name;
    private String zhiwei;
    private String hangye;
    private String content;
    private String remark;
    private String renzheng_img;
    private String user_vip_img;
    private int common_friends_count;
    private int switch_status;

    /**
     * 按名字拼音排序，与通讯录字母分组一致
     */
    @Override
    public int compareTo(GroupMemberBean o) {
        // Both names pass through getSelling before comparing, so order follows that converted
        // form, not the raw characters; equal converted forms return 0 even for different people,
        // so this ordering is not consistent with equals.
        return CharacterParser.getInstance().getSelling(name).compareTo(CharacterParser.getInstance().getSelling(o.name));
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public String getHangye() {
        return hangye;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getRenzheng_img() {
        return renzheng_img;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public int getCommon_friends_count() {
        return common_friends_count;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    /**
     * Only switch_status can change after construction, so a row's friend state can update in
     * place.
     */
    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }
}
