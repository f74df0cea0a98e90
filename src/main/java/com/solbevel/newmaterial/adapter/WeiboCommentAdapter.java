/*
 * Binds a post's comments through RecycleBaseAdapter2 with two view types. A placeholder, detected
 * by a null user and id 0, gets the empty layout and no binding; every other item gets the full
 * comment row. mWeiboId, set through setmWeiboId, travels with the comment to the reply page.
 * Likes go through dianzan, which posts the toggled status and, only on a success status, flips
 * the local status and count and refreshes the row found again by indexOf.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.activity.TopicCommentActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter2;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.WeiboComment;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 一条微博的评论列表。页面在没有评论时放入一个空的 WeiboComment，显示为 "暂无评论" 行。
 * 点整行进入这条评论的回复页(附带所属微博 id)；点头像/昵称打开用户详情；点赞需登录
 */
public class WeiboCommentAdapter extends RecycleBaseAdapter2<WeiboComment> {
    private static final int TYPE_COMMENT = 0;
    /**
     * Both ids are used by getItemViewType and onCreateLayoutItem, so they must stay distinct.
     */
    private static final int TYPE_EMPTY = 1;

    /**
     * 评论所属的微博 id
     */
    private String mWeiboId;

    public WeiboCommentAdapter(Context context) {
        super(context);
    }

    public void setmWeiboId(String weiboId) {
        // Read only when a row is tapped; if it was never set, the reply page receives null under
        // "keyId".
        this.mWeiboId = weiboId;
    }

    @Override
    public int getItemViewType(int position) {
        WeiboComment item = getDatas().get(position);
        // Both conditions are needed: an item with id 0 but a user, or with a null user but a
        // non-zero id, is still bound as a comment.
        return item.getUser() == null && item.getId() == 0 ? TYPE_EMPTY : TYPE_COMMENT;
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return viewType == TYPE_EMPTY ? R.layout.item_weibo_comment_adapter_empty : R.layout.item_weibo_comment_adapter;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final WeiboComment item, int position) {
        // The placeholder row shows only its layout, so none of the comment fields below are
        // bound.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        // Guarded everywhere below: a null user gives an empty name, a null avatar URL and a tap
        // that does nothing.
        final WeiboComment.User user = item.getUser();
        ImageLoader.getInstance().displayImage(user == null ? null : user.getAvatar(),
                (ImageView) holder.getView(R.id.iv_header), ImageLoadOption.getUserIconDefaultOption());
        holder.setText(R.id.tv_userName, user == null ? "" : user.getName())
                .setText(R.id.tv_time, item.getAdd_time_show() == null ? "" : item.getAdd_time_show())
                .setText(R.id.tv_zanCount, "" + item.getThumbup_count())
                .setImage(R.id.iv_dianzan, item.getThumbup_status() == 0
                        ? R.drawable.icon_weibo_dianzan : R.drawable.icon_weibo_dianzan_ren);
        TextView contentTv = holder.getView(R.id.tv_content);
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(item.getContent() == null ? "" : item.getContent(), mContext, contentTv));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment goes under "keyBean" and the post id under "keyId"; the comment
                // object must be Serializable or Parcelable for putExtra.
                mContext.startActivity(new Intent(mContext, TopicCommentActivity.class)
                        .putExtra("keyBean", item)
                        .putExtra("keyId", mWeiboId));
            }
        });
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                            .putExtra("keyId", user.getId())
                            .putExtra("KEY_FROM_TYPE", 8));
                }
            }
        };
        holder.setOnClickListenter(R.id.iv_header, userClick);
        holder.setOnClickListenter(R.id.tv_userName, userClick);
        holder.setOnClickListenter(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkLogin passes at tap time.
                if (LoginUtils.checkLogin(mContext)) {
                    dianzan(item);
                }
            }
        });
    }

    /**
     * 点赞/取消点赞：发送切换后的状态，成功后改本地状态和数量并刷新这一行
     */
    private void dianzan(final WeiboComment item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        // Sends the target state: status 0 sends 1, and any other value sends 0.
        params.put("status", item.getThumbup_status() == 0 ? 1 : 0);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SET_ARTICLE_ZAN, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    // The flip happens before the count update, so status 0 with 7 likes becomes 1
                    // with 8, and status 1 with 7 becomes 0 with 6.
                    item.setThumbup_status(item.getThumbup_status() == 0 ? 1 : 0);
                    item.setThumbup_count(item.getThumbup_count() + (item.getThumbup_status() == 0 ? -1 : 1));
                    // The row is found again after the asynchronous reply; if indexOf gives -1,
                    // only the object changes and nothing is redrawn.
                    int index = getDatas().indexOf(item);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            }

            // On failure the row keeps its old status and count.
            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }
}
