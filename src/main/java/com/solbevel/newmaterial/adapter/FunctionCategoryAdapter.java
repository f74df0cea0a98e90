/*
 * Shows each function name as a grid cell, with its icon looked up by that exact name in a static
 * table. Names not in the table get icon_my_question. All cells share one view type and one
 * layout. The view type and layout helper are passed in through the constructor.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;

import java.util.HashMap;

/**
 * “我的”页功能格子：每格是一个功能名称和它的图标，整行点击交给 setOnItemClickListener，由页面按名称跳转
 */
public class FunctionCategoryAdapter extends BaseDelegateAdapter<String> {
    /**
     * 功能名称 → 图标
     */
    private static final HashMap<String, Integer> ICONS = new HashMap<>();

    static {
        // Keys must match the page's titles character for character, such as "帮助/反馈" with its
        // slash. A title that differs in any way gets the fallback icon.
        ICONS.put("编辑", R.drawable.icon_my_bianji);
        ICONS.put("我的订单", R.drawable.icon_my_dingdan);
        ICONS.put("我的收藏", R.drawable.icon_my_shoucang);
        ICONS.put("我的下载", R.drawable.icon_my_xiazai);
        ICONS.put("我的发布", R.drawable.icon_my_fabu);
        ICONS.put("我的咨询", R.drawable.icon_my_zixun);
        ICONS.put("我的约见", R.drawable.icon_my_yuejian);
        ICONS.put("我的问答", R.drawable.icon_my_wenda);
        ICONS.put("兑换记录", R.drawable.icon_duihuan_jilu);
        ICONS.put("求职招聘", R.drawable.icon_qiuzhi_zhaopin);
        ICONS.put("报名的会议", R.drawable.icon_my_baoming_meeting);
        ICONS.put("收藏的会议", R.drawable.icon_my_shoucang_meeting);
        ICONS.put("发布的会议", R.drawable.icon_my_fabu_meeting);
        ICONS.put("我的企业号", R.drawable.icon_my_qiyehao);
        ICONS.put("已关注", R.drawable.icon_my_yiguanzhu);
        ICONS.put("我创建的", R.drawable.icon_my_media_hao);
        ICONS.put("已订阅", R.drawable.icon_my_yidingyue);
        ICONS.put("服务介绍", R.drawable.icon_fuwu_jieshao);
        ICONS.put("发布需求", R.drawable.icon_my_fabu_xuqiu);
        ICONS.put("走进终端", R.drawable.icon_zoujin_zhongduan);
        ICONS.put("我的接单", R.drawable.icon_my_jiedan);
        ICONS.put("我的公司", R.drawable.icon_my_gongsi);
        ICONS.put("收到意向", R.drawable.icon_my_shoudao_yixiang);
        ICONS.put("入驻材料馆", R.drawable.icon_ruzhu_cailiaoguan);
        ICONS.put("帮助/反馈", R.drawable.icon_help_feedback);
        ICONS.put("联系我们", R.drawable.icon_contact_us);
        ICONS.put("服务咨询", R.drawable.icon_fuwu_zixun);
        ICONS.put("产品介绍", R.drawable.icon_chanping_jieshao);
        ICONS.put("VIP专属客服", R.drawable.icon_my_vip_kefu);
    }

    public FunctionCategoryAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        // Hands the view type and layout helper on to the base class.
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(String title, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_function_category;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, String title, int position) {
        // The lookup gives null for unknown titles, so an Integer is used to avoid unboxing a
        // null. For example, "我的订单" maps to icon_my_dingdan, while an unlisted "设置" gets
        // icon_my_question.
        Integer icon = ICONS.get(title);
        holder.setImageResource(R.id.iv_icon, icon == null ? R.drawable.icon_my_question : icon)
                .setText(R.id.tv_title, title);
    }
}
