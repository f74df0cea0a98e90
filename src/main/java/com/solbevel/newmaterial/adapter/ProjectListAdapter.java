/*
 * Fills ListView rows of recommended projects with an image, a title and a coloured status label.
 * onBindViewHolder hands the status view to setStatusTv. setStatusTv picks the text and background
 * colour from the numeric status and lets a name from the server replace the text.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.Project;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 推荐项目列表(ListView)：配图、项目名和融资状态标签。点击由页面处理(需登录)
 */
public class ProjectListAdapter extends BaseAdapter<Project> {

    public ProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_project_list_adapter);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Project project, int position) {
        holder.setImage(R.id.iv_pic, StringUtil.addPrestrIf(project.getImg_url()))
                .setText(R.id.tv_title, project.getTitle());
        setStatusTv(project, (TextView) holder.getView(R.id.tv_status));
    }

    /**
     * 融资状态：1 成功项目，2 正在融资(橙)，3 预热项目(红)，4 过往项目；服务器给了状态名时用它的
     */
    private void setStatusTv(Project project, TextView tv) {
        // Starts from the default frame text colour, so statuses 1 and 4 and any unlisted value
        // keep it as the background.
        int color = mContext.getResources().getColor(R.color.app_frame_textcolor);
        String str = "";
        switch (project.getRongzi_status()) {
            case 1:
                str = "成功项目";
                break;
            case 2:
                str = "正在融资";
                color = 0xfff99c00;
                break;
            case 3:
                str = "预热项目";
                color = 0xffd4316b;
                break;
            case 4:
                str = "过往项目";
                break;
        }
        // The name replaces only the text, not the colour, e.g. status 2 with a name shows that
        // name on the orange background.
        if (!StringUtil.isEmpty(project.getRongzi_status_name())) {
            str = project.getRongzi_status_name();
        }
        // An unlisted status with no name gives empty text and hides the label. Because rows are
        // reused, the label is made visible again for the next item that has text.
        tv.setVisibility(StringUtil.isEmpty(str) ? View.GONE : View.VISIBLE);
        tv.setBackgroundColor(color);
        tv.setText(str);
    }
}
