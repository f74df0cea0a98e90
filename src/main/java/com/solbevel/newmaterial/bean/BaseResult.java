/*
 * Generic response envelope: the same type T covers ds, obj, items and files, so one type argument
 * must fit whichever of these a response fills. Only status, msg, ds, obj and jsonObject have
 * setters; the rest are read-only.
 */
package com.solbevel.newmaterial.bean;

import com.solbevel.newmaterial.http.EData;

import org.json.JSONObject;

/**
 * 接口返回的统一结构：status 1成功 0失败(msg提示) 3未登录 4需开通会员(vip_pop_place) 5需设置密码(ds为UserToken)
 */
public class BaseResult<T> extends BaseBean {
    private int status;
    private String msg;
    private T ds;
    private T obj;
    private T items;
    private T files;
    private EData edata;
    private int vip_pop_place;
    /**
     * total and content have no setters; they default to 0 and null when absent.
     */
    private int total;
    private String content;
    /**
     * transient keeps the raw JSONObject out of the Java serialization inherited from BaseBean; it
     * is attached separately through setJsonObject.
     */
    private transient JSONObject jsonObject;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getDs() {
        return ds;
    }

    public void setDs(T ds) {
        this.ds = ds;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public T getItems() {
        return items;
    }

    public T getFiles() {
        return files;
    }

    public EData getEdata() {
        return edata;
    }

    public int getVip_pop_place() {
        return vip_pop_place;
    }

    public int getTotal() {
        return total;
    }

    public String getContent() {
        return content;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
