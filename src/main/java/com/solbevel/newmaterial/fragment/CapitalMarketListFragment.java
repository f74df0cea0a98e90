/*
 * A ZixunFragment variant with its own layout, which sends the decoded data argument as the
 * category parameter.
 */
package com.solbevel.newmaterial.fragment;

import com.online.material.R;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 资本市场：参数 data(URL 编码的板块值)对应板块下的资讯列表；其余同 ZixunFragment
 */
public class CapitalMarketListFragment extends ZixunFragment {

    @Override
    protected int layoutId() {
        return R.layout.fragment_capital_market_list;
    }

    @Override
    protected void putCategory(HashMap<String, Object> params) {
        String category = "";
        if (getArguments() != null) {
            // 宿主放入的是 URLEncoder.encode 后的值，发送前还原
            category = URLDecoder.decode(getArguments().getString("data", ""));
        }
        params.put("category", category);
    }
}
