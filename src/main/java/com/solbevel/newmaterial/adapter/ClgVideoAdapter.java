/*
 * Binds a single Clg video row. It configures a VideoView with a custom controller and a
 * TikTok-style render factory, sets the video URL and loads a thumbnail. The last bound VideoView
 * is kept in a field, so the owning screen can reach it through getVideoplayer.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.bean.ClgVideoBean;
import com.solbevel.newmaterial.player.MyStandardVideoController;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.render.TikTokRenderViewFactory;

import xyz.doikki.videoplayer.player.VideoView;

public class ClgVideoAdapter extends BaseDelegateAdapter<ClgVideoBean> {
    /**
     * Replaced on every bind, so it always refers to the player of the row bound most recently.
     */
    private VideoView videoplayer;

    public ClgVideoAdapter(Context mContext,  int viewType) {
        super(mContext,viewType);
    }
    @Override
    public int getItemViewType(ClgVideoBean materialBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_clg_video;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ClgVideoBean clgVideoBean, int position) {
        videoplayer=(VideoView) holder.getView(R.id.videoplayer);
        // A new controller is built on each bind and attached below, so no control state carries
        // over from an earlier bind.
        MyStandardVideoController controller=new MyStandardVideoController(mContext);
        controller.setGestureEnabled(true);
        controller.setEnableInNormal(true);
        controller.addDefaultControlComponent("",false);
        videoplayer.setRenderViewFactory(TikTokRenderViewFactory.create());
        videoplayer.setVideoController(controller);
        // The player is released before setUrl, so a reused view drops any earlier playback before
        // it takes the new address.
        videoplayer.release();
        videoplayer.setUrl(StringUtil.addPrestrIf(clgVideoBean.getVideo_path()));
        // The thumbnail goes into the controller's prepare view, so it shows until playback
        // starts.
        Glide.with(mContext).load(StringUtil.addPrestrIf(clgVideoBean.getImg_url())).into(controller.getPrepareView().mThumb);
    }

    /**
     * Returns null until the first bind has run.
     */
    public VideoView getVideoplayer() {
        return videoplayer;
    }
}
