/*
 * Holds one user's profile as mutable fields, each with a getter and setter, plus the nested
 * VipExpireTips and TipsInfo holders. Most accessors just read or write their field. The getters
 * for background, weiboM_logo, weiboV_logo, certify and avatar put getServerPre() in front of a
 * value that does not start with "http". The getters for font_color, district and weibo_name
 * normalize what they return. The background, weiboM_logo, weiboV_logo, certify and font_color
 * getters also write the result back to the field, so the order of getter calls changes what later
 * reads and toString see.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.List;

/**
 * Passes its own type as the BaseResult type argument. The class declares no constructor, so it is
 * built with the implicit no-argument one and then filled through the setters.
 */
public class UserInfo extends BaseResult<UserInfo> {
    /**
     * user_id is held as a String while group_id and company_id are ints; nothing in this class
     * converts between them.
     */
    private String user_id;
    private int u_type;
    private String mobile;
    private String nick_name;
    private String avatar;
    private String telphone;
    private String weixin;
    private String mingpian;
    private String email;
    private String company_name;
    private String zhiwei;
    private String address;
    private int renzheng_status;
    private String remark;
    private int point;
    /**
     * These counters, like the other *_count fields below, are plain ints that stay 0 until a
     * setter runs; nothing here increments or clears them.
     */
    private int new_message;
    private int new_my_question_fabu;
    private int new_my_question_answer;
    private int new_my_question_accepted;
    private int hasPayPass;
    private int group_id;
    private int vip_type;
    private String vip_serial_number;
    /**
     * This expiry time, like cmf_vip_expire_time, course_vip_expire_time and weiboM_expire_time,
     * is kept as a plain String; this class does no parsing or comparing of dates.
     */
    private String vip_expire_time;
    private String member_type;
    private String weibo_name;
    private int sex;
    private int weibo_count;
    private int follow_count;
    private int fans_count;
    private int at_message_count;
    private int thumbup_message_count;
    private int forward_message_count;
    private int comment_message_count;
    private String weiboV;
    private int weiboV_status;
    /**
     * Read through getWeiboV_logo, which rewrites this field to carry the server prefix on the
     * first read when it holds a value not starting with "http".
     */
    private String weiboV_logo;
    private String weiboV_remark;
    private String hangye;
    /**
     * Read through two getters: getCertify returns and stores a prefixed form, while
     * getRealCertify returns whatever the field holds at that moment.
     */
    private String certify;
    private int weiboM;
    private String weiboM_logo;
    private String weiboM_expire_time;
    private int day_type;
    /**
     * getBackground rewrites this field in place, so after one read it holds getServerPre()
     * followed by the original path.
     */
    private String background;
    /**
     * getFont_color stores a leading "#" into this field when it is missing, so the field can
     * change just by being read.
     */
    private String font_color;
    private String qq;
    private String birthday;
    private String province;
    private String city;
    /**
     * May hold null or the four-letter text "null"; getDistrict maps both to an empty string
     * without changing the field.
     */
    private String district;
    private int card_public;
    private String jieshao;
    private String product;
    private int group_notice_count;
    private int group_apply_count;
    private int switch_apply_count;
    private int checkin_status;
    //访客数量
    private int visitor;
    /**
     * A HomeBanner object, unlike the plain String tips inside VipExpireTips; getTips and setTips
     * pass the reference through unchanged.
     */
    private HomeBanner tips;

    //礼品
    private int has_gifts;
    //等级
    private int grade;
    //经验值
    private int exp;

    /**
     * Kept as a String, so any numeric use needs parsing by the caller; it is null until setAmount
     * runs.
     */
    private String amount;
    //可用优惠券数量
    private int coupon_count;
    //点赞消息数量
    private int forum_thumbup_message_count;
    //评论,回复消息数量
    private int forum_comment_message_count;

    //用户等级图片路径
    private String user_grade_img;

    //点赞消息数量
    private int answer_thumbup_message_count;

    //是否是入驻以上成员 0普通成员 1后台用户 2注册-认证用户 3入驻
    private int has_ruzhu;

    /**
     * Stays 0 until setCompany_id runs, and the class does not tell that default apart from a set
     * value of 0.
     */
    private int company_id;
    private String company_type;
    private String gongneng;
    private String caizhi;

    private String mingpian_upload_type;

    private int friends_count;
    //访客数量
    private int visitors_count;
    private int card_renzheng_status;
    private int mpq_vip_type;
    private String user_vip_img;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    //企业关联申请状态 拒绝 -2，未处理 -1，待审核 0，审核通过 1
    private int company_relate_status;
    //企业关联申请失败原因
    private String company_relate_status_str;

    /**
     * Declared above the is_course_vip field it returns. Java lets methods use fields declared
     * later in the class, so this order has no effect; the same holds for getCheck_reason and
     * getJoin_company_apply_count.
     */
    public int getIs_course_vip() {
        return is_course_vip;
    }

    public void setIs_course_vip(int is_course_vip) {
        this.is_course_vip = is_course_vip;
    }

    /**
     * 1 开通 已开通的情况不用传
     * <p>
     * 0 未开通
     */
    private int is_course_vip;
    private String course_vip_expire_time;//课程vip到期时间

    public String getCourse_vip_expire_time() {
        return course_vip_expire_time;
    }

    public void setCourse_vip_expire_time(String course_vip_expire_time) {
        this.course_vip_expire_time = course_vip_expire_time;
    }

    public String getCheck_reason() {
        return check_reason;
    }

    public void setCheck_reason(String check_reason) {
        this.check_reason = check_reason;
    }

    private String check_reason;//失败原因

    public int getJoin_company_apply_count() {
        return join_company_apply_count;
    }

    public void setJoin_company_apply_count(int join_company_apply_count) {
        this.join_company_apply_count = join_company_apply_count;
    }

    //关联新材料会员申请数
    private int join_company_apply_count;


    //CMF会员到期时间
    private String cmf_vip_expire_time;
    //真实姓名
    private String real_name;
    //会员等级 0体验会员 1餐石会员 2盘石会员 3磬石会员
    private int cmf_vip_level;
    //是否是专家 1 是 0不是
    private int is_expert;

    /**
     * Stays null until set, and getVip_expire_tips hands that null back, so callers must check it
     * before reading pop_type, title, tips or list.
     */
    private VipExpireTips vip_expire_tips;

    public VipExpireTips getVip_expire_tips() {
        return vip_expire_tips;
    }

    public void setVip_expire_tips(VipExpireTips vip_expire_tips) {
        this.vip_expire_tips = vip_expire_tips;
    }

    //用户手机1  pc0
    private int show_improve_tips;
    //用户pc1
    private int show_improve_tips2;

    //加群未邀请验证开关
    private int group_join_no_audit;

    public int getShow_improve_tips() {
        return show_improve_tips;
    }

    public void setShow_improve_tips(int show_improve_tips) {
        this.show_improve_tips = show_improve_tips;
    }

    public int getShow_improve_tips2() {
        return show_improve_tips2;
    }

    public void setShow_improve_tips2(int show_improve_tips2) {
        this.show_improve_tips2 = show_improve_tips2;
    }

    public int getGroup_join_no_audit() {
        return group_join_no_audit;
    }

    public void setGroup_join_no_audit(int group_join_no_audit) {
        this.group_join_no_audit = group_join_no_audit;
    }

    /**
     * Returns the raw int. The status codes listed on the field are not checked anywhere here, so
     * any int passed to the setter comes back unchanged; has_ruzhu and cmf_vip_level behave the
     * same way.
     */
    public int getCompany_relate_status() {
        return company_relate_status;
    }

    public void setCompany_relate_status(int company_relate_status) {
        this.company_relate_status = company_relate_status;
    }

    public String getCompany_relate_status_str() {
        return company_relate_status_str;
    }

    public void setCompany_relate_status_str(String company_relate_status_str) {
        this.company_relate_status_str = company_relate_status_str;
    }

    public int getHas_ruzhu() {
        return has_ruzhu;
    }

    public void setHas_ruzhu(int has_ruzhu) {
        this.has_ruzhu = has_ruzhu;
    }

    public String getCmf_vip_expire_time() {
        return cmf_vip_expire_time;
    }

    public void setCmf_vip_expire_time(String cmf_vip_expire_time) {
        this.cmf_vip_expire_time = cmf_vip_expire_time;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getCmf_vip_level() {
        return cmf_vip_level;
    }

    public void setCmf_vip_level(int cmf_vip_level) {
        this.cmf_vip_level = cmf_vip_level;
    }

    public int getIs_expert() {
        return is_expert;
    }

    public void setIs_expert(int is_expert) {
        this.is_expert = is_expert;
    }

    public String getCompany_type() {
        return company_type;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public String getGongneng() {
        return gongneng;
    }

    public void setGongneng(String gongneng) {
        this.gongneng = gongneng;
    }

    public String getCaizhi() {
        return caizhi;
    }

    public void setCaizhi(String caizhi) {
        this.caizhi = caizhi;
    }

    public String getMingpian_upload_type() {
        return mingpian_upload_type;
    }

    public void setMingpian_upload_type(String mingpian_upload_type) {
        this.mingpian_upload_type = mingpian_upload_type;
    }

    /**
     * Reads visitors_count, which is a separate field from visitor behind getVisitor. Nothing in
     * this class copies one into the other, so each holds only what its own setter stored.
     */
    public int getVisitors_count() {
        return visitors_count;
    }

    public void setVisitors_count(int visitors_count) {
        this.visitors_count = visitors_count;
    }

    public int getCard_renzheng_status() {
        return card_renzheng_status;
    }

    public void setCard_renzheng_status(int card_renzheng_status) {
        this.card_renzheng_status = card_renzheng_status;
    }

    public int getMpq_vip_type() {
        return mpq_vip_type;
    }

    public void setMpq_vip_type(int mpq_vip_type) {
        this.mpq_vip_type = mpq_vip_type;
    }

    public String getUser_vip_img() {
        return user_vip_img;
    }

    public void setUser_vip_img(String user_vip_img) {
        this.user_vip_img = user_vip_img;
    }

    /**
     * A static nested class, so it can be built and filled without an enclosing UserInfo. It holds
     * three plain values and a list of TipsInfo entries.
     */
    public static class VipExpireTips {
        //1 年度VIP即将到期 2 不是年度VIP
        private int pop_type;
        //标题
        private String title;
        //描述
        private String tips;
        /**
            "list": [
             {
             "reduce_price": 638,
             "title": "新材料产业专业热搜词库"
             }
             ]
         */
        private List<TipsInfo> list;

        public int getPop_type() {
            return pop_type;
        }

        public void setPop_type(int pop_type) {
            this.pop_type = pop_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes to that list show up
         * in this object; it is null until setList runs.
         */
        public List<TipsInfo> getList() {
            return list;
        }

        public void setList(List<TipsInfo> list) {
            this.list = list;
        }

        /**
         * Its field names match the keys in the sample shown on list. For example, the entry with
         * reduce_price 638 fills reduce_price with the whole number 638 and title with the
         * accompanying text.
         */
        public static class TipsInfo{
            private int reduce_price;
            private String title;

            public int getReduce_price() {
                return reduce_price;
            }

            public void setReduce_price(int reduce_price) {
                this.reduce_price = reduce_price;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    public int getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(int friends_count) {
        this.friends_count = friends_count;
    }

    public int getAnswer_thumbup_message_count() {
        return answer_thumbup_message_count;
    }

    public void setAnswer_thumbup_message_count(int answer_thumbup_message_count) {
        this.answer_thumbup_message_count = answer_thumbup_message_count;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getUser_grade_img() {
        return user_grade_img;
    }

    public void setUser_grade_img(String user_grade_img) {
        this.user_grade_img = user_grade_img;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public int getForum_thumbup_message_count() {
        return forum_thumbup_message_count;
    }

    public void setForum_thumbup_message_count(int forum_thumbup_message_count) {
        this.forum_thumbup_message_count = forum_thumbup_message_count;
    }

    public int getForum_comment_message_count() {
        return forum_comment_message_count;
    }

    public void setForum_comment_message_count(int forum_comment_message_count) {
        this.forum_comment_message_count = forum_comment_message_count;
    }

    public HomeBanner getTips() {
        return tips;
    }

    public void setTips(HomeBanner tips) {
        this.tips = tips;
    }

    public int getHas_gifts() {
        return has_gifts;
    }

    public void setHas_gifts(int has_gifts) {
        this.has_gifts = has_gifts;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Worked cases: null gives "", the text "null" gives "", and "abc" comes back as "abc". The
     * comparison is case-sensitive, so "NULL" is returned as is.
     */
    public String getDistrict() {
        return district == null || district.equals("null") ? "" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getSwitch_apply_count() {
        return switch_apply_count;
    }

    public void setSwitch_apply_count(int switch_apply_count) {
        this.switch_apply_count = switch_apply_count;
    }

    public int getCheckin_status() {
        return checkin_status;
    }

    public void setCheckin_status(int checkin_status) {
        this.checkin_status = checkin_status;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCard_public() {
        return card_public;
    }

    public void setCard_public(int card_public) {
        this.card_public = card_public;
    }

    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getGroup_notice_count() {
        return group_notice_count;
    }

    public void setGroup_notice_count(int group_notice_count) {
        this.group_notice_count = group_notice_count;
    }

    public int getGroup_apply_count() {
        return group_apply_count;
    }

    public void setGroup_apply_count(int group_apply_count) {
        this.group_apply_count = group_apply_count;
    }

    public int getDay_type() {
        return day_type;
    }

    public void setDay_type(int day_type) {
        this.day_type = day_type;
    }

    public String getBackground() {
        // Both checks must pass for the prefix to be added. A value that StringUtil.isEmpty
        // accepts, or one already starting with "http", is returned untouched.
        if (!StringUtil.isEmpty(background) && !background.startsWith("http")) {
            // Writes the prefixed path back into the field. For example, "bg/1.png" becomes
            // getServerPre() + "bg/1.png" both in the return value and in the field. If
            // getServerPre() itself starts with "http", a second call finds that prefix and
            // returns the value unchanged.
            background = NewMaterialApplication.getInstance().getServerPre() + background;
        }
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFont_color() {
        // Adds only a missing "#", and stores the result. "ff6600" becomes "#ff6600", "#ff6600"
        // stays as it is, null stays null, and "" becomes "#".
        if (font_color != null && !font_color.startsWith("#")) {
            font_color = "#" + font_color;
        }
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public int getWeiboM() {
        return weiboM;
    }

    public void setWeiboM(int weiboM) {
        this.weiboM = weiboM;
    }

    public String getWeiboM_logo() {
        // Same test and write-back as getBackground, applied to weiboM_logo.
        if (!StringUtil.isEmpty(weiboM_logo) && !weiboM_logo.startsWith("http")) {
            weiboM_logo = NewMaterialApplication.getInstance().getServerPre() + weiboM_logo;
        }
        return weiboM_logo;
    }

    public void setWeiboM_logo(String weiboM_logo) {
        this.weiboM_logo = weiboM_logo;
    }

    public String getWeiboM_expire_time() {
        return weiboM_expire_time;
    }

    public void setWeiboM_expire_time(String weiboM_expire_time) {
        this.weiboM_expire_time = weiboM_expire_time;
    }

    public int getComment_message_count() {
        return comment_message_count;
    }

    public void setComment_message_count(int comment_message_count) {
        this.comment_message_count = comment_message_count;
    }

    public String getWeiboV_remark() {
        return weiboV_remark;
    }

    public void setWeiboV_remark(String weiboV_remark) {
        this.weiboV_remark = weiboV_remark;
    }

    public String getWeibo_name() {
        // Returns "" for null so callers can use the result directly; the field itself keeps the
        // null.
        if (weibo_name == null) {
            return "";
        }
        return weibo_name;
    }

    public void setWeibo_name(String weibo_name) {
        this.weibo_name = weibo_name;
    }

    public int getWeiboV_status() {
        return weiboV_status;
    }

    public void setWeiboV_status(int weiboV_status) {
        this.weiboV_status = weiboV_status;
    }

    public String getHangye() {
        return hangye;
    }

    public void setHangye(String hangye) {
        this.hangye = hangye;
    }

    public String getCertify() {
        // Tests only for null, so an empty string passes and becomes getServerPre() alone. The
        // result is stored in the field, as in getBackground.
        if (certify != null && !certify.startsWith("http")) {
            certify = NewMaterialApplication.getInstance().getServerPre() + certify;
        }
        return certify;
    }

    /**
     * Returns the field without adding anything. Once getCertify has run on a value not starting
     * with "http", the field already carries the prefix, so the unprefixed path can no longer be
     * read here.
     */
    public String getRealCertify() {
        return certify;
    }

    public void setCertify(String certify) {
        this.certify = certify;
    }

    public String getWeiboV_logo() {
        // Uses StringUtil.isEmpty like getBackground rather than getCertify's null-only test, so
        // values that isEmpty accepts are left alone and are not stored with a prefix.
        if (!StringUtil.isEmpty(weiboV_logo) && !weiboV_logo.startsWith("http")) {
            weiboV_logo = NewMaterialApplication.getInstance().getServerPre() + weiboV_logo;
        }
        return weiboV_logo;
    }

    public void setWeiboV_logo(String weiboV_logo) {
        this.weiboV_logo = weiboV_logo;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getWeibo_count() {
        return weibo_count;
    }

    public void setWeibo_count(int weibo_count) {
        this.weibo_count = weibo_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public int getAt_message_count() {
        return at_message_count;
    }

    public void setAt_message_count(int at_message_count) {
        this.at_message_count = at_message_count;
    }

    public int getThumbup_message_count() {
        return thumbup_message_count;
    }

    public void setThumbup_message_count(int thumbup_message_count) {
        this.thumbup_message_count = thumbup_message_count;
    }

    public int getForward_message_count() {
        return forward_message_count;
    }

    public void setForward_message_count(int forward_message_count) {
        this.forward_message_count = forward_message_count;
    }

    public String getWeiboV() {
        return weiboV;
    }

    public void setWeiboV(String weiboV) {
        this.weiboV = weiboV;
    }

    public int getHasPayPass() {
        return hasPayPass;
    }

    public void setHasPayPass(int hasPayPass) {
        this.hasPayPass = hasPayPass;
    }

    public int getNew_my_question_fabu() {
        return new_my_question_fabu;
    }

    public void setNew_my_question_fabu(int new_my_question_fabu) {
        this.new_my_question_fabu = new_my_question_fabu;
    }

    public int getNew_my_question_answer() {
        return new_my_question_answer;
    }

    public void setNew_my_question_answer(int new_my_question_answer) {
        this.new_my_question_answer = new_my_question_answer;
    }

    public int getNew_my_question_accepted() {
        return new_my_question_accepted;
    }

    public void setNew_my_question_accepted(int new_my_question_accepted) {
        this.new_my_question_accepted = new_my_question_accepted;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public String getVip_serial_number() {
        return vip_serial_number;
    }

    public void setVip_serial_number(String vip_serial_number) {
        this.vip_serial_number = vip_serial_number;
    }

    public String getVip_expire_time() {
        return vip_expire_time;
    }

    public void setVip_expire_time(String vip_expire_time) {
        this.vip_expire_time = vip_expire_time;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setU_type(int u_type) {
        this.u_type = u_type;
    }

    public int getU_type() {
        return u_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Same rule as getCertify. null stays null. Any other value not starting with "http", ""
     * included, gets getServerPre() in front, and the result is returned without being stored.
     */
    public String getAvatar() {
        if (avatar != null && !avatar.startsWith("http")) {
            // getServerPre() is read again on every call rather than being saved into the field,
            // so if the prefix changes, the next call reflects it.
            return NewMaterialApplication.getInstance().getServerPre() + avatar;
        }
        return avatar;
    }

    /**
     * Returns the stored avatar without adding a prefix. The stored value stays raw even if
     * getAvatar ran first.
     */
    public String getRelateAvatar() {
        return avatar;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setMingpian(String mingpian) {
        this.mingpian = mingpian;
    }

    public String getMingpian() {
        return mingpian;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setZhiwei(String zhiwei) {
        this.zhiwei = zhiwei;
    }

    public String getZhiwei() {
        return zhiwei;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setRenzheng_status(int renzheng_status) {
        this.renzheng_status = renzheng_status;
    }

    public int getRenzheng_status() {
        return renzheng_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public int getNew_message() {
        return new_message;
    }

    public void setNew_message(int new_message) {
        this.new_message = new_message;
    }

    /**
     * Prints the raw fields. Path fields other than avatar show the prefix only if their getter ran
     * earlier.
     * district and weibo_name may print as null even though their getters never return null. Only
     * the fields declared up to visitor are listed.
     */
    @Override
    public String toString() {
        // point is printed inside quotes like a string value. A point of 5 therefore shows as
        // point='5', while other ints such as sex show bare, for example sex=1.
        return "UserInfo{" +
                "user_id='" + user_id + '\'' +
                ", u_type=" + u_type +
                ", mobile='" + mobile + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", telphone='" + telphone + '\'' +
                ", weixin='" + weixin + '\'' +
                ", mingpian='" + mingpian + '\'' +
                ", email='" + email + '\'' +
                ", company_name='" + company_name + '\'' +
                ", zhiwei='" + zhiwei + '\'' +
                ", address='" + address + '\'' +
                ", renzheng_status=" + renzheng_status +
                ", remark='" + remark + '\'' +
                ", point='" + point + '\'' +
                ", new_message=" + new_message +
                ", new_my_question_fabu=" + new_my_question_fabu +
                ", new_my_question_answer=" + new_my_question_answer +
                ", new_my_question_accepted=" + new_my_question_accepted +
                ", hasPayPass=" + hasPayPass +
                ", group_id=" + group_id +
                ", vip_type=" + vip_type +
                ", vip_serial_number='" + vip_serial_number + '\'' +
                ", vip_expire_time='" + vip_expire_time + '\'' +
                ", member_type='" + member_type + '\'' +
                ", weibo_name='" + weibo_name + '\'' +
                ", sex=" + sex +
                ", weibo_count=" + weibo_count +
                ", follow_count=" + follow_count +
                ", fans_count=" + fans_count +
                ", at_message_count=" + at_message_count +
                ", thumbup_message_count=" + thumbup_message_count +
                ", forward_message_count=" + forward_message_count +
                ", comment_message_count=" + comment_message_count +
                ", weiboV='" + weiboV + '\'' +
                ", weiboV_status=" + weiboV_status +
                ", weiboV_logo='" + weiboV_logo + '\'' +
                ", weiboV_remark='" + weiboV_remark + '\'' +
                ", hangye='" + hangye + '\'' +
                ", certify='" + certify + '\'' +
                ", weiboM=" + weiboM +
                ", weiboM_logo='" + weiboM_logo + '\'' +
                ", weiboM_expire_time='" + weiboM_expire_time + '\'' +
                ", day_type=" + day_type +
                ", background='" + background + '\'' +
                ", font_color='" + font_color + '\'' +
                ", qq='" + qq + '\'' +
                ", birthday='" + birthday + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", card_public=" + card_public +
                ", jieshao='" + jieshao + '\'' +
                ", product='" + product + '\'' +
                ", group_notice_count=" + group_notice_count +
                ", group_apply_count=" + group_apply_count +
                ", switch_apply_count=" + switch_apply_count +
                ", checkin_status=" + checkin_status +
                ", visitor=" + visitor +
                '}';
    }
}
