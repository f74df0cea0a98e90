/*
 * Robolectric tests that the application keeps a login across a process restart and that clearing
 * cookie data logs the user out for good. login saves a token and user info on the running
 * application. restart builds a fresh application on the same base context and runs onCreate, so
 * the new instance must rebuild that state from what was stored.
 */
package com.solbevel.newmaterial.base;

import com.solbevel.newmaterial.InFlight;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpCookie;
import java.net.URI;

import static org.junit.Assert.*;

/**
 * Each test logs in user 7 first, then checks either the state restored after a restart or the
 * state after logout.
 */
@RunWith(RobolectricTestRunner.class)
public class NewMaterialApplicationTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    private NewMaterialApplication login() {
        NewMaterialApplication app = (NewMaterialApplication) RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // The token and the user both carry user_id 7, so the restored user can be checked against
        // the saved token.
        app.saveUserToken(gson.fromJson("{\"user_id\":\"7\",\"token\":\"t-7\"}", UserToken.class));
        app.saveUserInfo(gson.fromJson("{\"user_id\":\"7\",\"nick_name\":\"张三\"}", UserInfo.class));
        return app;
    }

    /** 进程重启：一个新的 Application 从配置中恢复 token 和用户 */
    private NewMaterialApplication restart(Context context) {
        // Application.attach is hidden from apps, so reflection sets the base context; onCreate
        // runs after it, which is where the new instance has to read the stored login.
        NewMaterialApplication app = new NewMaterialApplication();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, context.getApplicationContext()));
        app.onCreate();
        return app;
    }

    @Test
    public void loginIsKeptAcrossRestart() {
        NewMaterialApplication restarted = restart(login());
        assertTrue(restarted.isLogin());
        assertEquals("t-7", restarted.getUserToken().getToken());
        assertEquals("7", restarted.getUserInfo().getUser_id());
    }

    @Test
    public void logoutClearsUserAndCookies() throws Exception {
        NewMaterialApplication app = login();
        // initAll runs before NoHttp is used, and the test relies on it to set NoHttp up so its
        // cookie manager exists.
        app.initAll();
        NoHttp.getCookieManager().getCookieStore().add(new URI("http://m.company.example/"), new HttpCookie("SID", "s1"));
        // After clearCookieData the in-memory login, the has_login preference and every stored
        // cookie are expected gone, and a restarted app stays logged out.
        app.clearCookieData();
        assertFalse(app.isLogin());
        assertFalse(PreferencesUtils.getBoolean(app, "has_login"));
        assertTrue(NoHttp.getCookieManager().getCookieStore().getCookies().isEmpty());
        assertFalse(restart(app).isLogin());
    }
}
