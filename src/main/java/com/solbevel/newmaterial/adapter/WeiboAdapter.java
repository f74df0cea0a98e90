/*
 * Binds post rows in a RecyclerView: avatar, name, time and emoji-processed content come from the
 * WeiboBean at the position, then bindAlbums rebuilds the image grid. Row taps open
 * WeiboDetailActivity with the post id, and each image tap opens ImageDetailsActivity with the
 * full album list and that image's index.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.WeiboDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.WeiboBean;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;
import com.solbevel.newmaterial.view.imgpreview.ImageDetailsActivity;

import java.util.ArrayList;

/**
 * 微博列表：发布人头像、昵称、时间、正文和最多九张配图(三列)。
 * 点整条进入微博详情，点配图进入大图浏览
 */
public class WeiboAdapter extends RecycleBaseAdapter<WeiboBean> {
    /**
     * Caps the image views per row. Extra album entries get no thumbnail but are still included in
     * the list passed to the viewer.
     */
    private static final int MAX_IMG = 9;
    private static final int IMG_COLUMNS = 3;

    public WeiboAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_weibo_adapter, parent, false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        final WeiboBean bean = getDatas().get(position);
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(bean.getAvatar()),
                (ImageView) mHolder.getView(R.id.iv_avatar), ImageLoadOption.getUserIconDefaultOption());
        // A null name or time becomes "" so recycled rows never keep another post's text.
        mHolder.setText(R.id.tv_name, bean.getNick_name() == null ? "" : bean.getNick_name())
                .setText(R.id.tv_time, bean.getAdd_time_show() == null ? "" : bean.getAdd_time_show());
        TextView contentTv = mHolder.getView(R.id.tv_content);
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(bean.getContent() == null ? "" : bean.getContent(), mContext, contentTv));

        bindAlbums((GridLayout) mHolder.getView(R.id.imgGrid), bean.getAlbums());

        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WeiboDetailActivity.class).putExtra("keyId", bean.getId()));
            }
        });
    }

    /**
     * 复用的行先清掉旧图片；每张图按屏宽三等分成正方形，点击带上整组图片和位置进入大图浏览
     */
    private void bindAlbums(GridLayout grid, final ArrayList<WeiboBean.WeiboAlbum> albums) {
        // Rows are reused, so without clearing first the new images would be appended after the
        // old ones.
        grid.removeAllViews();
        // Null or empty albums hide the grid entirely and return before any size work.
        if (albums == null || albums.isEmpty()) {
            grid.setVisibility(View.GONE);
            return;
        }
        grid.setVisibility(View.VISIBLE);
        int gap = ScreenUtils.dpToPxInt(mContext, 4);
        // Takes the screen width minus 30dp and one gap per column, then splits it three ways. For
        // example, 1080px at density 3 gives a gap of 12, so each side is (1080 - 90 - 36) / 3 =
        // 318px.
        int size = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 30) - gap * IMG_COLUMNS) / IMG_COLUMNS;
        int count = Math.min(albums.size(), MAX_IMG);
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // Only right and bottom margins are set, equal to the gap counted once per column in
            // the size formula.
            params.setMargins(0, 0, gap, gap);
            grid.addView(iv, params);
            ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(albums.get(i).getThumb_path()), iv,
                    ImageLoadOption.getAppDefalutOption());
            // A final copy of the loop index is needed for the anonymous listener, so each view
            // keeps its own position.
            final int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ImageDetailsActivity.class)
                            .putExtra("keyImgList", albums)
                            .putExtra("keyPosition", index));
                }
            });
        }
    }
}
