/*
 * Drives the account flow end to end under Robolectric, using RequestJavaBean with encrypted
 * params, the shared NoHttp request queue, and an ApiServer started on port 80. call queues a
 * request and then loops, sleeping and idling the main looper, so the listener callbacks queued
 * there can run and fill the result slot. post wraps call for encrypted POSTs and returns the
 * parsed body. The one test requests an SMS code, fails a login with a wrong code and logs in with
 * the right one. It then reads user info using only the session cookie the login left in NoHttp's
 * cookie store, and finally empties that store to show the session is gone.
 */
package com.solbevel.newmaterial.http;

import com.solbevel.newmaterial.InFlight;
import android.os.Looper;

import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 账号流程经 RequestJavaBean(加密 param) + NoHttp 队列 + hosts 设置到达 stand-in 服务器 */
@RunWith(RobolectricTestRunner.class)
public class AccountRoundTripTest {

    @After
    public void drainInFlight() throws Exception {
        // Runs after each test so that work started by this test is handed to InFlight.drain
        // before the next test begins.
        InFlight.drain();
    }

    public static <T> Response<T> call(RequestJavaBean<T> request) throws InterruptedException {
        RequestQueue queue = NoHttp.getRequestQueueInstance();
        // One-element array as a mutable slot the anonymous listener can write; it is typed
        // Response<?> because Java cannot create a generic array.
        final Response<?>[] result = new Response[1];
        // Success and failure both store the response, so the caller also gets failed responses
        // and can check their status or exception; onStart and onFinish carry nothing needed here.
        queue.add(0, request, new OnResponseListener<T>() {
            public void onStart(int what) {}
            public void onSucceed(int what, Response<T> response) { result[0] = response; }
            public void onFailed(int what, Response<T> response) { result[0] = response; }
            public void onFinish(int what) {}
        });
        // Sixty-second deadline: each pass sleeps 20 ms for the network thread, then idles the
        // main looper so delivery can happen; on timeout the slot stays null and the assertion
        // below fails with "no answer".
        long end = System.currentTimeMillis() + 60000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cast holds because only this request's listener, typed with T, writes the slot.
        @SuppressWarnings("unchecked") Response<T> r = (Response<T>) result[0];
        assertNotNull("no answer", r);
        return r;
    }

    public static <T> T post(String url, Class<T> type, Map<String, Object> params) throws InterruptedException {
        RequestJavaBean<T> request = new RequestJavaBean<>(url, RequestMethod.POST, type);
        request.addEncryptMap(params);
        return call(request).get();
    }

    @Test
    public void smsLoginThenUserInfoBySession() throws Exception {
        // The server must be running before the first request.
        ApiServer server = ApiServer.start(80);
        String mobile = "13912345678";
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // Requesting a code answers status 1.
        assertEquals(1, post(UrlConstants.REQUEST_SMS_CODE, BaseResult.class, map).getStatus());
        // Picks a code that always differs from the one the server issued: if the server holds
        // "000000" it sends "111111", otherwise "000000", so the login below must fail with status
        // 0.
        map.put("sms_code", "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
        assertEquals(0, post(UrlConstants.MOBILE_LOGIN, UserToken.class, map).getStatus());
        map.put("sms_code", server.smsCode(mobile));
        UserToken token = post(UrlConstants.MOBILE_LOGIN, UserToken.class, map);
        assertEquals(5, token.getStatus()); // 新用户：已登录，尚未设置密码
        assertNotNull(token.getToken());

        Map<String, Object> info = new HashMap<>();
        info.put("action", "get_user_info");
        // No token is sent with this request, so a matching user_id proves the server knew the
        // user only from the session cookie set at login.
        UserInfo user = post(UrlConstants.USER_API_URL, UserInfo.class, info);
        assertEquals(1, user.getStatus());
        assertEquals(token.getUser_id(), user.getUser_id());

        // Emptying NoHttp's cookie store drops the session, and the same request now comes back
        // with status 3.
        NoHttp.getCookieManager().getCookieStore().removeAll();
        assertEquals(3, post(UrlConstants.USER_API_URL, UserInfo.class, info).getStatus());
    }
}
