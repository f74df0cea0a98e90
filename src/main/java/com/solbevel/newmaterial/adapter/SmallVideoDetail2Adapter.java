/*
 * Pages short videos for a vertical ViewPager, building each page from one bean and reusing page
 * views. instantiateItem takes a detached view from mViewPool or inflates a new one. It binds the
 * view and records the position and bean in the ViewHolder stored as the view's tag. destroyItem
 * detaches the view and returns it to the pool. getItemPosition looks each page's bean up in the
 * list again, so pages follow their video after insertions and are dropped when it is gone.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.online.material.R;
import com.solbevel.newmaterial.bean.SmallVideoDetailBean;
import com.solbevel.newmaterial.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 小视频上下翻页的页面：每页是发布人、标题、播放数和右侧的点赞/评论/收藏/分享，挂了商品的显示商品入口。
 * 播放器只有一个，由页面按 ViewHolder.mPosition 找到当前页后放进 mPlayerContainer；
 * 各按钮的点击和计数由页面在开始播放时设置。页面视图放在池里复用，ViewHolder 存在视图的 tag 上
 */
public class SmallVideoDetail2Adapter extends PagerAdapter {

    /**
     * This is the caller's list itself, so the host changes it and then notifies this adapter.
     * getCount treats null as zero pages.
     */
    private List<SmallVideoDetailBean> mVideoList;
    /**
     * 移出 ViewPager 的页面视图，下次 instantiateItem 优先复用
     */
    private List<View> mViewPool = new ArrayList<>();

    public SmallVideoDetail2Adapter(List<SmallVideoDetailBean> videoList) {
        this.mVideoList = videoList;
    }

    @Override
    public int getCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are identified by their root view, which is the object instantiateItem returns.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View view = null;
        // Only a pooled view that has no parent is taken, so a view still attached to the pager is
        // not bound for a second page.
        for (View pooled : mViewPool) {
            if (pooled.getParent() == null) {
                view = pooled;
                break;
            }
        }
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_small_video_detail2_adapter, container, false);
            viewHolder = new ViewHolder(view);
        } else {
            // The view leaves the pool while in use and destroyItem puts it back, so a view is
            // either in the pool or in the pager.
            mViewPool.remove(view);
            // The tag was set by the ViewHolder constructor when this view was first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }
        SmallVideoDetailBean bean = mVideoList.get(position);
        // Position and bean are reset on every bind because a reused view still carries another
        // page's values.
        viewHolder.mPosition = position;
        viewHolder.mBean = bean;
        bind(context, viewHolder, bean);
        // The view is added here and returned as the page key that isViewFromObject compares.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pooled view keeps its holder and old content until the next instantiateItem binds it
        // again.
        View itemView = (View) object;
        container.removeView(itemView);
        mViewPool.add(itemView);
    }

    /**
     * 页面在列表前面插入视频后，已有页面按它的视频在列表中的新位置挪动，而不是重建
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        ViewHolder viewHolder = (ViewHolder) ((View) object).getTag();
        // indexOf finds the bean through its equals method. For example, after two videos are
        // inserted at the front, the page that held index 0 now reports 2 and keeps its view.
        int index = mVideoList.indexOf(viewHolder.mBean);
        if (index < 0) {
            return POSITION_NONE;
        }
        // Updating mPosition here keeps the host's position-based lookup of the current page
        // correct after the shift.
        viewHolder.mPosition = index;
        return index;
    }

    private void bind(Context context, ViewHolder holder, SmallVideoDetailBean bean) {
        holder.tvTitle.setText(bean.getTitle() == null ? "" : bean.getTitle());
        // A null name shows as empty text; otherwise the name gets an "@" in front.
        holder.tvName.setText(bean.getName() == null ? "" : "@" + bean.getName());
        // Location and time are joined with two spaces only when both are present. Either one
        // alone is shown without a separator, and neither gives empty text.
        StringBuilder info = new StringBuilder();
        if (!StringUtil.isEmpty(bean.getLocation())) {
            info.append(bean.getLocation());
        }
        if (!StringUtil.isEmpty(bean.getAdd_time_str())) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(bean.getAdd_time_str());
        }
        holder.tvInfo.setText(info);
        // If the avatar fails to load, default_avatar is shown instead.
        Glide.with(context).load(StringUtil.addPrestrIf(bean.getAvatar()))
                .apply(RequestOptions.errorOf(R.drawable.default_avatar)).into(holder.ivAvatar);

        holder.tvDianzan.setText("点赞 " + bean.getThumbup_count());
        // Status 1 selects the highlighted icon and any other value shows the default icon. Counts
        // appear after their label exactly as given.
        setTopDrawable(context, holder.tvDianzan, bean.getThumbup_status() == 1 ? R.drawable.icon_zan_sel : R.drawable.icon_zan_default);
        holder.tvPinglun.setText("评论 " + bean.getComment_count());
        holder.tvShoucang.setText("收藏 " + bean.getFavourite_count());
        setTopDrawable(context, holder.tvShoucang, bean.getFavourite_status() == 1 ? R.drawable.icon_collect_sel : R.drawable.icon_save_default);
        holder.tvPlayCount.setText(bean.getPlay_count() + "次播放");
        // 挂了商品(goods_id 不为0)才显示商品入口
        holder.tvGoods.setVisibility(bean.getGoods_id() != 0 ? View.VISIBLE : View.GONE);
        // 复用的页面可能还是暂停的样子，回到初始状态
        holder.mTikTokView.onPlayStateChanged(VideoView.STATE_IDLE);
    }

    private static void setTopDrawable(Context context, TextView tv, int resId) {
        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // minimum width and height.
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Holds the views of one page, each looked up once at inflation, plus the position and bean
     * the page currently shows. The constructor stores the holder as the view's tag, and the
     * adapter reads it back from there.
     */
    public static class ViewHolder {
        /**
         * 这一页在视频列表中的位置
         */
        public int mPosition;
        public TikTokView mTikTokView;
        /**
         * The frame into which the host puts the single player; this adapter only looks it up.
         */
        public FrameLayout mPlayerContainer;
        public TextView tvTitle;
        public TextView tvName;
        public TextView tvInfo;
        public ImageView ivAvatar;
        public TextView tvDianzan;
        public TextView tvPinglun;
        public TextView tvShoucang;
        /**
         * Only looked up here; the host sets its text and click.
         */
        public TextView tvShare;
        public TextView tvGoods;
        public TextView tvPlayCount;
        /**
         * Package-private. instantiateItem sets it, and getItemPosition reads it to find the
         * page's current index.
         */
        SmallVideoDetailBean mBean;

        ViewHolder(View itemView) {
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mPlayerContainer = itemView.findViewById(R.id.container);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInfo = itemView.findViewById(R.id.tv_info);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvDianzan = itemView.findViewById(R.id.tv_dianzan);
            tvPinglun = itemView.findViewById(R.id.tv_pinglun);
            tvShoucang = itemView.findViewById(R.id.tv_shoucang);
            tvShare = itemView.findViewById(R.id.tv_share);
            tvGoods = itemView.findViewById(R.id.tv_goods);
            tvPlayCount = itemView.findViewById(R.id.tv_play_count);
            itemView.setTag(this);
        }
    }

    /**
     * 每页的播放控制层：点击切换播放/暂停，暂停时显示播放图标
     */
    public static class TikTokView extends FrameLayout implements IControlComponent {
        /**
         * A centered child created in code that stays hidden until a paused state is reported.
         */
        private ImageView mPlayBtn;
        /**
         * Set by attach. Until then, taps on this view do nothing.
         */
        private ControlWrapper mControlWrapper;

        public TikTokView(Context context) {
            // Delegates so that both constructors build the same child and click handler.
            this(context, null);
        }

        public TikTokView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mPlayBtn = new ImageView(context);
            mPlayBtn.setImageResource(android.R.drawable.ic_media_play);
            mPlayBtn.setVisibility(GONE);
            addView(mPlayBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mControlWrapper != null) {
                        // Asks the player to switch between playing and paused.
                        mControlWrapper.togglePlay();
                    }
                }
            });
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper) {
            mControlWrapper = controlWrapper;
        }

        @Override
        public View getView() {
            // Returns this view itself as the component that the control layer adds.
            return this;
        }

        /**
         * Visibility, player state, progress and lock changes are ignored; only play state changes
         * affect this view.
         */
        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Only STATE_PAUSED shows the icon. Every other state hides it, including the idle
            // state that bind sets on a reused page.
            mPlayBtn.setVisibility(playState == VideoView.STATE_PAUSED ? VISIBLE : GONE);
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void setProgress(int duration, int position) {
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {
        }
    }
}
