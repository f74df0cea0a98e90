/*
 * Section adapter for a course's discussion area that shows the newest few comments, loading them
 * itself by course id. The first bind calls loadCommentList, which marks the data as requested,
 * fetches page 1 of size PAGE_SIZE and, on success, replaces the cached comments and calls
 * notifyDataSetChanged. That triggers a second bind which redraws the rows from the cache. A
 * failed request clears the mark so the next bind tries again. bindComment is a public static
 * helper that fills one comment row. It wires the avatar to the user page and the row to the
 * comment detail page, so other screens can reuse it.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CailiaoDaxueCourseCommentDetailActivity;
import com.solbevel.newmaterial.activity.GroupMemberDetailActivity;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean;
import com.solbevel.newmaterial.bean.CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.GlideUtil;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程“讨论交流”页顶部的评价区：显示最新几条评价，“查看全部”(llAllRemark)和“写评价”(tvPinglun)
 * 交给 onChildViewClickLisenter；点一条评价打开评论详情。评价由本 Adapter 自己按课程 id 加载
 */
public class CailiaoDaxueCoursePinglunBottomAdapter extends BaseDelegateAdapter<Object> {
    /**
     * 这里只显示前几条，全部评价在“查看全部”里看
     */
    private static final int PAGE_SIZE = 3;
    /**
     * Course whose comments are loaded. It is also passed to the detail page when a comment is
     * tapped.
     */
    private int courseId;
    /**
     * Latest comments from the last successful load. Each bind rebuilds the on-screen rows from
     * this list.
     */
    private ArrayList<CailiaoDaxueCoursePinglun> comments = new ArrayList<>();
    /**
     * True once a request has been sent and not failed. It stops every rebind from firing another
     * request.
     */
    private boolean hasLoad;

    public CailiaoDaxueCoursePinglunBottomAdapter(Context context, int viewType, LayoutHelper layoutHelper, int courseId) {
        super(context, viewType, layoutHelper);
        this.courseId = courseId;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_pinglun_bottom;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        // Loading starts lazily on the first bind. The list is still empty at that point, so the
        // empty view shows until the response arrives.
        if (!hasLoad) {
            loadCommentList();
        }
        // Both the "view all" and "write a comment" views receive a ChildClick wrapping the bound
        // item.
        holder.setOnClickListener(R.id.llAllRemark, new ChildClick(o));
        holder.setOnClickListener(R.id.tvPinglun, new ChildClick(o));
        // The empty hint is hidden as soon as at least one comment is cached.
        holder.setGone(R.id.emptyTv, comments.size() > 0);
        LinearLayout commentLl = holder.getView(R.id.commentLl);
        // Old rows are cleared first, so repeated binds, including the one caused by a finished
        // load, do not stack duplicate comments.
        commentLl.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final CailiaoDaxueCoursePinglun comment : comments) {
            // The row is inflated with the container's layout params but not attached yet; addView
            // below attaches it.
            View row = inflater.inflate(R.layout.item_cailiao_daxue_pinglun, commentLl, false);
            bindComment(mContext, row, comment, courseId);
            commentLl.addView(row);
        }
    }

    /**
     * 一条评价(item_cailiao_daxue_pinglun)：头像进用户页，点整行进评论详情。全部评价页也用它
     */
    public static void bindComment(final Context mContext, View row, final CailiaoDaxueCoursePinglun comment, final int courseId) {
        // With no user, the avatar, name and avatar click are left as the freshly inflated layout
        // has them.
        final CailiaoDaxueCoursePinglunBean.User user = comment.getUser();
        ImageView avatarIv = row.findViewById(R.id.avatarIv);
        TextView contentTv = row.findViewById(R.id.contentTv);
        if (user != null) {
            GlideUtil.loadAvatar(mContext, StringUtil.addPrestrIf(user.getAvatar())).into(avatarIv);
            ((TextView) row.findViewById(R.id.nameTv)).setText(user.getName());
            avatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                            .putExtra("keyId", user.getUser_id() + "")
                            .putExtra("KEY_FROM_TYPE", 8));
                }
            });
        }
        ((TextView) row.findViewById(R.id.timeTv)).setText(comment.getAdd_time());
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(comment.getContent() + "", mContext, contentTv));
        ((TextView) row.findViewById(R.id.zanTv)).setText(comment.getLike_count() + "");
        // The reply count is the size of the child comment list, with null counted as 0. Three
        // replies show "3条回复"; with none, the label is hidden.
        int replyCount = comment.getChild_comment_list() == null ? 0 : comment.getChild_comment_list().size();
        TextView replyTv = row.findViewById(R.id.replyTv);
        replyTv.setVisibility(replyCount > 0 ? View.VISIBLE : View.GONE);
        replyTv.setText(replyCount + "条回复");
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page receives the course id as a String and the whole comment object
                // under keyBean.
                mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseCommentDetailActivity.class)
                        .putExtra("keyId", courseId + "")
                        .putExtra("keyBean", comment));
            }
        });
    }

    /**
     * 重新加载本课程最新的评价(发表或回复评价后调用)
     */
    public void loadCommentList() {
        // Set before the request goes out, so binds that happen while it is in flight do not send
        // a second one.
        hasLoad = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", courseId);
        params.put("pageindex", 1);
        // Only the first PAGE_SIZE comments of page 1 are requested, so at most 3 rows appear
        // here.
        params.put("pagesize", PAGE_SIZE);
        RequestJavaBean<BaseResult<CailiaoDaxueCoursePinglunBean>> request = new RequestJavaBean<>(UrlConstants.CAILIAO_DAXUE_COMMENT_LIST, RequestMethod.POST,
                new TypeToken<BaseResult<CailiaoDaxueCoursePinglunBean>>() {
                }.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<CailiaoDaxueCoursePinglunBean>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<CailiaoDaxueCoursePinglunBean>> response) {
                BaseResult<CailiaoDaxueCoursePinglunBean> result = response.get();
                // A non-1 status keeps the previous comments and leaves hasLoad true, so no retry
                // happens until loadCommentList is called again.
                if (result.getStatus() == 1) {
                    comments.clear();
                    // A missing payload or comment list leaves the cache empty after the clear,
                    // which shows the empty hint.
                    if (result.getDs() != null && result.getDs().getComment_list() != null) {
                        comments.addAll(result.getDs().getComment_list());
                    }
                    // Triggers the rebind that draws the new rows. That bind does not reload,
                    // because hasLoad is still true.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<CailiaoDaxueCoursePinglunBean>> response) {
                // Clearing the flag lets the next bind send the request again.
                hasLoad = false;

            }
        }, true, false);
    }
}
