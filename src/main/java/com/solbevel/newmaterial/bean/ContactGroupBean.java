/*
 * Holds one group entry for list display: a String id and owner user_id, title, image and remark,
 * counts, several int flags, tips_* strings for a notice line and share_tips text; every field is
 * read-only here.
 */
package com.solbevel.newmaterial.bean;

/**
 * 通讯录/企业名录。join_status：1已加入 2申请中
 */
public class ContactGroupBean {
    /**
     * Id is a String here, unlike the int ids of most beans in this package, so compare with
     * equals rather than ==.
     */
    private String id;
    private String user_id;
    private String title;
    private String img_url;
    private String remark;
    private String hangye;
    private String user_name;// 发起人
    private int click;
    private int member_count;
    private int is_hot;
    private int needVip;
    /**
     * The default 0 matches neither documented join value.
     */
    private int join_status;
    private String tips_user_name;
    private String tips_content;
    private String tips_time;
    private String share_tips;
    /**
     * An int flag paired with need_improve_info_str; the two are set independently, so nothing
     * here keeps them in step.
     */
    private int need_improve_info;
    private String need_improve_info_str;
    private int pop_vip;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getRemark() {
        return remark;
    }

    public String getHangye() {
        return hangye;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getClick() {
        return click;
    }

    public int getMember_count() {
        return member_count;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public int getNeedVip() {
        return needVip;
    }

    public int getJoin_status() {
        return join_status;
    }

    public String getTips_user_name() {
        return tips_user_name;
    }

    public String getTips_content() {
        return tips_content;
    }

    public String getTips_time() {
        return tips_time;
    }

    public String getShare_tips() {
        return share_tips;
    }

    public int getNeed_improve_info() {
        return need_improve_info;
    }

    public String getNeed_improve_info_str() {
        return need_improve_info_str;
    }

    public int getPop_vip() {
        return pop_vip;
    }
}
