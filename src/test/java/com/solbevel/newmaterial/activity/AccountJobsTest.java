/*
 * Drives the account screens (SMS and password login, registration, password reset, role and
 * company-type choice, third-party binding) through real activities built by Robolectric, with
 * ApiServer answering. The tests check toasts, started intents, session state in
 * NewMaterialApplication and the rows ApiServer stores. The static helpers at the top are
 * package-visible for reuse. open builds a screen and waits for its first answers, until and
 * toastAfter poll the main looper against a 60 s limit, and seedUser and loginAs prepare server
 * users. Each test starts from a cleared cookie store and ends by draining in-flight work.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 登录、注册、找回密码、绑定：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    // ---- 各测试类共用的步骤 ----

    /** 像调用方那样带 extras 打开页面(到 onResume)，收下它最初的回应 */
    static <T extends Activity> T open(Class<T> cls, Object... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        Bundle b = new Bundle();
        // extras alternate key and value: open(X.class, "keyType", 1, "keyContent", "a") puts int
        // keyType = 1 and string keyContent = "a". Other values must be Serializable or the cast
        // fails, and an odd count runs past the array.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) b.putInt((String) extras[i], (Integer) v);
            else if (v instanceof String) b.putString((String) extras[i], (String) v);
            else b.putSerializable((String) extras[i], (Serializable) v);
        }
        intent.putExtras(b);
        // setup drives the activity through create, start and resume; InFlight.answered then lets
        // the requests fired on opening come back and be handled before the test looks.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        InFlight.answered();
        return a;
    }

    /** 等到条件成立(回应已到)，最多 60 秒 */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before each wait, so one that is already true returns at once
        // without idling the looper. Otherwise each pass sleeps 20 ms and runs due main-thread
        // tasks, and the 60 s assertion stops a wait that never ends.
        while (!done.call()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 等到出现一条新的 toast，返回它的文字 */
    static String toastAfter(Runnable action) throws Exception {
        // The count is taken before the action runs, so only a toast raised afterwards, possibly
        // after a network reply, ends the wait; the returned text belongs to the newest toast at
        // that moment.
        final int before = ShadowToast.shownToastCount();
        action.run();
        until(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static Runnable click(final Activity a, final int id) {
        return () -> a.findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static JsonObject user(String mobile) {
        ApiServer s = server();
        // Store reads are made under the server's monitor, the same lock the helpers here take
        // when changing the store.
        synchronized (s) {
            return s.store().find("users", "mobile", mobile);
        }
    }

    static ApiServer server() {
        try {
            // An IOException is rethrown as AssertionError so callers need no throws clause.
            return ApiServer.start(80);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** 种子用户 1 登录(LoginPwdActivity 的做法) */
    static NewMaterialApplication login() throws Exception {
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        // Delegates the login itself to ScreensOpenTest.login and hands back the application for
        // session checks.
        ScreensOpenTest.login(app);
        return app;
    }

    /** 在服务器建一个密码为 123456 的用户(若没有) */
    static void seedUser(String mobile, String nick) {
        // Holding the server lock across the lookup and the insert keeps this helper from adding a
        // second row for the same mobile.
        synchronized (server()) {
            if (user(mobile) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("mobile", mobile);
                row.addProperty("nick_name", nick);
                row.addProperty("_pwd", "e10adc3949ba59abbe56e057f20f883e");
                // row.get("id") reads the id the insert assigned, and the same value is set as
                // user_id on the returned row.
                server().store().insert("users", row).addProperty("user_id", row.get("id").getAsString());
            }
        }
    }

    /** 建好该用户并用密码登录，像 LoginPwdActivity 那样保存 token 和用户信息 */
    static NewMaterialApplication loginAs(String mobile, String nick) throws Exception {
        seedUser(mobile, nick);
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("user_login_name", mobile);
        map.put("user_login_pwd", com.solbevel.newmaterial.utils.MD5Utils.md5("123456"));
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        // Goes through the app's own request path via AccountRoundTripTest.post. The token is
        // saved before get_user_info is asked for, and isLogin is asserted so that a failed login
        // stops the test here.
        com.solbevel.newmaterial.bean.UserToken token = com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.USER_LOGIN, com.solbevel.newmaterial.bean.UserToken.class, map);
        app.saveUserToken(token);
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("action", "get_user_info");
        app.saveUserInfo(com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.USER_API_URL, com.solbevel.newmaterial.bean.UserInfo.class, info).getDs());
        assertTrue(app.isLogin());
        return app;
    }

    /** RecyclerView 排好版后第 position 行的 view */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Lays the list out 480 px wide and up to 4000 px tall so rows get bound; a position
        // beyond the laid-out rows yields null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Before
    public void start() {
        // Reaches the server first, re-runs the application's initAll, and empties NoHttp's cookie
        // store so no session cookie from an earlier test carries over.
        server();
        NewMaterialApplication.getInstance().initAll();
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    /** 让本测试发出的请求在本测试里收完回应(队列跨测试共用，迟到的回应会落到下一个测试里) */
    @After
    public void drain() throws Exception {
        InFlight.drain();
    }

    // ---- LoginActivity ----

    /** 取验证码→短信登录：已设密码的账号登录成功，保存 token 与用户信息，RESULT_OK 关闭 */
    @Test
    public void smsLogin_savesSessionAndFinishes() throws Exception {
        String mobile = "13911000001";
        seedUser(mobile, "短信用户");
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.mobileEt, mobile);
        // The toast comes only after the server answers the code request; the button is then
        // disabled and shows a 60 s countdown.
        assertEquals("验证码已发送", toastAfter(click(a, R.id.codeTv)));
        assertFalse(a.findViewById(R.id.codeTv).isEnabled());
        assertEquals("60 秒后重发", text(a, R.id.codeTv));
        // The code is read from the server's record for that mobile, i.e. the one just sent.
        type(a, R.id.codeEt, server().smsCode(mobile));
        ((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
        a.findViewById(R.id.login_btn).performClick();
        // Finishing is the success signal; the token's user_id must equal the id the server stored
        // for the seeded user.
        until(a::isFinishing);
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        assertEquals(user(mobile).get("id").getAsString(), app.getUserToken().getUser_id());
        assertEquals("短信用户", app.getUserInfo().getNick_name());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /** 新号码短信登录即注册：status 5，保存 token 并打开设置密码页 */
    @Test
    public void smsLogin_newMobileRegistersAndOpensSetPwd() throws Exception {
        String mobile = "13911000002";
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.mobileEt, mobile);
        // This mobile has no seeded row, so the successful code login is what creates one on the
        // server.
        toastAfter(click(a, R.id.codeTv));
        type(a, R.id.codeEt, server().smsCode(mobile));
        ((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
        assertEquals("注册成功，请设置登录密码", toastAfter(click(a, R.id.login_btn)));
        assertNotNull(user(mobile));
        assertEquals(user(mobile).get("id").getAsString(), NewMaterialApplication.getInstance().getUserToken().getUser_id());
        assertEquals(SetPwdActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 输入检查：空手机号、空验证码、未勾协议；错误的验证码得服务器的消息 */
    @Test
    public void smsLogin_checksInput() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        // Each click fixes one more input, so every toast shows which check comes next: mobile,
        // code, agreement, then the server's answer to a wrong code.
        assertEquals("请输入手机号!", toastAfter(click(a, R.id.codeTv)));
        assertEquals("请输入手机号!", toastAfter(click(a, R.id.login_btn)));
        type(a, R.id.mobileEt, "13911000003");
        assertEquals("请输入短信验证码!", toastAfter(click(a, R.id.login_btn)));
        type(a, R.id.codeEt, "000000");
        assertEquals("请阅读并同意协议！", toastAfter(click(a, R.id.login_btn)));
        ((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
        assertEquals("验证码错误或已过期", toastAfter(click(a, R.id.login_btn)));
        assertFalse(NewMaterialApplication.getInstance().isLogin());
        // A short but non-empty number gets a different message than an empty one.
        type(a, R.id.mobileEt, "123");
        assertEquals("请输入正确的手机号", toastAfter(click(a, R.id.codeTv)));
    }

    /** 第三方登录：stand-in 答"未登录"，不保存任何会话 */
    @Test
    public void oauthLogin_answersNotSignedIn() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        // The agreement check also gates the WeChat button.
        assertEquals("请阅读并同意协议！", toastAfter(click(a, R.id.wechatIv)));
        ((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
        assertEquals("授权失败", toastAfter(click(a, R.id.wechatIv)));
        assertFalse(NewMaterialApplication.getInstance().isLogin());
    }

    /** 密码登录、忘记密码、协议页 */
    @Test
    public void login_opensOtherScreens() throws Exception {
        // keyType and the typed mobile are carried to LoginPwdActivity as the extras keyType and
        // keyContent.
        LoginActivity a = open(LoginActivity.class, "keyType", 1);
        type(a, R.id.mobileEt, "13800000001");
        a.findViewById(R.id.nav_right_text).performClick();
        Intent i = next(a);
        assertEquals(LoginPwdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13800000001", i.getStringExtra("keyContent"));
        assertEquals(1, i.getIntExtra("keyType", 0));
        a.findViewById(R.id.forgetPwdTv).performClick();
        assertEquals(ForgetPasswdActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.zhengceTv).performClick();
        // The policy and agreement links open pages that the test tells apart only by their title
        // extra, checked against the app's string resources.
        assertEquals(a.getString(R.string.user_yinsi), next(a).getStringExtra("title"));
        a.findViewById(R.id.userXieyiTv).performClick();
        assertEquals(a.getString(R.string.user_xieyi), next(a).getStringExtra("title"));
    }

    /** 返回键：第一次只提示必须登录、再按一次退出(第二次会结束进程，不在测试里按) */
    @Test
    public void login_firstBackOnlyWarns() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        // The first back press must be consumed and must leave the activity open.
        assertTrue(a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    // ---- LoginPwdActivity ----

    /** 密码登录：保存会话，关掉登录相关的临时页面 */
    @Test
    public void pwdLogin_savesSessionAndClosesLoginPages() throws Exception {
        // The SMS login screen is opened first so the test can see password login finish it too.
        LoginActivity sms = open(LoginActivity.class);
        LoginPwdActivity a = open(LoginPwdActivity.class, "keyType", 0, "keyContent", "13800000001");
        assertEquals("13800000001", text(a, R.id.mobileEt));
        type(a, R.id.pwdEt, "123456");
        ((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
        assertEquals("登录成功", toastAfter(click(a, R.id.login_btn)));
        until(a::isFinishing);
        assertTrue(sms.isFinishing());
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        // The server user with id 1 is the one this mobile and password log in as.
        assertEquals("1", app.getUserInfo().getUser_id());
        assertEquals("张材料", app.getUserInfo().getNick_name());
    }

    /** 检查：空号码、空密码、未勾协议、错误密码；显示/隐藏密码；"验证码登录"回到上一页 */
    @Test
    public void pwdLogin_checksInput() throws Exception {
        LoginPwdActivity a = open(LoginPwdActivity.class, "keyType", 0);
        assertEquals("请输入手机号", toastAfter(click(a, R.id.login_btn)));
        type(a, R.id.mobileEt, "13800000001");
        assertEquals("请输入密码", toastAfter(click(a, R.id.login_btn)));
        type(a, R.id.pwdEt, "654321");
        assertEquals("请阅读并同意协议！", toastAfter(click(a, R.id.login_btn)));
        ((CheckBox) a.findViewById(R.id.agreeCb)).setChecked(true);
        assertEquals("用户名或密码错误", toastAfter(click(a, R.id.login_btn)));
        assertFalse(NewMaterialApplication.getInstance().isLogin());
        // After a wrong password the app stays logged out; the eye button then toggles to
        // selected.
        a.findViewById(R.id.eyeBtn).performClick();
        assertTrue(a.findViewById(R.id.eyeBtn).isSelected());
        a.findViewById(R.id.forgetPwdTv).performClick();
        assertEquals(ForgetPasswdActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.nav_right_text).performClick();
        assertTrue(a.isFinishing());
    }

    // ---- ForgetPasswdActivity ----

    /** 忘记密码：取验证码，下一步把手机号和验证码带到重置页 */
    @Test
    public void forgetPwd_sendsCodeAndOpensReset() throws Exception {
        ForgetPasswdActivity a = open(ForgetPasswdActivity.class);
        assertEquals("请输入手机号!", toastAfter(click(a, R.id.codeTv)));
        // Spaces around the typed mobile are dropped: the code goes to the trimmed number, and the
        // reset intent carries it without spaces.
        type(a, R.id.mobileEt, " 13911000006 ");
        assertEquals("验证码已发送", toastAfter(click(a, R.id.codeTv)));
        assertFalse(a.findViewById(R.id.codeTv).isEnabled());
        assertEquals("请输入短信验证码!", toastAfter(click(a, R.id.nextTv)));
        String code = server().smsCode("13911000006");
        type(a, R.id.codeEt, code);
        // With a code entered, next starts the reset screen directly, passing phone and code as
        // extras.
        a.findViewById(R.id.nextTv).performClick();
        Intent i = next(a);
        assertEquals(ResetPasswdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13911000006", i.getStringExtra("phone"));
        assertEquals(code, i.getStringExtra("code"));
    }

    // ---- ResetPasswdActivity ----

    /** 重置密码：忘记密码页带来手机号和验证码，两次输入一致才提交；服务器存下新密码，回到登录页 */
    @Test
    public void resetPwd_setsNewPasswordAndGoesBackToLogin() throws Exception {
        seedUser("13911000008", "重置用户");
        ForgetPasswdActivity f = open(ForgetPasswdActivity.class);
        type(f, R.id.mobileEt, "13911000008");
        assertEquals("验证码已发送", toastAfter(click(f, R.id.codeTv)));
        type(f, R.id.codeEt, server().smsCode("13911000008"));
        f.findViewById(R.id.nextTv).performClick();
        Intent i = next(f);
        // The reset screen is built from the intent the forget screen started, so it receives that
        // same phone and code.
        ResetPasswdActivity a = Robolectric.buildActivity(ResetPasswdActivity.class, i).setup().get();
        type(a, R.id.pwdEt, "newpass1");
        type(a, R.id.pwdAgainEt, "newpass2");
        // Mismatched entries only raise a toast; after a match the server must hold the MD5 of the
        // new password, compared case-insensitively because hex case may differ.
        assertEquals("两次输入的密码不一致!", toastAfter(click(a, R.id.submitTv)));
        type(a, R.id.pwdAgainEt, "newpass1");
        assertEquals("密码设置成功", toastAfter(click(a, R.id.submitTv)));
        assertTrue(com.solbevel.newmaterial.utils.MD5Utils.md5("newpass1").equalsIgnoreCase(user("13911000008").get("_pwd").getAsString()));
        assertEquals(LoginPwdActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // ---- FindPasswordFirstActivity (无调用方) ----

    /** 找回密码第一步：已注册的号码收到验证码，下一步打开第二步 */
    @Test
    public void findPwd_sendsCodeAndOpensStepTwo() throws Exception {
        seedUser("13911000007", "找回用户");
        FindPasswordFirstActivity a = open(FindPasswordFirstActivity.class);
        // The number must be registered for the code to be sent, hence the seeded user.
        type(a, R.id.et_phone, "12345");
        assertEquals("请输入正确的手机号码", toastAfter(click(a, R.id.tv_code)));
        type(a, R.id.et_phone, "13911000007");
        assertEquals("验证码已发送", toastAfter(click(a, R.id.tv_code)));
        assertEquals("请输入验证码", toastAfter(click(a, R.id.findpwd_ns_btn)));
        type(a, R.id.et_code, server().smsCode("13911000007"));
        a.findViewById(R.id.findpwd_ns_btn).performClick();
        Intent i = next(a);
        assertEquals(SubmitInfoActivity.class.getName(), i.getComponent().getClassName());
        // Step two is SubmitInfoActivity with activity_type 6, carrying the phone and the code the
        // server issued.
        assertEquals(6, i.getIntExtra("activity_type", 0));
        assertEquals("13911000007", i.getStringExtra("phone"));
        assertEquals(server().smsCode("13911000007"), i.getStringExtra("code"));
    }

    // ---- RegisterOneActvity (无调用方) ----

    /** 选角色→服务器记下身份→第二步；企业关联人员走另一第二步 */
    @Test
    public void registerOne_savesRoleAndOpensStepTwo() throws Exception {
        // Saving the role needs a session, so a fresh seeded user is logged in, and the test
        // watches u_type change on that user's server row.
        loginAs("13911000004", "新用户");
        RegisterOneActvity a = open(RegisterOneActvity.class);
        assertEquals("请选择你的角色", toastAfter(click(a, R.id.tv_next)));
        a.findViewById(R.id.ll_position_two).performClick();
        a.findViewById(R.id.tv_next).performClick();
        // The role is saved before step two opens, so waiting for a started activity also waits
        // for the reply; peek leaves the intent in place for next to take.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RegisterTwoTypeoneActivity.class.getName(), next(a).getComponent().getClassName());
        // Role two maps to u_type 4 and role seven to u_type 3, and each leads to a different
        // step-two screen.
        assertEquals("4", user("13911000004").get("u_type").getAsString());
        a.findViewById(R.id.ll_position_seven).performClick();
        a.findViewById(R.id.tv_next).performClick();
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(RegisterTwoTypeTwoActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("3", user("13911000004").get("u_type").getAsString());
    }

    /** 未登录时不发请求；"跳过"直接去第二步 */
    @Test
    public void registerOne_notLoggedInAndSkip() throws Exception {
        RegisterOneActvity a = open(RegisterOneActvity.class);
        a.findViewById(R.id.ll_position_one).performClick();
        assertEquals("未登录？", toastAfter(click(a, R.id.tv_next)));
        // The skip button goes to step two regardless of role or login.
        a.findViewById(R.id.nav_right_text).performClick();
        assertEquals(RegisterTwoTypeoneActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // ---- RegisterSelectQiyeTypeActivity (无调用方) ----

    /** 企业类型从服务器来；选一项→服务器记下→去完善资料 */
    @Test
    public void selectQiyeType_loadsTypesAndSavesChoice() throws Exception {
        loginAs("13911000005", "新用户");
        RegisterSelectQiyeTypeActivity a = open(RegisterSelectQiyeTypeActivity.class);
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.recyclerView);
        // Waiting for the adapter waits for the server's list of company types.
        until(() -> list.getAdapter() != null);
        assertEquals("请选择所属企业类型", toastAfter(click(a, R.id.nextTv)));
        // Measuring with spec 0 (UNSPECIFIED) and laying out at 480x1600 makes the layout manager
        // bind rows, so row 1 can be read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("贸易商", ((TextView) row.findViewById(R.id.checkBox)).getText().toString());
        row.findViewById(R.id.checkBox).performClick();
        a.findViewById(R.id.nextTv).performClick();
        until(a::isFinishing);
        assertEquals(RegisterEditUserInfoActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("贸易商", user("13911000005").get("company_type").getAsString());
    }

    // ---- BindAccountActivity ----

    /** 绑定状态来自服务器；解绑经底部菜单到服务器再刷新；绑定时第三方授权失败 */
    @Test
    public void bindAccount_showsStatusUnbindsAndBindFails() throws Exception {
        login();
        synchronized (server()) {
            // A _bind_qq property on the server's user row is what marks QQ as bound; it is
            // written under the server lock.
            user("13800000001").addProperty("_bind_qq", "qq-openid-1");
        }
        BindAccountActivity a = open(BindAccountActivity.class);
        until(() -> "已绑定".equals(text(a, R.id.tv_status_qq)));
        assertEquals("未绑定", text(a, R.id.tv_status_weixin));
        a.findViewById(R.id.rl_qq).performClick();
        // The status flips only after the unbind request and the refresh come back, hence the
        // wait; the server row must then lose _bind_qq.
        clickDialogText("解除QQ绑定账号");
        until(() -> "未绑定".equals(text(a, R.id.tv_status_qq)));
        assertFalse(user("13800000001").has("_bind_qq"));
        a.findViewById(R.id.rl_weixin).performClick();
        // Binding WeChat fails at the authorization step, which shows up as a toast.
        assertEquals("授权出错", toastAfter(() -> clickDialogText("立即绑定微信账号")));
    }

    /** 点最近弹出的对话框里文字为 text 的 view */
    static void clickDialogText(String text) {
        // The menu opened by the row click is taken to be the most recent dialog.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View v = findText(d.getWindow().getDecorView(), text);
        assertNotNull("no " + text, v);
        v.performClick();
    }

    static View findText(View v, String text) {
        // Searches depth-first with children in index order, and the first exact text match wins;
        // hidden views are not skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
