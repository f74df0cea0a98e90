/*
 * Fills a ListView-style comment list. Each row is created through the ViewHolder helper from
 * item_cainv_comment and shows an avatar loaded through GlideUtil, the nickname, the time and the
 * comment text.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.Comment;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;

/**
 * 评选页的评论列表：头像、昵称、时间和评论内容
 */
public class CainvCommentAdapter extends BaseAdapter<Comment> {

    public CainvCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int position) {
        // Row creation is delegated to ViewHolder.get, which receives the convertView, parent,
        // position and the comment row layout.
        return ViewHolder.get(mContext, convertView, parent, position, R.layout.item_cainv_comment);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Comment comment, int position) {
        // The avatar URL goes through addPrestrIf and is loaded with loadAvatar, not the generic
        // load used for the card photos.
        GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(comment.getAvatar())).into((ImageView) holder.getView(R.id.avatarIv));
        holder.setText(R.id.nameTv, comment.getNick_name())
                .setText(R.id.timeTv, comment.getAdd_time())
                .setText(R.id.contentTv, comment.getContent());
    }
}
