/*
 * Wraps two shared endpoints in static helpers that build a POST RequestJavaBean typed with the
 * expected BaseResult payload. Each helper puts its single argument into a HashMap, passes it
 * through addEncryptMap and enqueues the request on the HttpServer singleton with id 0 and the
 * flags true, false. Both return void, so the parsed result reaches the caller only through the
 * given listener.
 */
package com.solbevel.newmaterial.dao;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.HomeBanner;
import com.solbevel.newmaterial.bean.SortItem;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 多个页面共用的接口
 */
public class CommonApi {

    /** 广告位 place 下的广告/模块列表(ds) */
    public static void getBanner(Context context, String place, RequestListener<BaseResult<ArrayList<HomeBanner>>> listener) {
        // The anonymous TypeToken subclass keeps the full generic type, including the HomeBanner
        // element type, which a plain class literal would lose to erasure.
        RequestJavaBean<BaseResult<ArrayList<HomeBanner>>> request = new RequestJavaBean<>(UrlConstants.GET_AD, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<HomeBanner>>>() {
                }.getType());
        HashMap<String, Object> params = new HashMap<>();
        params.put("place", place);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, listener, true, false);
    }

    /** 字典字段 name 的取值列表(items) */
    public static void getField(Context context, String name, RequestListener<BaseResult<ArrayList<SortItem>>> listener) {
        // This follows the same request pattern as getBanner; only the route, the parameter key
        // and the SortItem element type differ.
        RequestJavaBean<BaseResult<ArrayList<SortItem>>> request = new RequestJavaBean<>(UrlConstants.GET_FIELD, RequestMethod.POST,
                new TypeToken<BaseResult<ArrayList<SortItem>>>() {
                }.getType());
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(context, 0, request, listener, true, false);
    }
}
