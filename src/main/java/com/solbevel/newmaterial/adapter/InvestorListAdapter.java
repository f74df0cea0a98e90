/*
 * Binds investors into item_pic_title rows, each with an avatar image and a title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.Investor;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 投资人列表：头像和姓名。行点击由列表的 OnItemClickListener 处理
 */
public class InvestorListAdapter extends BaseAdapter<Investor> {

    public InvestorListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_pic_title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Investor bean, int position) {
        // The user-icon option is used here instead of the app default used by the park and
        // institution lists, so avatars get their own display options.
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getImg_url()),
                (ImageView) holder.getView(R.id.iv_pic), ImageLoadOption.getUserIconDefaultOption());
        holder.setText(R.id.tv_title, bean.getTitle());
    }
}
