/*
 * Maps a fixed set of menu function labels to drawable resource ids, so a caller can show an icon
 * for each label. It is a single stateless static lookup.
 */
package com.solbevel.newmaterial.utils;

import com.online.material.R;

public class FunctionCategoryUtil {
    /**
     * Matching uses String.equals, so labels must match exactly, including spaces and case. A null
     * functionName makes the switch throw NullPointerException rather than return the default.
     */
    public static int getImageResource(String functionName) {
        // There is no default case, so any label not listed below keeps this fallback icon.
        int resourceId = R.drawable.default_avatar;
        switch (functionName) {
            case "编辑":
                resourceId = R.drawable.icon_my_bianji;
                break;
            case "服务介绍":
                resourceId = R.drawable.icon_fuwu_jieshao;
                break;
            case "服务咨询":
                resourceId = R.drawable.icon_fuwu_zixun;
                break;
            case "产品介绍":
                resourceId = R.drawable.icon_chanping_jieshao;
                break;
            case "求职招聘":
                resourceId = R.drawable.icon_qiuzhi_zhaopin;
                break;
            case "发布需求":
                resourceId = R.drawable.icon_my_fabu_xuqiu;
                break;
            case "我的接单":
                resourceId = R.drawable.icon_my_jiedan;
                break;
            case "我的公司":
                resourceId = R.drawable.icon_my_gongsi;
                break;
            case "入驻材料馆":
                resourceId = R.drawable.icon_ruzhu_cailiaoguan;
                break;
            case "收到意向":
                resourceId = R.drawable.icon_my_shoudao_yixiang;
                break;
            case "走进终端":
                resourceId = R.drawable.icon_zoujin_zhongduan;
                break;
            // The slash is part of the label, so "帮助/反馈" matches but "帮助 / 反馈" falls through to
            // the default icon.
            case "帮助/反馈":
                resourceId = R.drawable.icon_help_feedback;
                break;
            case "联系我们":
                resourceId = R.drawable.icon_contact_us;
                break;
            case "我的订单":
                resourceId = R.drawable.icon_my_dingdan;
                break;
            case "兑换记录":
                resourceId = R.drawable.icon_duihuan_jilu;
                break;
            case "我的下载":
                resourceId = R.drawable.icon_my_xiazai;
                break;
            case "我的发布":
                resourceId = R.drawable.icon_my_fabu;
                break;
            case "我的收藏":
                resourceId = R.drawable.icon_my_shoucang;
                break;
            case "我的咨询":
                resourceId = R.drawable.icon_my_zixun;
                break;
            case "我的约见":
                resourceId = R.drawable.icon_my_yuejian;
                break;
            case "我的问答":
                resourceId = R.drawable.icon_my_wenda;
                break;
            // Case-sensitive: "vip专属客服" does not match and gets the default icon.
            case "VIP专属客服":
                resourceId = R.drawable.icon_my_vip_kefu;
                break;
            case "报名的会议":
                resourceId = R.drawable.icon_my_baoming_meeting;
                break;
            case "收藏的会议":
                resourceId = R.drawable.icon_my_shoucang_meeting;
                break;
            case "发布的会议":
                resourceId = R.drawable.icon_my_fabu_meeting;
                break;
            case "我的企业号":
                resourceId = R.drawable.icon_my_qiyehao;
                break;
            case "已关注":
                resourceId = R.drawable.icon_my_yiguanzhu;
                break;
            case "已订阅":
                resourceId = R.drawable.icon_my_yidingyue;
                break;
            case "我创建的":
                resourceId = R.drawable.icon_my_media_hao;
                break;
        }
        // This is either the icon for the matched label or default_avatar, and is never zero.
        return resourceId;
    }
}
