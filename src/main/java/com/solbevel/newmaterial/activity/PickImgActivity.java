package com.solbevel.newmaterial.activity;

import android.widget.ImageView;

import com.solbevel.newmaterial.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 选图页面的基类：子类用 setImageViews 登记若干 ImageView(key 为图片位置)。
 * 点击某个 ImageView 从相册选一张图(可拍照)，立即显示在该 ImageView 上并上传，
 * 上传成功后服务器地址以同一 key 存入 getUrlMap()，子类提交时从中取用(PickImgHelper)。
 */
public abstract class PickImgActivity extends BaseActivity {

    private final PickImgHelper picks = new PickImgHelper(this);

    /**
     * 登记可点击选图的 ImageView，key 为图片位置
     */
    protected void setImageViews(Map<Integer, ImageView> map) {
        picks.setImageViews(map);
    }

    /**
     * 图片位置 → 已上传图片的地址；子类可预先放入已有图片的地址，不重新选图时原样提交
     */
    public HashMap<Integer, String> getUrlMap() {
        return picks.urlMap;
    }
}
