/*
 * Keeps the publish page's picked images as AlbumFile items and sorts them by path into three
 * kinds: an empty path for the add cell, a path starting with http for remote images, and any
 * other path for local ones. The getters filter mDatas by kind. The two notify methods rebuild
 * mDatas from the remote images plus a new selection and refresh the grid.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.utils.StringUtil;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页的选图网格。路径为空的一项是“添加”格子；http 开头的是已在服务器上的图片(remote)，
 * 其余是从相册选的本地图片(local)，提交前需要上传。
 * 重新选图后调用 notifyRemoteFile/notifyRemoteFileWithAdd：保留 remote 图片，本地图片换成这次选的结果
 */
public class ImageSelectAdapter extends BaseAdapterForImgSelect<AlbumFile> {

    public ImageSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image_select;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AlbumFile file, int position) {
        ImageView imageIv = holder.getView(R.id.imageIv);
        // Glide's clear cancels any load still aimed at this reused view before the add icon is
        // set, so an older image cannot replace it.
        if (StringUtil.isEmpty(file.getPath())) {
            Glide.with(mContext).clear(imageIv);
            imageIv.setImageResource(R.drawable.bg_add);
        } else {
            Glide.with(mContext).load(file.getPath()).into(imageIv);
        }
    }

    /**
     * The prefix test also matches https. An empty path is neither remote nor local, so the add
     * cell is left out of both lists.
     */
    private static boolean isRemote(AlbumFile file) {
        return !StringUtil.isEmpty(file.getPath()) && file.getPath().startsWith("http");
    }

    private static boolean isLocal(AlbumFile file) {
        return !StringUtil.isEmpty(file.getPath()) && !file.getPath().startsWith("http");
    }

    /**
     * 已在服务器上的图片
     */
    public ArrayList<AlbumFile> getRemoteFile() {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (AlbumFile file : mDatas) {
            if (isRemote(file)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * 从相册选的本地图片(再次打开相册时作为已选中项)
     */
    public ArrayList<AlbumFile> getLocalFile() {
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (AlbumFile file : mDatas) {
            if (isLocal(file)) {
                files.add(file);
            }
        }
        return files;
    }

    /**
     * 需要上传的本地图片路径
     */
    public ArrayList<String> getLocalFilePath() {
        ArrayList<String> paths = new ArrayList<>();
        // This builds on getLocalFile, so the paths keep the grid order.
        for (AlbumFile file : getLocalFile()) {
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * 选满了：remote 图片 + 这次选的图片，不再显示“添加”格子
     */
    public void notifyRemoteFile(List<AlbumFile> selected) {
        // Remote images go first, then the selection. With [A(remote), B(local), add] and a
        // selection of [C, D], the grid becomes [A, C, D]; B stays only if the selection contains
        // it.
        ArrayList<AlbumFile> files = getRemoteFile();
        if (selected != null) {
            files.addAll(selected);
        }
        mDatas.clear();
        mDatas.addAll(files);
        notifyDataSetChanged();
    }

    /**
     * 没选满：remote 图片 + 这次选的图片 + 末尾的“添加”格子
     */
    public void notifyRemoteFileWithAdd(List<AlbumFile> selected) {
        ArrayList<AlbumFile> files = getRemoteFile();
        if (selected != null) {
            files.addAll(selected);
        }
        // The add cell is a new AlbumFile with an empty path, appended after everything else so it
        // sits at the end.
        AlbumFile add = new AlbumFile();
        add.setPath("");
        files.add(add);
        mDatas.clear();
        mDatas.addAll(files);
        notifyDataSetChanged();
    }
}
