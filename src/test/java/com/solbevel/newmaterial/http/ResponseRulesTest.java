/*
 * Checks the global handling that the RequestListener passed to HttpServer.addRequest applies to
 * each response status and to failed requests. It runs under Robolectric against an ApiServer on
 * port 80. setUp starts the server, clears the app's cookie data so every test begins logged out,
 * and builds a plain Activity that hosts dialogs and records activity starts. send waits for the
 * listener by sleeping and idling the main looper. Statuses the server's own routes never return
 * are forced through answer, which mounts a route that replies with fixed JSON. Effects are read
 * back through Robolectric shadows: the latest toast, the latest dialog, the next started Intent
 * and the app's broadcasts.
 */
package com.solbevel.newmaterial.http;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.online.material.BuildConfig;
import com.online.material.R;
import com.solbevel.newmaterial.activity.LoginActivity;
import com.solbevel.newmaterial.activity.LoginPwdActivity;
import com.solbevel.newmaterial.activity.NewsDetail2Activity;
import com.solbevel.newmaterial.activity.SetPwdActivity;
import com.solbevel.newmaterial.activity.SettingActiviy;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.utils.MD5Utils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** ResponseListener 的全局规则：经 HttpServer.addRequest 发到 stand-in 服务器，由真实回调收下 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }
    private ApiServer server;
    private NewMaterialApplication app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(80);
        app = NewMaterialApplication.getInstance();
        app.clearCookieData(); // 未登录，登录页标记复位
        // A fully set-up plain Activity is the context every request is sent with, so the dialogs
        // and activity starts triggered by the rules land on it, and nextStarted reads them from
        // its shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 经 app 的请求路径发出，等真实的 RequestListener 收到成功或失败 */
    private <T> Response<T> send(RequestJavaBean<T> request) throws InterruptedException {
        // Both outcomes are collected, and the first response is returned whether it succeeded or
        // failed.
        final List<Response<T>> got = new ArrayList<>();
        HttpServer.getInstance().addRequest(activity, 0, request, new RequestListener<T>() {
            public void onSucceed(int what, Response<T> response) { got.add(response); }
            public void onFailed(int what, Response<T> response) { got.add(response); }
        }, false, false);
        // Same sixty-second wait as elsewhere; if nothing arrives, the assertion reports "no
        // answer".
        long end = System.currentTimeMillis() + 60000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            idle();
        }
        assertFalse("no answer", got.isEmpty());
        return got.get(0);
    }

    private static void idle() throws InterruptedException {
        // The sleep gives the network thread time, and idling then runs main-looper work such as
        // response delivery, toasts and dialogs.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> Response<T> post(String url, Class<T> type, Map<String, Object> params) throws InterruptedException {
        RequestJavaBean<T> request = new RequestJavaBean<>(url, RequestMethod.POST, type);
        request.addEncryptMap(params);
        return send(request);
    }

    /** 没有服务器规则会给出的回应(状态 1 带 edata、状态 4)：测试里挂一个只回这段 JSON 的路由 */
    private Response<BaseResult> answer(String name, String json) throws InterruptedException {
        synchronized (server) {
            // The handler ignores the request r and parses the JSON again on each call; Gson's
            // JsonParser is lenient, so the single-quoted strings and unquoted keys the tests pass
            // are accepted.
            server.route(name, r -> new JsonParser().parse(json).getAsJsonObject());
        }
        // The request carries no params, because the route answers the same JSON whatever is sent.
        return send(new RequestJavaBean<>(BuildConfig.API_HOST + "/api/" + name, RequestMethod.POST, BaseResult.class));
    }

    private Intent nextStarted() {
        // Each started Intent is returned once, and null comes back when none is left, so a null
        // proves nothing new was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void status0ToastsTheServersMessage() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("user_login_name", "13800000001");
        // A deliberately wrong password, hashed the same way the login form hashes it, makes the
        // server answer status 0 with a message.
        map.put("user_login_pwd", MD5Utils.md5("wrong"));
        Response<UserToken> r = post(UrlConstants.USER_LOGIN, UserToken.class, map);
        assertEquals(0, r.get().getStatus());
        assertEquals(r.get().getMsg(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void status1WithEdataShowsTheDialogAndItsButtons() throws Exception {
        // An edata block with content text and two buttons: btn_type 0, and btn_type 1 whose
        // jumpDic has type 1 and article_id 5.
        String json = "{status:1,msg:'',edata:{code:1,content:'资料较多，请确认后上传',btn_list:["
                + "{btn_text:'知道了',btn_color:'#333333',btn_type:0},"
                + "{btn_text:'去看看',btn_color:'#06be6a',btn_type:1,jumpDic:{type:1,article_id:5}}]}}";
        assertEquals(1, answer("test_edata_dialog", json).get().getStatus());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("资料较多，请确认后上传", ((TextView) dialog.findViewById(R.id.contentTv)).getText().toString());
        // With only two entries in btn_list, the third button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnThreeTv).getVisibility());
        dialog.findViewById(R.id.btnOneTv).performClick(); // btn_type 0：只关闭
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        // The first dialog has been dismissed, so the same answer is sent again to get a fresh
        // dialog for the second button.
        answer("test_edata_dialog", json);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnTwoTv).performClick(); // 其他类型：关闭并按 jumpDic 跳转
        assertFalse(dialog.isShowing());
        Intent jump = nextStarted();
        assertEquals(NewsDetail2Activity.class.getName(), jump.getComponent().getClassName());
        // article_id 5 from jumpDic reaches the detail page as the int extra "id".
        assertEquals(5, jump.getIntExtra("id", 0));
    }

    @Test
    public void status3OpensTheLoginPageOnce() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("action", "get_user_info");
        // setUp left the app logged out, so reading user info returns status 3, and the first
        // status 3 opens LoginActivity.
        assertEquals(3, post(UrlConstants.USER_API_URL, UserInfo.class, map).get().getStatus());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A second status 3 starts nothing, because the login-page flag that setUp reset through
        // clearCookieData is now set.
        assertEquals(3, post(UrlConstants.USER_API_URL, UserInfo.class, map).get().getStatus());
        assertNull(nextStarted());
    }

    @Test
    public void status4ShowsTheVipDialog() throws Exception {
        // vip_pop_place is parsed into BaseResult, and status 4 opens the VIP purchase dialog.
        Response<BaseResult> r = answer("test_vip_only", "{status:4,msg:'开通VIP后可查看',vip_pop_place:11}");
        assertEquals(11, r.get().getVip_pop_place());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.vipListLl)); // HuiyuanBuyDialog
    }

    @Test
    public void status5SavesTheTokenAndOpensSetPassword() throws Exception {
        String mobile = "13912340055";
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        post(UrlConstants.REQUEST_SMS_CODE, BaseResult.class, map);
        map.put("sms_code", server.smsCode(mobile));
        // A TypeToken is used because a Class object cannot carry the UserToken type argument; the
        // anonymous subclass captures the full generic type for parsing.
        RequestJavaBean<BaseResult<UserToken>> request = new RequestJavaBean<>(UrlConstants.MOBILE_LOGIN,
                RequestMethod.POST, new TypeToken<BaseResult<UserToken>>() {
        }.getType());
        request.addEncryptMap(map);
        BaseResult<UserToken> result = send(request).get();
        assertEquals(5, result.getStatus());
        // The status 5 rule stores the token from ds in the app before opening SetPwdActivity.
        assertEquals(result.getDs().getUser_id(), app.getUserToken().getUser_id());
        assertEquals(SetPwdActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedRequestToastsByCause() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails and the
        // network toast appears; the unresolvable host in the next request gets the server-error
        // toast instead.
        Response<BaseResult> down = send(new RequestJavaBean<>("http://127.0.0.1:1/api/get_ad", RequestMethod.POST, BaseResult.class));
        assertNotNull(down.getException());
        assertEquals("请检查网络。", ShadowToast.getTextOfLatestToast());
        Response<BaseResult> unknown = send(new RequestJavaBean<>("http://no-such-host.example/api/get_ad", RequestMethod.POST, BaseResult.class));
        assertNotNull(unknown.getException());
        assertEquals("服务器异常。", ShadowToast.getTextOfLatestToast());
    }

    /** 密码登录保存用户信息后发 HX_LOGIN，环信登入该用户；设置页退出发 HX_LOGOUT，环信登出 */
    @Test
    public void loginAndLogoutFollowTheChatClient() throws Exception {
        // Broadcasts from earlier tests are cleared so that only the ones sent here are counted.
        shadowOf(app).clearBroadcastIntents();
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobileEt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.pwdEt)).setText("123456");
        ((CheckBox) login.findViewById(R.id.agreeCb)).setChecked(true);
        // The number and password above are expected to log in against ApiServer; the loop then
        // waits until EMClient reports a login, or for sixty seconds.
        login.findViewById(R.id.login_btn).performClick();
        long end = System.currentTimeMillis() + 60000;
        while (!EMClient.getInstance().isLoggedInBefore() && System.currentTimeMillis() < end) {
            idle();
        }
        assertTrue(actions().contains("HX_LOGIN"));
        // The chat client and EaseUI both take the app user's user_id as their current user.
        assertEquals(app.getUserInfo().getUser_id(), EMClient.getInstance().getCurrentUser());
        assertEquals(app.getUserInfo().getUser_id(), EaseUI.getInstance().getCurrentUser().getUsername());

        SettingActiviy setting = Robolectric.buildActivity(SettingActiviy.class).setup().get();
        setting.findViewById(R.id.exit_tv).performClick();
        // A single idle is enough for the logout click's broadcast and the chat logout to run.
        idle();
        assertTrue(actions().contains("HX_LOGOUT"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    private List<String> actions() {
        // Collects the actions of every broadcast the app has sent, in the order they were sent.
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }
}
