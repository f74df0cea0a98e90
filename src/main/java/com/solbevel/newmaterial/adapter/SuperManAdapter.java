/*
 * Fills a ListView with job-seeker rows from a list copied into mDatas at construction. Each row
 * is bound from one SuperMan: the image path goes through StringUtil.addPrestrIf, and the major,
 * education and experience fields are joined into one line.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.SuperMan;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.List;

/**
 * 推荐人才(求职者)列表(ListView)：照片、求职意向、专业/学历/经验和更新时间。点击由页面处理
 */
public class SuperManAdapter extends BaseAdapter<SuperMan> {

    public SuperManAdapter(Context context, List<SuperMan> list) {
        super(context);
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_super_man_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, SuperMan bean, int position) {
        // A null update time is shown as "" so recycled rows never show stale text.
        holder.setImage(R.id.iv_pic, StringUtil.addPrestrIf(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_info, join(bean.getMajor(), bean.getXueli(), bean.getJingyan()))
                .setText(R.id.tv_time, bean.getUpdate_time() == null ? "" : bean.getUpdate_time());
    }

    /**
     * 非空的几项用 " | " 连起来
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        // The separator is added only before a non-blank part that follows another, so blank items
        // leave no doubled or trailing bars: ("Chemistry", null, "3 years") gives "Chemistry | 3
        // years", and all blank gives "".
        for (String part : parts) {
            if (!StringUtil.isBlank(part)) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
