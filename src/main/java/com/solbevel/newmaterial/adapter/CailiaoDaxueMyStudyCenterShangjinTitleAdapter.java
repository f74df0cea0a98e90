/*
 * Shows the 课程赏金 header with the sum of all reward amounts in the bound bean. The amounts are
 * strings that are parsed and summed on every bind; the result is printed with two decimals, and
 * the more button is passed out through ChildClick with the bean.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseShareBean;
import com.solbevel.newmaterial.bean.Shangjinger;
import com.solbevel.newmaterial.utils.ScreenUtils;

/**
 * 学习中心“课程赏金”标题：显示已获得的赏金合计，“更多”(queryShangjinMore)交给 onChildViewClickLisenter
 */
public class CailiaoDaxueMyStudyCenterShangjinTitleAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseShareBean> {

    public CailiaoDaxueMyStudyCenterShangjinTitleAdapter(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseShareBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_shangjin_title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMarginTop(padding);
        helper.setPadding(padding, 0, padding, 0);
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueCourseShareBean bean, int position) {
        // The sum starts at 0, so a null or empty reward list shows 0.00.
        double total = 0;
        if (bean.getReward_list() != null) {
            for (Shangjinger shangjinger : bean.getReward_list()) {
                // Parsing each amount separately lets one bad entry drop out without losing the
                // rest; a null entry or a null amount raises NullPointerException, which is caught
                // the same way.
                try {
                    total += Double.parseDouble(shangjinger.getAmount());
                } catch (NumberFormatException | NullPointerException e) {
                    // 金额不是数字时不计入合计
                }
            }
        }
        // Formatted with two decimals: amounts 1.5, abc and 2 give 3.50, shown as 累计获得3.50元.
        holder.setText(R.id.titleTv, "课程赏金")
                .setText(R.id.totalTv, "累计获得" + String.format("%.2f", total) + "元")
                .setOnClickListener(R.id.queryShangjinMore, new ChildClick(bean));
    }
}
