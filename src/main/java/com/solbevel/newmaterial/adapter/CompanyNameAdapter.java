/*
 * Shows company search results in a vlayout section with two row kinds, chosen per item: a create
 * entry, and a company row with logo, name, member count and verification mark. Both kinds pass
 * their clickable view and the bean to ChildClick, so the page can tell which view was tapped.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CompanySelfBean;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 公司名称搜索结果。isCompany 为 false 的一项是列表最前面的“创建企业”行(createTv)，
 * 其余每行是一个匹配的公司(companyNameTv)。两种点击都交给 onChildViewClickLisenter，由页面按 View id 区分
 */
public class CompanyNameAdapter extends BaseDelegateAdapter<CompanySelfBean> {
    private static final int TYPE_CREATE = 0;
    private static final int TYPE_COMPANY = 1;

    public CompanyNameAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(CompanySelfBean bean, int position) {
        // The view type comes from the bean, not from the position: isCompany false gives
        // TYPE_CREATE (0), and true gives TYPE_COMPANY (1).
        return bean.isCompany() ? TYPE_COMPANY : TYPE_CREATE;
    }

    @Override
    public int getLayoutId(int viewType) {
        // TYPE_CREATE maps to the create layout, and every other type maps to the company row.
        return viewType == TYPE_CREATE ? R.layout.item_company_name_create : R.layout.item_company_name;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CompanySelfBean bean, int position) {
        // Branches on the holder's view type, which getItemViewType derived from this same bean.
        if (holder.getItemViewType() == TYPE_CREATE) {
            holder.setOnClickListener(R.id.createTv, new ChildClick(bean));
            // The create row has only its button; no text or image is bound.
            return;
        }
        // The logo URL goes through addPrestrIf and is loaded with the group default icon options.
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getMain_pic()),
                (ImageView) holder.getView(R.id.logoIv), ImageLoadOption.getGroupDefaultIconOption());
        // The member count gets the unit "名成员", so 12 becomes "12名成员". The verified icon shows
        // only when is_renzheng is exactly 1.
        holder.setText(R.id.companyNameTv, bean.getCompany_name())
                .setText(R.id.memberCountTv, bean.getMember_count() + "名成员")
                .setGone(R.id.renzhengIv, bean.getIs_renzheng() != 1);
        // Only the name text is clickable, not the whole row.
        holder.setOnClickListener(R.id.companyNameTv, new ChildClick(bean));
    }
}
