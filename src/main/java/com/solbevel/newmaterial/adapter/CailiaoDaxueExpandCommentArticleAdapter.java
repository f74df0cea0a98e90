/*
 * Binds reply rows under one course comment in a RecyclerView adapter. Each row shows the
 * replier's avatar, name, time, formatted content and like count. A tap on the avatar opens that
 * user's profile page, while a tap anywhere else on the row posts the reply object to the default
 * RxBus for whichever page is listening.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;

import java.util.List;

/**
 * 课程评论详情里的回复列表：头像、昵称、时间、内容、点赞数。
 * 点一条回复把它发到 RxBus(页面据此改为回复这一条)，点头像打开个人主页
 */
public class CailiaoDaxueExpandCommentArticleAdapter extends RecycleBaseAdapter2<CailiaoDaxueCoursePinglun> {
    /**
     * 这些回复所属的评论
     */
    private CailiaoDaxueCoursePinglun comment;

    public CailiaoDaxueExpandCommentArticleAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the parent comment; the binding below reads from each reply item.
     */
    public void setComment(CailiaoDaxueCoursePinglun comment) {
        this.comment = comment;
    }

    @Override
    public void addData(List<CailiaoDaxueCoursePinglun> list) {
        // A null page is ignored so callers can pass a response list straight through; an empty
        // list is still handed to the base adapter.
        if (list != null) {
            super.addData(list);
        }
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_cailiao_daxue_expand_comment;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final CailiaoDaxueCoursePinglun item, int position) {
        // The user may be null; then the avatar, the name and the profile click are left untouched
        // for that row.
        final CailiaoDaxueCoursePinglunBean.User user = item.getUser();
        ImageView avatarIv = holder.getView(R.id.iv_header);
        TextView contentTv = holder.getView(R.id.tv_content);
        if (user != null) {
            // The avatar path goes through addPrestrIf before GlideUtil loads it into the header
            // image.
            GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(user.getAvatar())).into(avatarIv);
            holder.setText(R.id.tv_userName, user.getName());
            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user id is turned into a string by concatenation, and KEY_FROM_TYPE is
                    // sent as 8.
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                            .putExtra("keyId", user.getUser_id() + "")
                            .putExtra("KEY_FROM_TYPE", 8));
                }
            });
        }
        // The like count is turned into text by concatenation; for example, 12 becomes 12.
        holder.setText(R.id.tv_time, item.getAdd_time())
                .setText(R.id.tv_zanCount, item.getLike_count() + "");
        // WeiBoContentTextUtil builds the displayed text from the raw content and the target
        // TextView, rather than the content being set directly.
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(item.getContent() + "", mContext, contentTv));
        // The row-wide listener is replaced on every bind, so a recycled row posts only its
        // current reply.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回复这一条
                RxBus.getDefault().post(item);
            }
        });
    }
}
