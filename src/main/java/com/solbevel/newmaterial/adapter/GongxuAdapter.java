/*
 * Binds supply-and-demand entries to rows showing an image, title, category name and add time,
 * built through the base ViewHolder. The second constructor seeds the rows from a list when the
 * adapter is created.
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
import com.solbevel.newmaterial.bean.GongxuBean;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;

/**
 * 供需列表：图片、标题、供应/需求分类和发布时间。行点击由列表的 OnItemClickListener 处理
 */
public class GongxuAdapter extends BaseAdapter<GongxuBean> {

    public GongxuAdapter(Context context) {
        super(context);
    }

    public GongxuAdapter(Context context, ArrayList<GongxuBean> list) {
        super(context);
        if (list != null) {
            // A null list leaves the adapter empty rather than throwing.
            mDatas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_gongxu);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, GongxuBean bean, int position) {
        // The image loads with the app-wide default options from ImageLoadOption, after its URL
        // has passed through StringUtil.addPrestrIf.
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getImg_url()),
                (ImageView) holder.getView(R.id.iv_pic), ImageLoadOption.getAppDefalutOption());
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_category, bean.getCategory_name())
                .setText(R.id.tv_time, bean.getAdd_time());
    }
}
