/*
 * Binds a block that lists the course's attachment files by name and size. The bound item itself
 * is ignored; the files come from the detail bean handed in through setDetailBean, and each bind
 * rebuilds the rows inside fileLl from scratch.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.CailiaoDaxueCourseDetailBean;
import com.solbevel.newmaterial.bean.FileBean;

import java.util.List;

/**
 * 课程资料列表：列出课程附件的文件名和大小，没有附件时显示“暂无课程资料”。下载由资料标题处进入
 */
public class CailiaoDaxueCourseXuanjiZiliaoAdapter extends BaseDelegateAdapter<Object> {
    /**
     * Source of the attachment list; it is null until setDetailBean is called, which the binding
     * treats as no files.
     */
    private CailiaoDaxueCourseDetailBean detailBean;

    public CailiaoDaxueCourseXuanjiZiliaoAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, viewType, layoutHelper);
    }

    public void setDetailBean(CailiaoDaxueCourseDetailBean detailBean) {
        this.detailBean = detailBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_ziliao;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // A missing detail bean, a null list and an empty list all count as empty.
        List<FileBean> files = detailBean == null ? null : detailBean.getAttach_list();
        boolean empty = files == null || files.isEmpty();
        // emptyTv is shown only in the empty case and hidden once there are files.
        holder.setGone(R.id.emptyTv, !empty);
        LinearLayout fileLl = holder.getView(R.id.fileLl);
        // Old rows are removed first so that a rebound or recycled holder does not show duplicated
        // files.
        fileLl.removeAllViews();
        if (empty) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (FileBean file : files) {
            // Inflated against fileLl so its layout params apply, but attached only by the addView
            // call below.
            View row = inflater.inflate(R.layout.item_cailiao_daxue_ziliao_file, fileLl, false);
            String ext = file.getFile_ext() == null ? "" : file.getFile_ext();
            String name = file.getFile_name() == null ? "" : file.getFile_name();
            // Appends the extension only when the name lacks it, adding a dot if needed: name
            // notes with ext pdf becomes notes.pdf, while notes.pdf with ext .pdf stays unchanged.
            if (!ext.isEmpty() && !name.endsWith(ext)) {
                name = name + (ext.startsWith(".") ? "" : ".") + ext;
            }
            ((TextView) row.findViewById(R.id.fileNameTv)).setText(name);
            ((TextView) row.findViewById(R.id.fileSizeTv)).setText(formatSize(file.getFile_size()));
            fileLl.addView(row);
        }
    }

    /**
     * Zero or negative sizes print nothing; below 1024 prints whole bytes, below 1024*1024
     * kilobytes, and above that megabytes, with one decimal: 500 gives 500B, 1536 gives 1.5K,
     * 3145728 gives 3.0M.
     */
    private static String formatSize(long size) {
        if (size <= 0) {
            return "";
        }
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format("%.1fK", size / 1024f);
        }
        return String.format("%.1fM", size / 1024f / 1024f);
    }
}
