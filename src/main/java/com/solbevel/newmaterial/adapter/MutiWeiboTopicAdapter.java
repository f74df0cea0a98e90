/*
 * Shows a mixed list of WeiboOrTopicBean entries in a RecyclerView. getItemViewType reads each
 * entry's type and onCreateViewHolder inflates the matching layout. onBindViewHolder sets the
 * shared group title, then hands the wrapped WeiboBean or WeiboTopicBean to bindWeibo or
 * bindTopic. Each of those also sets the row's click listener, which opens the weibo detail by id
 * or the topic detail by title.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.material.R;
import com.solbevel.newmaterial.activity.WeiboDetailActivity;
import com.solbevel.newmaterial.activity.WeiboTopicDetialActivity;
import com.solbevel.newmaterial.base.RecycleBaseAdapter;
import com.solbevel.newmaterial.base.ViewHolderRecycleBase;
import com.solbevel.newmaterial.bean.WeiboBean;
import com.solbevel.newmaterial.bean.WeiboOrTopicBean;
import com.solbevel.newmaterial.bean.WeiboTopicBean;
import com.solbevel.newmaterial.utils.ImageLoadOption;
import com.solbevel.newmaterial.utils.ScreenUtils;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.emojitextview.WeiBoContentTextUtil;

/**
 * 微博主页列表：微博(type 0)和话题(type 1)两种行，每组第一行带分组标题(getTitle 不为空时显示)。
 * 点微博打开微博详情，点话题打开话题详情
 */
public class MutiWeiboTopicAdapter extends RecycleBaseAdapter<WeiboOrTopicBean> {
    private static final int TYPE_WEIBO = 0;
    private static final int TYPE_TOPIC = 1;
    /**
     * 一条微博最多显示的缩略图数
     */
    private static final int MAX_THUMBS = 3;

    public MutiWeiboTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 is a topic; any other value, including unknown ones, is shown as a weibo.
        return mDatas.get(position).getType() == 1 ? TYPE_TOPIC : TYPE_WEIBO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TOPIC ? R.layout.item_muti_topic : R.layout.item_muti_weibo;
        return new ViewHolderRecycleBase(mInflater.inflate(layout, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolderRecycleBase holder = (ViewHolderRecycleBase) viewHolder;
        WeiboOrTopicBean bean = mDatas.get(position);
        // The group title is hidden when empty but its text is still set, so a reused row never
        // keeps an old heading.
        holder.setGone(R.id.tv_group_title, StringUtil.isEmpty(bean.getTitle()));
        holder.setText(R.id.tv_group_title, bean.getTitle());
        // The type is read from the data again and matches the layout created for this position's
        // type.
        if (getItemViewType(position) == TYPE_TOPIC) {
            bindTopic(holder, bean.getTopic());
        } else {
            bindWeibo(holder, bean.getWeibo());
        }
    }

    private void bindWeibo(ViewHolderRecycleBase holder, final WeiboBean weibo) {
        // A missing weibo returns before any weibo view or the click listener is touched.
        if (weibo == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(weibo.getAvatar()),
                (ImageView) holder.getView(R.id.iv_avatar), ImageLoadOption.getUserIconDefaultOption());
        holder.setText(R.id.tv_name, weibo.getNick_name())
                .setText(R.id.tv_time, weibo.getAdd_time_show());
        TextView contentTv = holder.getView(R.id.tv_content);
        // A null content is passed on as an empty string. WeiBoContentTextUtil builds the
        // displayed text and also receives the TextView.
        contentTv.setText(WeiBoContentTextUtil.getWeiBoContent(weibo.getContent() == null ? "" : weibo.getContent(), mContext, contentTv));

        LinearLayout imgsLl = holder.getView(R.id.ll_imgs);
        // Old thumbnails are removed first because the row may be reused. At most MAX_THUMBS are
        // shown, so 5 albums give 3 thumbnails, each 90dp square with 5dp between them. With no
        // albums the strip is hidden.
        imgsLl.removeAllViews();
        int count = weibo.getAlbums() == null ? 0 : Math.min(weibo.getAlbums().size(), MAX_THUMBS);
        imgsLl.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        int size = ScreenUtils.dpToPxInt(mContext, 90);
        int gap = ScreenUtils.dpToPxInt(mContext, 5);
        for (int i = 0; i < count; i++) {
            ImageView thumb = new ImageView(mContext);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = gap;
            }
            imgsLl.addView(thumb, params);
            ImageLoader.getInstance().displayImage(StringUtil.addPrestrIf(weibo.getAlbums().get(i).getThumb_path()), thumb,
                    ImageLoadOption.getAppDefalutOption());
        }

        // The id is sent as a string under keyId, made by joining it to an empty string.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WeiboDetailActivity.class).putExtra("keyId", "" + weibo.getId()));
            }
        });
    }

    private void bindTopic(ViewHolderRecycleBase holder, final WeiboTopicBean topic) {
        if (topic == null) {
            return;
        }
        // The stats line joins the click, post and follower counts, for example 阅读：12  贴子：3  粉丝：7.
        holder.setImage(R.id.iv_pic, StringUtil.addPrestrIf(topic.getImg_url()))
                .setText(R.id.tv_name, topic.getTitle())
                .setText(R.id.tv_someInt, "阅读：" + topic.getClick() + "  贴子：" + topic.getArticle_count() + "  粉丝：" + topic.getFollow_count());
        // The summary is hidden when empty and set either way, as with the group title.
        holder.setGone(R.id.tv_daodu, StringUtil.isEmpty(topic.getSummary()));
        holder.setText(R.id.tv_daodu, topic.getSummary());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic detail is opened by title under keyTitle, not by id.
                mContext.startActivity(new Intent(mContext, WeiboTopicDetialActivity.class).putExtra("keyTitle", topic.getTitle()));
            }
        });
    }
}
