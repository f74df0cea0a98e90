/*
 * Binds pages of the learning center's 我的课程 section; each YunCourseContanier becomes one
 * horizontally scrolling RecyclerView whose rows come from the private CourseAdapter. The outer
 * adapter sets the list's layout manager and spacing once per view, then builds a fresh inner
 * adapter on every bind from the container's course list. Each course row loads its cover, title
 * and progress text, and opens CailiaoDaxueCourseDetailActivity with the course id.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseDetailActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseRecyclerAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.YunCourseBean;
import com.solbevel.newmaterial.bean.YunCourseContanier;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;

/**
 * 学习中心“我的课程”：一项是一页已购课程(YunCourseContanier)，横向滑动显示封面、标题和学习进度，
 * 点一门课打开课程详情
 */
public class CailiaoDaxueMyCourseAdapter extends BaseDelegateAdapter<YunCourseContanier> {

    public CailiaoDaxueMyCourseAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    @Override
    public int getItemViewType(YunCourseContanier contanier, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_my_course;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, YunCourseContanier contanier, int position) {
        // A null or empty course list hides the inner RecyclerView instead of leaving a blank
        // strip.
        boolean empty = contanier.getList() == null || contanier.getList().isEmpty();
        holder.setGone(R.id.recyclerView, empty);
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // A recycled holder already has its layout manager and decoration; setting them again
        // would stack another decoration, and RecyclerView adds up the offsets of all decorations,
        // widening every gap by 10dp per rebind.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            final int gap = ScreenUtils.dpToPxInt(mContext, 10);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every course, the first included, gets a 10dp gap on its left; no right gap
                    // is added after the last one.
                    outRect.left = gap;
                }
            });
        }
        // A new inner adapter per bind holds only this container's courses and replaces whatever
        // the recycled view showed before.
        CourseAdapter courseAdapter = new CourseAdapter(mContext);
        if (!empty) {
            // With an empty list the adapter is still set, just with no data.
            courseAdapter.addData(contanier.getList());
        }
        recyclerView.setAdapter(courseAdapter);
    }

    /**
     * 横向课程列表中的一门课
     */
    private static class CourseAdapter extends BaseRecyclerAdapter<YunCourseBean> {

        CourseAdapter(Context context) {
            super(context);
        }

        @Override
        public int onCreateLayoutItem(int viewType) {
            return R.layout.item_cailiao_daxue_my_course_child;
        }

        @Override
        public void onBindLayoutItem(BaseViewHolder holder, final YunCourseBean bean, int position) {
            // A null progress string is shown as empty text; the cover URL goes through
            // addPrestrIf before loading.
            holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrestrIf(bean.getImg_url()))
                    .setText(R.id.titleTv, bean.getTitle())
                    .setText(R.id.progressTv, bean.getProgress_str() == null ? "" : bean.getProgress_str());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id is passed as the keyId extra.
                    mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseDetailActivity.class).putExtra("keyId", bean.getId()));
                }
            });
        }
    }
}
