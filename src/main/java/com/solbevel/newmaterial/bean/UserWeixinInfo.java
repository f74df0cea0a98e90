/*
 * Carries three values with plain getters and setters and no other logic: the action_type and
 * show_copy int flags and the weixin string.
 */
package com.solbevel.newmaterial.bean;

public class UserWeixinInfo {
    //0 关注公众号 1跳转微信QR_code
    private int action_type;
    /**
     * Returned exactly as set; it is null until setWeixin runs.
     */
    private String weixin;
    //是否显示复制微信号 1显示 0不显示
    private int show_copy;

    public int getShow_copy() {
        return show_copy;
    }

    public void setShow_copy(int show_copy) {
        this.show_copy = show_copy;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }


}
