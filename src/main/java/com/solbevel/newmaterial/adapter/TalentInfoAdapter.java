/*
 * Fills a ListView with job postings copied from the given list. Each row sets title, salary,
 * company and time with null mapped to "", joins region, experience and education into one line,
 * and picks the status badge by whether status equals 1.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.TalentInfo;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.List;

/**
 * 招聘职位列表(ListView)：职位、薪资、企业、地区/经验/学历、急聘标记和更新时间。点击由页面处理
 */
public class TalentInfoAdapter extends BaseAdapter<TalentInfo> {

    public TalentInfoAdapter(Context context, List<TalentInfo> list) {
        super(context);
        // A null list leaves the adapter empty.
        if (list != null) {
            mDatas.addAll(list);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_talent_info_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, TalentInfo info, int position) {
        holder.setText(R.id.tv_title, info.getTitle())
                .setText(R.id.tv_salary, info.getSalary() == null ? "" : info.getSalary())
                .setText(R.id.tv_qiye, info.getQiye() == null ? "" : info.getQiye())
                .setText(R.id.tv_info, join(info.getDiqu(), info.getJingyan(), info.getXueli()))
                .setText(R.id.tv_time, info.getUpdate_time() == null ? "" : info.getUpdate_time());
        // status 1 急聘，0 长期招聘
        holder.setText(R.id.tv_status, info.getStatus() == 1 ? "急聘" : "长期招聘");
        // Text and background both test status == 1, so any value other than 1, not just 0, gets
        // the long-term label and the second color.
        holder.getView(R.id.tv_status).setBackgroundColor(info.getStatus() == 1 ? 0xffe9413f : 0xff1e6fd9);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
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
