/*
 * Binds group member rows in a vlayout list: avatar, name, a combined title line, an optional
 * crown image, and an optional industry label. Each optional view has its visibility set on every
 * bind, so recycled rows don't keep an earlier member's state. Tapping the crown opens either a
 * web page or a purchase screen, and tapping the row opens the member's detail screen by id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.HuiyuanBuyActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.GroupMemberBean;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 成员名录、成员名录列表页
 */
public class UserDataAdapter extends BaseDelegateAdapter<GroupMemberBean> {

    public UserDataAdapter(Context context) {
        super(context);
    }

    public UserDataAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(GroupMemberBean groupMemberBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, final int position) {
        holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getName());

        // With a company, the line reads "title | company", for example "A | B". Without one, only
        // the title is shown, and the view is hidden when the title is empty too.
        if(!StringUtil.isEmpty(bean.getCompany_name())){
            holder.setText(R.id.zhiweiTv, bean.getZhiwei() + " | " + bean.getCompany_name());
            holder.setVisiable(R.id.zhiweiTv, true);
        }else {
            holder.setText(R.id.zhiweiTv, bean.getZhiwei());
            if(!StringUtil.isEmpty(bean.getZhiwei())){
                holder.setVisiable(R.id.zhiweiTv, true);
            }else {
                holder.setGone(R.id.zhiweiTv, true);
            }
        }


        // The crown is shown and its listener is set only when the member has a VIP image URL.
        // Otherwise the view is hidden.
        if(!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())){
            holder.setGone(R.id.huangguanIv, false);
            holder.setImageUrl(mContext, R.id.huangguanIv, StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img()));
            holder.setOnClickListener(R.id.huangguanIv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is normalized with addPrestrIf before comparing, so the same address
                    // matches in both its http and https forms.
                    String url = StringUtil.addPrestrIf(getDatas().get(position).getUser_vip_img());
                    // If the URL matches one fixed image address, CommonWebViewActivity opens with
                    // a fixed title. For any other crown, the purchase screen opens only if
                    // LoginUtils.checkLogin returns true.
                    if(url.equals("https://m.vendor.example/images/viplogo/8.png") || url.equals("http://m.vendor.example/images/viplogo/8.png")){
                        mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("title", "黑钻VIP"));
                    }else {
                        if (LoginUtils.checkLogin(mContext)) {
                            mContext.startActivity(new Intent(mContext, HuiyuanBuyActivity.class));
                        }
                    }
                }
            });
        }else {
            holder.setGone(R.id.huangguanIv, true);
        }

        // The "行业：" prefix is added only when there is an industry value, and the label is hidden
        // otherwise.
        if(!StringUtil.isEmpty(getDatas().get(position).getHangye())){
            holder.getView(R.id.tv_hangye).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_hangye, "行业：" + getDatas().get(position).getHangye());
        }else {
            holder.getView(R.id.tv_hangye).setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the member id under the "keyId" extra.
                mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class).putExtra("keyId", bean.getId()));
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_userdata;
    }
}
