/*
 * Builds render views for the video player that wrap a TextureRenderView and pick the scale mode
 * from the video's own shape: videos taller than wide are center-cropped to fill the view, and all
 * others keep their aspect ratio. Every other call is passed straight through to the wrapped
 * texture view, and outside scale requests are dropped.
 */
package com.solbevel.newmaterial.view.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import xyz.doikki.videoplayer.player.AbstractPlayer;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * 竖屏视频(高大于宽)铺满裁剪，横屏视频按原比例显示的渲染视图
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        final TextureRenderView render = new TextureRenderView(context);
        return new IRenderView() {
            @Override
            public void attachToPlayer(AbstractPlayer player) {
                render.attachToPlayer(player);
            }

            @Override
            public void setVideoSize(int videoWidth, int videoHeight) {
                // Sizes of zero or below are ignored, leaving the previous size and scale in
                // place. For example 720x1280 gives center crop, while 1280x720 or a square
                // 720x720 gives the default scale.
                if (videoWidth > 0 && videoHeight > 0) {
                    render.setVideoSize(videoWidth, videoHeight);
                    render.setScaleType(videoHeight > videoWidth ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
                }
            }

            @Override
            public void setVideoRotation(int degree) {
                render.setVideoRotation(degree);
            }

            @Override
            public void setScaleType(int scaleType) {
                // 由视频宽高决定，忽略外部设置
            }

            @Override
            public View getView() {
                return render;
            }

            @Override
            public Bitmap doScreenShot() {
                return render.doScreenShot();
            }

            @Override
            public void release() {
                render.release();
            }
        };
    }
}
