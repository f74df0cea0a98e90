/*
 * Reuses the QiYeHaoFragment load, refresh and resume flow unchanged, and overrides only the
 * layout, the row label "媒体号" and the request type "1".
 */
package com.solbevel.newmaterial.fragment;

import com.online.material.R;

/**
 * 资讯 - 订阅：全部媒体号(type 1)，每行可加订阅；已订阅的进入媒体号文章列表(由 MeitiQiyeHaoAdapter 处理)。
 * "关注"页没有内容时跳到这一页；其余同 QiYeHaoFragment
 */
public class SubscribeFragment extends QiYeHaoFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    protected String label() {
        return "媒体号";
    }

    @Override
    protected String type() {
        return "1";
    }
}
