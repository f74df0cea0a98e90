/*
 * Static helpers shared by the activity tests. They start the ApiServer, prepare a guest or
 * logged-in application, open activities with a Bundle of extras, run the main looper until a
 * condition holds, find TextViews by their exact text in view trees and RecyclerView items, and
 * record the request lines the loopj client sends. A test usually opens a page, waits with waitFor
 * or settle, then finds views by the text they show and clicks them. item works without the list
 * being laid out because it binds each adapter position into a new holder. Store reads lock the
 * ApiServer returned by server().
 */
package com.solbevel.newmaterial.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solbevel.newmaterial.base.NewMaterialApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 页面工作测试的公共部分：起服务器、登录、按调用方的 extras 打开页面、等回应 */
final class JobsSupport {
    private JobsSupport() {
    }

    static ApiServer server() throws Exception {
        return ApiServer.start(80);
    }

    /** 未登录的应用(清掉 cookie 与保存的用户) */
    static NewMaterialApplication guest() throws Exception {
        // The server is started before the application initialises its clients. The cookies and
        // the saved user are then cleared on that initialised instance.
        server();
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        app.initAll();
        app.clearCookieData();
        return app;
    }

    /** 种子用户 1 登录(密码登录，像 LoginPwdActivity 那样保存 token 与用户信息) */
    static NewMaterialApplication user1() throws Exception {
        // user1 builds on guest, so the login always starts from an empty cookie store.
        NewMaterialApplication app = guest();
        ScreensOpenTest.login(app);
        return app;
    }

    /**
     * extras may be null, and then the intent carries only the component. setup takes the activity
     * through create, start and resume before answered is called.
     */
    static <T extends Activity> T open(Class<T> type, android.os.Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        T a = Robolectric.buildActivity(type, intent).setup().get();
        com.solbevel.newmaterial.InFlight.answered(); // 页面最初的回应都已收下
        return a;
    }

    /** 从此刻起记下 loopj 发出的请求行(方法与地址，不含请求体)；客户端是单例，只挂一个记录器 */
    static java.util.List<String> loopjRequestLines() {
        // The cast expects the loopj client to wrap a DefaultHttpClient. Any earlier LoopjLines
        // interceptor is removed first, so only the newest list receives lines and a list returned
        // by an earlier call stops growing.
        cz.msebera.android.httpclient.impl.client.DefaultHttpClient client = (cz.msebera.android.httpclient.impl.client.DefaultHttpClient)
                com.solbevel.newmaterial.utils.AsyncHttpClientUtil.getInstance(RuntimeEnvironment.getApplication()).getHttpClient();
        LoopjLines recorder = new LoopjLines();
        client.removeRequestInterceptorByClass(LoopjLines.class);
        client.addRequestInterceptor(recorder);
        return recorder.lines;
    }

    static final class LoopjLines implements cz.msebera.android.httpclient.HttpRequestInterceptor {
        /**
         * A synchronized list, because process runs on the thread that sends the request while the
         * test reads the list from its own thread.
         */
        final java.util.List<String> lines = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

        @Override
        public void process(cz.msebera.android.httpclient.HttpRequest request, cz.msebera.android.httpclient.protocol.HttpContext context) {
            // A request line is the method, the request URI and the protocol version separated by
            // spaces, so a query string would appear here but a form body would not.
            lines.add(request.getRequestLine().toString());
        }
    }

    /** 登录凭据只在请求体里：记下的请求行都不带 token */
    static void assertNoTokenInAddress(java.util.List<String> lines) {
        // An empty list fails first, so a page that sent no request cannot pass the token check by
        // default.
        assertFalse("no loopj request", lines.isEmpty());
        // The whole list is searched as one string, so "token=" in any recorded line fails, and
        // the message prints every line.
        assertFalse(lines.toString(), lines.toString().contains("token="));
    }

    /** 让主线程跑到条件成立(请求的回应在主线程送达)，最多 60 秒 */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each pass, so a condition already true returns without
        // idling. Each pass sleeps 20 ms of real time so other threads can answer, then lets the
        // paused main looper run 20 ms of queued work.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** 等已发出请求的回应全部收下 */
    static void settle() throws Exception {
        com.solbevel.newmaterial.InFlight.answered();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 服务器上的一行(测试与服务器在同一 JVM) */
    static JsonObject row(String table, String key, String value) throws Exception {
        // Locks the server for the lookup, because the server's own thread writes the same store
        // while requests are being handled.
        ApiServer s = server();
        synchronized (s) {
            return s.store().find(table, key, value);
        }
    }

    /** 把整个窗口按 1080 宽重新排版(列表的项此后才有 view) */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Exact 1080 by 1920 pixel specs, whatever size Robolectric gave the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** 树里显示这段文字的第一个 TextView，没有则 null */
    static TextView find(View root, String text) {
        // Depth-first, parent before children, and an exact match with no trimming, so " 展会" does
        // not match "展会".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** 列表里显示这段文字的项(由列表自己的 adapter 建出并绑定)，在其中找到该文字的 view */
    @SuppressWarnings("unchecked")
    static TextView item(android.support.v7.widget.RecyclerView rv, String text) {
        // Creates and binds a new holder for every position instead of looking at the list's
        // attached children, so rows that are off screen or not yet laid out are still found. The
        // view returned belongs to that detached holder, not to the list on screen.
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            TextView t = find(h.itemView, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** 显示这段文字的列表项的整个 view */
    static View row(android.support.v7.widget.RecyclerView rv, String text) {
        // Climbs from the matching text view up to the detached holder's root, which has no
        // parent. The text must be present in the list.
        View v = item(rv, text);
        while (v.getParent() != null) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** 点这个 view 或它最近的有点击监听的上层 view */
    static void tap(View v) {
        // The view itself counts, so a view that has its own click listener is clicked directly.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** 页面里第 n 个该类的 fragment(ViewPager 按页加入的顺序) */
    static <F extends android.support.v4.app.Fragment> F fragment(android.support.v4.app.FragmentActivity a, Class<F> type, int n) {
        // n goes down only on fragments of the given type, so n = 0 returns the first one in
        // FragmentManager order, n = 1 the second. null if there are fewer.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && n-- == 0) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** 点分享面板上的平台：分享完成后 ShareUtils 上报分享状态，等它的回应(KEY_SHARE_SUCCESS)，免得回应落进下一个测试 */
    static void shareReported(View platform) throws Exception {
        // A one-element array, because the receiver's callback cannot assign a local variable.
        final boolean[] reported = {false};
        android.content.BroadcastReceiver r = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                reported[0] = true;
            }
        };
        // The receiver is registered before the click, so a broadcast sent during the click is not
        // missed. It is unregistered once the wait ends.
        RuntimeEnvironment.getApplication().registerReceiver(r, new android.content.IntentFilter("KEY_SHARE_SUCCESS"));
        platform.performClick();
        // waitFor runs the main looper, which is where the registered receiver gets the broadcast.
        waitFor(() -> reported[0]);
        RuntimeEnvironment.getApplication().unregisterReceiver(r);
    }

    static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // started page or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** 像 AppUtils.doPageJump 那样从广告位(type, article_id, link_url, title)跳转；返回发起跳转的页面，其 started() 是打开的页面 */
    static Activity adJump(int type, int articleId, String linkUrl, String title) {
        // A bare Activity is enough as the caller, because doPageJump only needs a context to
        // start the target from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.solbevel.newmaterial.bean.HomeBanner banner = new com.solbevel.newmaterial.bean.HomeBanner();
        banner.setType(type);
        banner.setArticle_id(articleId);
        banner.setLink_url(linkUrl);
        banner.setTitle(title);
        com.solbevel.newmaterial.utils.AppUtils.doPageJump(host, banner);
        return host;
    }

    /** 点 ListView/GridView 里 getTitle() 为该文字的项(像用户点这一行) */
    static void tapItem(android.widget.AdapterView<?> list, String title) throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // getTitle is looked up by reflection on each item's runtime class, so any bean type
            // with a public getTitle works. An item without one throws NoSuchMethodException.
            if (item != null && title.equals(item.getClass().getMethod("getTitle").invoke(item))) {
                // A fresh row view is passed, and the position and the id are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** 在(手机大小的)屏上看得见：显示着、有高度、在窗口里 */
    static void onScreen(View v) {
        // All three must hold: shown along with its parents, a non-zero height, and some part
        // inside the window.
        assertTrue(v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect()));
    }
}
