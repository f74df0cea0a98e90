/*
 * Fills ListView rows of experts from the base adapter's data with the avatar, name, position and
 * employer.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.Professor;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 推荐专家列表(ListView)：头像、姓名、职位和单位。点击由页面处理
 */
public class ProfessorAdapter extends BaseAdapter<Professor> {

    public ProfessorAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_professor_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Professor professor, int position) {
        // The name comes from getTitle. A null position or employer becomes an empty string, while
        // the name is passed to setText unchanged.
        holder.setImage(R.id.avatarIv, StringUtil.addPrestrIf(professor.getImg_url()))
                .setText(R.id.nameTv, professor.getTitle())
                .setText(R.id.zhiweiTv, professor.getZhiwei() == null ? "" : professor.getZhiwei())
                .setText(R.id.companyNameTv, professor.getQiye() == null ? "" : professor.getQiye());
    }
}
