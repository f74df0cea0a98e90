/*
 * Binds experts into a vlayout section using the same row layout as the ListView version,
 * item_professor_adapter, and adds a click that opens the expert web page. All rows share one view
 * type. The click listener is replaced on each bind, so it always holds the expert now shown.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 专家列表(vlayout)：头像、姓名、职位和单位；点击(需登录)进入专家详情页
 */
public class ProfessorRcAdapter extends BaseDelegateAdapter<Professor> {

    public ProfessorRcAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(Professor professor, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_professor_adapter;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Professor bean, int position) {
        holder.setImageUrl(mContext, R.id.avatarIv, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.nameTv, bean.getTitle())
                .setText(R.id.zhiweiTv, bean.getZhiwei() == null ? "" : bean.getZhiwei())
                .setText(R.id.companyNameTv, bean.getQiye() == null ? "" : bean.getQiye());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false nothing is started here.
                if (LoginUtils.checkLogin(mContext)) {
                    // Besides the title and id, this launch passes istransbar as true, which the
                    // other web-detail launches in these adapters do not set.
                    mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("title", "专家详情页")
                            .putExtra("istransbar", true)
                            .putExtra("keyId", bean.getId()));
                }
            }
        });
    }
}
