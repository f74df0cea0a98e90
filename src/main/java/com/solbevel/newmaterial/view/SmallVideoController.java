/*
 * Video controller that returns no layout id and turns off the mobile-network warning. It adds no
 * controls of its own.
 */
package com.solbevel.newmaterial.view;

import android.content.Context;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 小视频(抖音式)的播放控制器：没有自己的控件，界面和点击暂停由页面加入的组件负责；移动网络下不提示
 */
public class SmallVideoController extends BaseVideoController {
    public SmallVideoController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public boolean showNetWarning() {
        return false;
    }
}
