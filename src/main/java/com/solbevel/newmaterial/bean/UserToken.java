/*
 * Holds login credentials and extends BaseResult typed with itself; user id and token are
 * settable, while the chat password and push tags are read-only.
 */
package com.solbevel.newmaterial.bean;

/**
 * 登录后返回的凭证：user_id + token 用于接口身份，hxmm 为环信密码，j_tags 为极光推送标签(逗号分隔)
 */
public class UserToken extends BaseResult<UserToken> {
    private String user_id;
    /**
     * The setters let the id and token be filled or replaced after the object exists,
     * independently of each other.
     */
    private String token;
    private String hxmm;
    private String j_tags;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHxmm() {
        return hxmm;
    }

    public String getJ_tags() {
        return j_tags;
    }
}
