/*
 * Binds replies to a comment in a RecyclerView. Each row shows the user's avatar, name, post time,
 * emoji-rendered content, an author badge and a like counter. A row click publishes the reply
 * object on RxBus, an avatar or name click opens the member detail screen, and the like button
 * sends a toggle request whose success updates the item in place. mComment is read at bind time to
 * decide the author badge, so setComment triggers a full rebind.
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
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 评论的回复列表。
 * 点整行：把这条回复发到 RxBus，评论页收到后把它设为回复对象；
 * 点头像/昵称：打开该用户的详情页；点赞：登录后切换点赞状态。
 * setComment 传入的主评论用来标出主评论作者自己的回复
 */
public class CommentArticleAdapter extends RecycleBaseAdapter2<WeiboComment> {
    /**
     * 主评论
     */
    private WeiboComment mComment;

    public CommentArticleAdapter(Context context) {
        super(context);
    }

    /**
     * Refreshes everything, because every row's author badge depends on this comment.
     */
    public void setComment(WeiboComment comment) {
        mComment = comment;
        notifyDataSetChanged();
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_comment_article;
    }

    @Override
    public void onBindLayoutItem(final ViewHolderRecycleBase holder, final WeiboComment item, int position) {
        // user can be null. Each use below checks it and falls back to a null avatar URL, an empty
        // name, no badge and no navigation.
        final WeiboComment.User user = item.getUser();
        // A null user passes a null URL to the loader together with the default user-icon options.
        ImageLoader.getInstance().displayImage(user == null ? null : user.getAvatar(),
                (ImageView) holder.getView(R.id.iv_header), ImageLoadOption.getUserIconDefaultOption());
        holder.setText(R.id.tv_userName, user == null ? "" : user.getName())
                .setText(R.id.tv_time, item.getAdd_time_show());
        TextView contentTv = holder.getView(R.id.tv_content);
        // Null content becomes an empty string before emoji parsing. The TextView itself is passed
        // in as well as the text.
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(item.getContent() == null ? "" : item.getContent(), mContext, contentTv));
        // 主评论作者的回复标上“作者”
        boolean isAuthor = mComment != null && mComment.getUser() != null && user != null
                && mComment.getUser().getId() != null && mComment.getUser().getId().equals(user.getId());
        // The badge shows only when the reply's user id equals the main comment's user id. Any
        // missing piece, such as no main comment, no user on either side or a null id, hides it.
        holder.setGone(R.id.tv_author, !isAuthor);
        // The icon and count come from the item's current fields. After a successful toggle,
        // notifyItemChanged rebinds the row and shows the new state.
        bindZan(holder, item);

        // The whole row publishes the reply object on RxBus's default instance; what happens next
        // is decided by the subscribers.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论页订阅了 WeiboComment，收到后改为回复这条
                RxBus.getDefault().post(item);
            }
        });
        View.OnClickListener userClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user there is no id to open, so the click does nothing.
                if (user != null) {
                    // Opens the member detail screen with the user's id as keyId and 8 as
                    // KEY_FROM_TYPE.
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                            .putExtra("keyId", user.getId())
                            .putExtra("KEY_FROM_TYPE", 8));
                }
            }
        };
        // The avatar and the name share one listener, so both open the same screen.
        holder.setOnClickListenter(R.id.iv_header, userClick);
        holder.setOnClickListenter(R.id.tv_userName, userClick);
        holder.setOnClickListenter(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when LoginUtils.checkLogin returns true.
                if (LoginUtils.checkLogin(mContext)) {
                    dianzan(item);
                }
            }
        });
    }

    private void bindZan(ViewHolderRecycleBase holder, WeiboComment item) {
        // The empty-string prefix turns the numeric count into text, so 12 becomes "12".
        holder.setText(R.id.tv_zanCount, "" + item.getThumbup_count());
        // Status 0 means not liked and shows the plain icon; any other value shows the liked icon.
        holder.setImage(R.id.iv_dianzan, item.getThumbup_status() == 0
                ? R.drawable.icon_weibo_dianzan : R.drawable.icon_weibo_dianzan_ren);
    }

    /**
     * 点赞/取消点赞：服务端成功后才改本地状态和数量
     */
    private void dianzan(final WeiboComment item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", item.getId());
        // Requests the opposite of the current state: 0 asks for 1, and any other value asks for
        // 0.
        params.put("status", item.getThumbup_status() == 0 ? 1 : 0);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SET_ARTICLE_ZAN, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                // Local state changes only after the server answers with status 1. The like status
                // is flipped first, and the count is then adjusted using the new status. For
                // example, status 0 with count 4 becomes status 1 with count 5, and status 1 with
                // count 5 becomes status 0 with count 4.
                if (result.getStatus() == 1) {
                    item.setThumbup_status(item.getThumbup_status() == 0 ? 1 : 0);
                    item.setThumbup_count(item.getThumbup_count() + (item.getThumbup_status() == 0 ? -1 : 1));
                    // The item is looked up again instead of reusing the bound position, because
                    // the list may have changed while the request was in flight. An index of -1
                    // means the item is gone, and no row is refreshed.
                    int index = getDatas().indexOf(item);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            }

            // A failure leaves the item untouched, so the icon and count keep the old state.
            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }
}
