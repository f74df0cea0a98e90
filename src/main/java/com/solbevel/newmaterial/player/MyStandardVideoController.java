/*
 * Builds a gesture video controller entirely in code from two control components. One is a cover
 * with a start button, spinner and message; the other is a bottom bar with play/pause, elapsed
 * time, seek bar, total time and a full-screen toggle. getPrepareView returns null until
 * addDefaultControlComponent has run. Each component gets a ControlWrapper through attach, reacts
 * to play-state, player-state, visibility and progress callbacks, and drives playback back through
 * that wrapper. While the seek bar is being dragged, progress updates are ignored, and the seek
 * happens on release.
 */
package com.solbevel.newmaterial.player;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 点播控制器：封面+开始按钮(PrepareView)、底部播放/进度/全屏栏，支持手势调节亮度、音量、进度
 */
public class MyStandardVideoController extends GestureVideoController {
    /**
     * Set by addDefaultControlComponent so callers can reach the cover afterwards.
     */
    private PrepareView mPrepareView;

    public MyStandardVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // Returns no layout resource; every visible view comes from the two components built in
        // code.
        return 0;
    }

    /** title 目前不显示(调用方都传空)；isLive 为 true 时不显示进度 */
    public void addDefaultControlComponent(String title, boolean isLive) {
        // Each call creates a fresh cover and replaces the reference returned by getPrepareView.
        mPrepareView = new PrepareView(getContext());
        // The cover is added before the bar, and isLive goes to the bar so it can hide its time
        // and seek widgets.
        addControlComponent(mPrepareView, new ControlView(getContext(), isLive));
    }

    public PrepareView getPrepareView() {
        return mPrepareView;
    }

    /**
     * Shared factory for the white labels: 12 is in sp for text size but in raw pixels for the
     * side padding.
     */
    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setPadding(12, 0, 12, 0);
        return tv;
    }

    /** 播放前的封面与开始按钮；出错或播完后再次显示，点击重新开始 */
    public static class PrepareView extends FrameLayout implements IControlComponent {
        /**
         * Public so callers can load a cover image straight into it.
         */
        public final ImageView mThumb;
        private final ImageView mStartPlay;
        private final ProgressBar mLoading;
        private final TextView mMessage;
        /**
         * Null until attach; the default start action checks it before use.
         */
        private ControlWrapper mControlWrapper;

        public PrepareView(Context context) {
            super(context);
            mThumb = new ImageView(context);
            mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mStartPlay = new ImageView(context);
            mStartPlay.setImageResource(android.R.drawable.ic_media_play);
            addView(mStartPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mLoading = new ProgressBar(context);
            addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mMessage = text(context, "");
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.topMargin = PlayerUtils.dp2px(context, 56);
            addView(mMessage, lp);
            // Installs the default start action at once, so the button works even if no listener
            // is ever set.
            setOnPreparedBtnClickListener(null);
            // Applies the idle layout straight away: cover shown, start button visible, spinner
            // hidden, message empty.
            onPlayStateChanged(VideoView.STATE_IDLE);
        }

        /** 点击开始按钮时执行 listener；为 null 时直接开始播放 */
        public void setOnPreparedBtnClickListener(final OnClickListener listener) {
            mStartPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A supplied listener replaces the default start entirely; it is not chained
                    // with it.
                    if (listener != null) listener.onClick(v);
                    else if (mControlWrapper != null) mControlWrapper.start();
                }
            });
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper) {
            mControlWrapper = controlWrapper;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Idle and aborted starts mean nothing has played yet, while error and completion
            // offer a restart; all four show the start button.
            boolean idle = playState == VideoView.STATE_IDLE || playState == VideoView.STATE_START_ABORT;
            boolean again = playState == VideoView.STATE_ERROR || playState == VideoView.STATE_PLAYBACK_COMPLETED;
            // The cover also stays up while preparing, showing only the spinner; in other states,
            // such as playing or paused, it is removed from layout.
            setVisibility(idle || again || playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
            // The thumbnail is hidden only on error; in every other state the cover image stays
            // behind the controls.
            mThumb.setVisibility(playState == VideoView.STATE_ERROR ? GONE : VISIBLE);
            mStartPlay.setVisibility(idle || again ? VISIBLE : GONE);
            mLoading.setVisibility(playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
            // The message is set only for error and completion and cleared otherwise; its 56dp top
            // margin puts it below the centered button.
            mMessage.setText(playState == VideoView.STATE_ERROR ? "播放失败，点击重试" : playState == VideoView.STATE_PLAYBACK_COMPLETED ? "重新播放" : "");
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

    /** 底部控制栏：播放/暂停、当前时间、进度条、总时长、全屏 */
    private static class ControlView extends LinearLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {
        private final ImageView mPlay;
        private final TextView mCurrTime, mTotalTime, mFullScreen;
        private final SeekBar mSeekBar;
        private ControlWrapper mControlWrapper;
        /**
         * True while the user holds the seek thumb; setProgress returns early then so the thumb
         * does not jump back.
         */
        private boolean mDragging;

        ControlView(Context context, boolean isLive) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            // Semi-transparent black, alpha 0x66 (about 40%), behind the bar.
            setBackgroundColor(0x66000000);
            // FrameLayout params pin the bar, 40dp high and full width, to the bottom edge.
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    PlayerUtils.dp2px(context, 40), Gravity.BOTTOM));
            mPlay = new ImageView(context);
            mPlay.setImageResource(android.R.drawable.ic_media_play);
            mPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on attach having set the wrapper before the bar can be clicked; the
                    // wrapper chooses between pausing and resuming.
                    mControlWrapper.togglePlay();
                }
            });
            addView(mPlay);
            mCurrTime = text(context, "00:00");
            addView(mCurrTime);
            mSeekBar = new SeekBar(context);
            mSeekBar.setOnSeekBarChangeListener(this);
            // Width 0 with weight 1 lets the seek bar take all the space left between the two time
            // labels.
            addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTotalTime = text(context, "00:00");
            addView(mTotalTime);
            mFullScreen = text(context, "全屏");
            mFullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext()));
                }
            });
            addView(mFullScreen);
            // INVISIBLE keeps the hidden widgets' space, so the full-screen label stays at the
            // right edge for live streams too.
            if (isLive) {
                mCurrTime.setVisibility(INVISIBLE);
                mSeekBar.setVisibility(INVISIBLE);
                mTotalTime.setVisibility(INVISIBLE);
            }
            // Hidden until the controller reports the controls as visible.
            setVisibility(GONE);
        }

        @Override
        public void attach(@NonNull ControlWrapper controlWrapper) {
            mControlWrapper = controlWrapper;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible, Animation anim) {
            // Follows the controller's show and hide; on show it restarts the progress updates so
            // time and seek position are current.
            setVisibility(isVisible ? VISIBLE : GONE);
            if (isVisible) mControlWrapper.startProgress();
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYING:
                    mPlay.setImageResource(android.R.drawable.ic_media_pause);
                    // Playing restarts the periodic setProgress calls.
                    mControlWrapper.startProgress();
                    break;
                case VideoView.STATE_PAUSED:
                    mPlay.setImageResource(android.R.drawable.ic_media_play);
                    break;
                case VideoView.STATE_IDLE:
                case VideoView.STATE_PREPARING:
                case VideoView.STATE_ERROR:
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    // Before playback, on error or after completion the bar is hidden and the seek
                    // bar is reset to the start.
                    setVisibility(GONE);
                    mSeekBar.setProgress(0);
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
            // The label flips with the full-screen mode, so one view serves both entering and
            // leaving it.
            mFullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? "退出全屏" : "全屏");
        }

        @Override
        public void setProgress(int duration, int position) {
            // Skipped while dragging and while the duration is unknown or zero, which also avoids
            // dividing by zero.
            if (mDragging || duration <= 0) return;
            // The played fraction is scaled to the bar's max; for example, position 30000 of
            // duration 120000 with max 100 gives 25.
            mSeekBar.setProgress((int) (position * 1.0 / duration * mSeekBar.getMax()));
            // The buffered share is a 0-100 percentage scaled the same way: 60 percent on a max of
            // 100 gives 60.
            mSeekBar.setSecondaryProgress(mControlWrapper.getBufferedPercentage() * mSeekBar.getMax() / 100);
            mCurrTime.setText(PlayerUtils.stringForTime(position));
            mTotalTime.setText(PlayerUtils.stringForTime(duration));
        }

        @Override
        public void onLockStateChanged(boolean isLocked) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags preview the target time; for example, duration 7200000 at
                // progress 50 of 100 shows 3600000 ms.
                long position = mControlWrapper.getDuration() * progress / seekBar.getMax();
                mCurrTime.setText(PlayerUtils.stringForTime((int) position));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the periodic updates and the auto-hide timer, so neither moves the thumb nor
            // hides the bar during the drag.
            mDragging = true;
            mControlWrapper.stopProgress();
            mControlWrapper.stopFadeOut();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the thumb's fraction of the duration. It clears the dragging flag before
            // progress restarts, so the next update is not skipped.
            mControlWrapper.seekTo(mControlWrapper.getDuration() * seekBar.getProgress() / seekBar.getMax());
            mDragging = false;
            mControlWrapper.startProgress();
            mControlWrapper.startFadeOut();
        }
    }
}
