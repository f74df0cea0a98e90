/*
 * Walks the app end to end under Robolectric against ApiServer.start(80), printing each screen's
 * visible text. It covers the welcome screen, its privacy dialog and the ad, any activities
 * started on the way to MainActivity, and each bottom tab before and after a password login. run,
 * texts and login are public static helpers; run advances the main looper while real time passes,
 * so background network replies can land.
 */
package com.solbevel.newmaterial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.online.material.R;
import com.solbevel.newmaterial.activity.MainActivity;
import com.solbevel.newmaterial.activity.WelcomeActivity;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.bean.UserToken;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.AccountRoundTripTest;
import com.solbevel.newmaterial.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动一遍(README 的启动命令；名字不以 Test 结尾，平常的测试不跑它)：
 * stand-in 服务器 → 启动页(隐私弹窗、同意、广告) → MainActivity 的每个标签，逐屏打印看到的文字。
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp") // 高屏：列表的每一行都排出来
public class AppTour {

    /** 主线程的时钟前进 ms 毫秒(每步也等同样长的真实时间)，让网络回应和延时任务到达 */
    public static void run(long ms) throws InterruptedException {
        // ms is consumed in 20 ms steps, so run(30) advances 40 ms. Sleeping as well as idling
        // gives worker threads wall-clock time to deliver.
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** view 之下看得见的文字(TextView 的字、WebView 的地址)，按出现顺序 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree. Text is trimmed
        // and newlines become spaces, so " a\nb " is recorded as "a b".
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0)
                out.add(t.toString().trim().replace('\n', ' '));
        } else if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            out.add("[web] " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // ViewPager 只看当前页
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX())
                    collect(child, out);
            }
        }
    }

    /** 种子用户 1 用密码登录(经 app 自己的请求路径)，像 LoginPwdActivity 那样保存 token 和用户信息 */
    public static void login() throws Exception {
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("user_login_name", "13800000001");
        map.put("user_login_pwd", MD5Utils.md5("123456"));
        app.saveUserToken(AccountRoundTripTest.post(UrlConstants.USER_LOGIN, UserToken.class, map));
        map.clear();
        map.put("action", "get_user_info");
        app.saveUserInfo(AccountRoundTripTest.post(UrlConstants.USER_API_URL, UserInfo.class, map).getDs());
    }

    private static void print(String screen, View view) {
        System.out.println("== " + screen);
        for (String t : texts(view))
            System.out.println("   " + t);
    }

    @Test
    public void tour() throws Exception {
        ApiServer.start(80);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print("WelcomeActivity", welcome.getWindow().getDecorView());
        // run(3100) gives the welcome screen's timers time to fire; the latest dialog is then
        // taken to be the privacy dialog.
        run(3100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("WelcomeActivity: 隐私弹窗", dialog.getWindow().getDecorView());
        dialog.findViewById(R.id.tvConfirm).performClick();
        System.out.println("(点 同意)");
        Intent next = null;
        boolean ad = false;
        // Polls up to 600 times 20 ms, about 12 s of looper time, for the next started activity,
        // printing the ad screen once, the first time gotoDetailTv becomes visible.
        for (int i = 0; i < 600 && next == null; i++) {
            run(20);
            if (!ad && welcome.findViewById(R.id.gotoDetailTv).getVisibility() == View.VISIBLE) {
                ad = true;
                print("WelcomeActivity: 广告", welcome.getWindow().getDecorView());
            }
            next = shadowOf(welcome).getNextStartedActivity();
        }
        if (next == null) {
            System.out.println("(WelcomeActivity 没有前往下一页)");
            return;
        }
        // Each intermediate activity is built from the intent that started it, and its own next
        // started activity is followed until MainActivity is reached.
        while (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            System.out.println("-> " + next.getComponent().getShortClassName());
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            next = shadowOf(a).getNextStartedActivity();
        }
        System.out.println("-> MainActivity");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.tabHomeTv, R.id.tabNewsTv, R.id.tabYoucaiTv, R.id.tabDashujuTv, R.id.tabMineTv};
        for (int tab : tabs)
            showTab(main, tab, "");
        // The tabs are shown logged out first; after login the home tab is clicked before Mine so
        // that showing Mine is a fresh tab change.
        login();
        System.out.println("(登录 13800000001，回到首页再点 我的)");
        main.findViewById(R.id.tabHomeTv).performClick();
        run(100);
        showTab(main, R.id.tabMineTv, "(已登录)");
    }

    private static void showTab(MainActivity main, int tab, String note) throws InterruptedException {
        main.findViewById(tab).performClick();
        // 1500 ms per tab gives its network requests time to answer before the container's text is
        // printed.
        run(1500);
        print("MainActivity: " + ((TextView) main.findViewById(tab)).getText() + note, main.findViewById(R.id.main_container));
    }
}
