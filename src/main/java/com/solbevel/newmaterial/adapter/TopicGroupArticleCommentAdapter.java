/*
 * Binds comments through RecycleBaseAdapter2, which calls onCreateLayoutItem for the single layout
 * and onBindLayoutItem for each item. Each bind sets the row, user and like-area listeners. The
 * like listener calls dianzan, which posts the toggled status to SET_ARTICLE_ZAN and, only on a
 * success status, flips the item's status and count and refreshes its row. The WeiboComment items
 * are shared state: they are changed in place and located again with indexOf after the request
 * returns.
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
 * 小组讨论帖的评论列表。
 * 点整行进入这条评论的回复页；点头像/昵称打开该用户的详情；点赞需登录，服务端成功后才改本地状态
 */
public class TopicGroupArticleCommentAdapter extends RecycleBaseAdapter2<WeiboComment> {

    public TopicGroupArticleCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_topic_group_article_comment_adapter;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final WeiboComment item, int position) {
        // The user may be null, and every use below guards it: the name becomes "", the avatar URL
        // is null, and a user tap does nothing.
        final WeiboComment.User user = item.getUser();
        ImageLoader.getInstance().displayImage(user == null ? null : user.getAvatar(),
                (ImageView) holder.getView(R.id.iv_header), ImageLoadOption.getUserIconDefaultOption());
        holder.setText(R.id.tv_userName, user == null ? "" : user.getName())
                .setText(R.id.tv_time, item.getAdd_time_show() == null ? "" : item.getAdd_time_show())
                .setText(R.id.tv_zanCount, "" + item.getThumbup_count())
                .setImage(R.id.iv_dianzan, item.getThumbup_status() == 0
                        ? R.drawable.icon_weibo_dianzan : R.drawable.icon_weibo_dianzan_ren);
        TextView contentTv = holder.getView(R.id.tv_content);
        // Null content becomes "" before WeiBoContentTextUtil builds the displayed text, which
        // also takes the TextView itself as a parameter.
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(item.getContent() == null ? "" : item.getContent(), mContext, contentTv));

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole comment is passed as "keyBean", so WeiboComment must be Serializable
                // or Parcelable for putExtra to accept it.
                mContext.startActivity(new Intent(mContext, TopicCommentActivity.class).putExtra("keyBean", item));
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
        // Login is checked at tap time; when the check fails, nothing is sent and the state stays
        // as it is.
        holder.setOnClickListenter(R.id.ll_zan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Sends the target state, not the current one: a comment with status 0 sends 1, and status
        // 1 sends 0.
        params.put("status", item.getThumbup_status() == 0 ? 1 : 0);
        RequestJavaBean<BaseResult> request = new RequestJavaBean<>(UrlConstants.SET_ARTICLE_ZAN, RequestMethod.POST, BaseResult.class);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult>() {
            @Override
            public void onSucceed(int what, Response<BaseResult> response) {
                BaseResult result = response.get();
                if (result.getStatus() == 1) {
                    // The status is flipped first, so the count step reads the new value: 0 to 1
                    // with count 5 gives 6, and 1 to 0 with count 5 gives 4.
                    item.setThumbup_status(item.getThumbup_status() == 0 ? 1 : 0);
                    item.setThumbup_count(item.getThumbup_count() + (item.getThumbup_status() == 0 ? -1 : 1));
                    // The row is found again with indexOf after the asynchronous reply. If that
                    // gives -1, only the object changes and nothing is redrawn.
                    int index = getDatas().indexOf(item);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            }

            // On failure nothing changes, so the icon and count stay as they were.
            @Override
            public void onFailed(int what, Response<BaseResult> response) {
            }
        }, true, true);
    }
}
