/*
 * Sends two kinds of login request through the private request method, which posts the parameters
 * as a UserToken request via HttpServer. One is a third-party account login keyed by open id and
 * union id; the other is a guest login keyed by a device id. Success means only a parsed token
 * with status 1; every other outcome, including a transport failure, calls onFail.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;

import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

/**
 * 第三方账号登录与游客登录，成功时回调服务端返回的 UserToken(由调用方保存)
 */
public class UserManagerUtils {

    public interface OAuthLoginListener {
        void onSuccess(String loginType, UserToken userToken);

        void onFail();
    }

    public interface LoginListener {
        void onSuccess(UserToken userToken);

        void onFail();
    }

    /** loginType：weixin / qq / sina */
    public static void loginByOAuth(Context context, final String loginType, String openid, String unionid, final OAuthLoginListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oauth_name", loginType);
        params.put("oauth_openid", openid);
        params.put("unionid", unionid);
        // This adapter adds loginType back in, so the caller learns which account type succeeded.
        request(context, UrlConstants.OAUTH_LOGIN, params, new LoginListener() {
            @Override
            public void onSuccess(UserToken userToken) {
                listener.onSuccess(loginType, userToken);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
    }

    /**
     * Guest login sends only device_id and passes the caller's listener straight to request.
     */
    public static void loginYouke(Context context, String deviceId, LoginListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_id", deviceId);
        request(context, UrlConstants.YOUKE_LOGIN, params, listener);
    }

    private static void request(Context context, String url, HashMap<String, Object> params, final LoginListener listener) {
        RequestJavaBean<UserToken> request = new RequestJavaBean<>(url, RequestMethod.POST, UserToken.class);
        request.addEncryptMap(params);
        // The request id (what) is 0 and is never read in these callbacks.
        HttpServer.getInstance().addRequest(context, 0, request, new RequestListener<UserToken>() {
            @Override
            public void onSucceed(int what, Response<UserToken> response) {
                UserToken token = response.get();
                // A reply that parses but has a status other than 1, or no token at all, still
                // counts as a failure.
                if (token != null && token.getStatus() == 1) {
                    listener.onSuccess(token);
                } else {
                    listener.onFail();
                }
            }

            @Override
            public void onFailed(int what, Response<UserToken> response) {
                listener.onFail();
            }
        }, true, true);
    }
}
