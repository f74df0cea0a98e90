/*
 * Keeps NewFragment's banner, paging and refresh flow, changing only the layout and the list
 * filter through the two hooks.
 */
package com.solbevel.newmaterial.fragment;

import android.os.Bundle;

import com.online.material.R;

import java.util.HashMap;

/**
 * 资讯"推荐"页(NewTab list_type 0、news_type 0)：顶部广告位 news_ad_type 的轮播，下面是推荐资讯列表。
 * 资讯行点击由 CailiaoBaikeNewsAdapter 处理；其余同 NewFragment
 */
public class NewRecommendFragment extends NewFragment {

    public static NewRecommendFragment create(int newsType, int newsAdType) {
        return withArguments(new NewRecommendFragment(), newsType, newsAdType);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_new_recommend;
    }

    /** 推荐页不按频道过滤，只取推荐的资讯 */
    @Override
    protected void putFilter(HashMap<String, Object> params, Bundle bundle) {
        // This replaces the channel type filter, so keyType is not sent from this page.
        params.put("is_recommend", 1);
    }
}
