/*
 * Shared base for screen tests that run against ApiServer under Robolectric. setUp starts the
 * server, empties NoHttp's cookie store, calls initAll on the application and gives every media
 * source a ten-minute length; the @After hook drains InFlight. The static helpers open an activity
 * while the server is held until the first frame, and poll with waitFor while advancing the main
 * looper. Other helpers find shown views by exact text or by id outside RecyclerViews, click the
 * row around a text, and read private fields by reflection; rows() reads stored data under the
 * server's lock. login delegates to ScreensOpenTest.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 页面工作测试的共同部分：启动 stand-in 服务器，打开页面，等回应，按文字找行和点击，读服务器存下的数据 */
abstract class ScreenJobs {
    /**
     * Set in setUp; rows() locks on it while reading its store.
     */
    ApiServer server;
    NewMaterialApplication app;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(80);
        // Clears cookies so a session from an earlier test is not sent with this test's requests.
        NoHttp.getCookieManager().getCookieStore().removeAll();
        app = NewMaterialApplication.getInstance();
        app.initAll();
        // 播放器在 Robolectric 下不解码：任何地址都当作 10 分钟的媒体
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    /** 本测试发出的请求都在本测试里收完回应 */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    // ---- helpers ----

    static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        // The deadline is wall-clock time, 60 seconds from the call.
        long end = System.currentTimeMillis() + 60000;
        // The condition is checked before any wait, so one that is already true returns at once
        // without idling the looper.
        while (!cond.call()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            // Sleeps 20 ms of real time for replies coming from other threads, then advances the
            // paused main looper 20 ms so posted and delayed callbacks run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // extras is an Intent whose extras are copied over; null opens the screen with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<T> c;
        // 服务器在第一帧画出之前不回应(真机上第一帧总在网络回应之前)
        synchronized (ApiServer.start(80)) {
            // setup() runs the activity through create, start, resume and visible; the 50 ms idle
            // then runs the first frame and posted work while the lock is still held.
            c = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        InFlight.answered(); // 页面最初的回应都已收下
        return c;
    }

    /** The shown view whose text is exactly this (or null). */
    static TextView text(View root, String text) {
        // contentEquals compares characters, so styled text matches too; a matching TextView that
        // is not shown yields null, and the search goes on among its siblings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so when several views show the same text the earliest in
            // the tree is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void dump(View v, String ind) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = "";
        try {
            // Views with no id or a non-resource id throw a RuntimeException here; it is caught
            // and the line prints without an id.
            id = " " + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            // 没有 id，或 id 不是资源
        }
        System.out.println(ind + v.getClass().getSimpleName() + id + " shown=" + v.isShown() + " y=" + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                + (v.hasOnClickListeners() ? " CLICK" : "") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + " ");
            }
        }
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View waitText(Activity a, String s) throws Exception {
        return waitText(root(a), s);
    }

    static View waitText(View root, String s) throws Exception {
        try {
            // On timeout the whole view tree is printed before the failure is rethrown, showing
            // what was on screen instead.
            waitFor("text " + s, () -> text(root, s) != null);
        } catch (AssertionError e) {
            dump(root, "");
            throw e;
        }
        // Looked up again because the lambda's result is not kept.
        return text(root, s);
    }

    /** Waits until the view showing this text is drawn on the phone's screen (shown, with a height, its top inside the display). */
    static View onScreen(Activity a, String s) throws Exception {
        int[] at = new int[2];
        waitFor("on screen: " + s, () -> {
            TextView t = text(root(a), s);
            if (t != null) {
                // at receives x and y; only the top (at[1]) is compared with the display height,
                // so a view laid out below the visible screen does not count.
                t.getLocationOnScreen(at);
            }
            return t != null && t.getHeight() > 0 && at[1] < a.getResources().getDisplayMetrics().heightPixels;
        });
        return text(root(a), s);
    }

    /** Clicks the list row (the clickable ancestor) that shows this text. */
    static void clickRow(View root, String s) throws Exception {
        View v = waitText(root, s);
        // Climbs from the text view through its parents until one has an OnClickListener, for
        // example the row layout around a label.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static Intent next(Activity a) {
        // Takes the next recorded started intent and removes it, so successive calls return
        // successive starts and null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    List<JsonObject> rows(String table, JsonObject key) {
        synchronized (server) {
            return server.store().match(table, key);
        }
    }

    static JsonObject key(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads arguments as name, value pairs; each value is turned into a string, so key("id",
        // 7) gives {"id":"7"}.
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    static String url(Object videoView) throws Exception {
        Class<?> c = videoView.getClass();
        // Searches the runtime class and then each superclass, because getDeclaredField only sees
        // fields declared on the class it is called on.
        while (c != null) {
            try {
                Field f = c.getDeclaredField("mUrl");
                f.setAccessible(true);
                return (String) f.get(videoView);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new AssertionError("no mUrl");
    }

    void login() throws Exception {
        ScreensOpenTest.login(app);
    }

    static Object field(Object o, String name) throws Exception {
        // Same upward search as url() for any name; the first declaration found wins, so a
        // subclass field hides a parent's field of the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // 父类里找
            }
        }
        throw new AssertionError("no field " + name);
    }


    /** The view with this id outside any list (a header beside a list whose rows reuse the id). */
    static View outsideLists(View v, int id) {
        // A RecyclerView subtree is skipped whole, including the RecyclerView itself, so only
        // views outside it can match; the first match is found depth-first.
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = outsideLists(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
