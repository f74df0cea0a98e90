/*
 * Defines a NoHttp request whose response body is parsed by Gson into a bean, using either a Class
 * or a generic Type given at construction. The raw JSON is also attached to the bean as a
 * JSONObject. Parameters are sent encrypted: each addEncryptMap variant logs the plain values,
 * passes them to AESUtil to produce one string and adds it under the single key "param".
 */
package com.solbevel.newmaterial.http;

import com.google.gson.Gson;
import com.solbevel.newmaterial.bean.BaseBean;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.utils.AESUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJavaBean<T> extends Request<T> {
    /**
     * Only one of clazz and mType is set, depending on the constructor; parseResponse prefers
     * clazz whenever it is non-null.
     */
    private Class<T> clazz;
    private Type mType;

    public RequestJavaBean(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    public RequestJavaBean(String url, RequestMethod requestMethod, Type typeClazz) {
        super(url, requestMethod);
        this.mType = typeClazz;
    }

    @Override
    public T parseResponse(Headers headers, byte[] bytes) throws JSONException {
        // Decodes the bytes into text using the response headers, so both Gson and JSONObject read
        // the same string.
        String responseStr = StringRequest.parseResponseString(headers, bytes);
        Logger.e("respnes: " + url());
        Logger.e(responseStr);
        T bean = null;
        if (clazz != null) {
            bean = new Gson().fromJson(responseStr, clazz);
        } else {
            bean = new Gson().fromJson(responseStr, mType);
        }
        ((BaseResult)bean).setJsonObject(new JSONObject(responseStr));
        return bean;
    }

    /**
     * 添加加密后的Map入参
     */
    public void addEncryptMap(Map<String, Object> object) {
        Logger.e("params：" + url());
        Logger.e(new Gson().toJson(object));
        String params = AESUtil.getInstance().produceParams(object);
        add("param", params);
    }

    /**
     * 添加加密后的model入参
     */
    public void addEncryptMap(BaseBean object) {
        Logger.e("params：" + url());
        Logger.e(new Gson().toJson(object));
        String params = AESUtil.getInstance().produceParams(object);
        add("param", params);
    }

    /**
     * 添加加密后的单个键值入参
     */
    public void addEncryptMap(String key, Object value) {
        // Wraps the single pair in a map so it goes through the same encryption path as the map
        // overload.
        HashMap<String, Object> object = new HashMap<>();
        object.put(key, value);
        Logger.e("params：" + url());
        Logger.e(new Gson().toJson(object));
        String params = AESUtil.getInstance().produceParams(object);
        add("param", params);
    }
}
