/*
 * Renders the recommended-projects section as one item holding a grid of projects, filled by a new
 * RecommendProjectAdapter on each bind. Tapping a project opens ProjectDetailActivity with the
 * project's id as a string extra, but only when LoginUtils.checkLogin allows it. The outer layout
 * has a white background and 10dp padding on every side except the top.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.ProjectDetailActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.Project;
import com.solbevel.newmaterial.bean.ProjectContainer;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.view.ScrollGridView;

/**
 * 首页“推荐项目”分区：一个条目里嵌两列的项目网格(RecommendProjectAdapter：项目图和融资状态)，
 * 登录后点项目打开项目详情
 */
public class HomeAdapterEleven extends BaseDelegateAdapter<ProjectContainer> {

    public HomeAdapterEleven(Context mContext, int mViewType) {
        super(mContext, mViewType);
    }

    @Override
    public int getItemViewType(ProjectContainer entity, int pos) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ProjectContainer bean, int position) {
        ScrollGridView gridView = holder.getView(R.id.gridView);
        // A fresh adapter on each bind keeps projects from an earlier container out of the grid.
        RecommendProjectAdapter adapter = new RecommendProjectAdapter(mContext);
        gridView.setAdapter(adapter);
        adapter.changeDataSource(bean.getList());
        // The listener is replaced on each bind, so it always reads from the grid's current
        // adapter.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The project comes from the grid's adapter at the tapped position, so it matches
                // what the grid shows. The cast relies on that adapter's getItem returning a
                // Project.
                Project project = (Project) parent.getAdapter().getItem(position);
                // A null project skips navigation without calling checkLogin, because of
                // short-circuit evaluation. A false result from checkLogin blocks the launch.
                if (project != null && LoginUtils.checkLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, ProjectDetailActivity.class)
                            .putExtra("id", "" + project.getId()));
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // 10dp converted to pixels pads the left, right and bottom, with the top left at 0.
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        layoutHelper.setPadding(margin, 0, margin, margin);
        return layoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_eleven;
    }
}
