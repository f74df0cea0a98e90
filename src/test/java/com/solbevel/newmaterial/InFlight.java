/*
 * Polls every background queue and thread pool used by the app's HTTP and image libraries,
 * reaching them by reflection from static fields, until two checks in a row find all idle. The
 * main looper is idled between checks. drain does this without moving the clock, then shuts the
 * RxJava schedulers down, flushes the looper once more and restarts them. answered instead
 * advances the looper clock by 10 ms per check.
 */
package com.solbevel.newmaterial;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * drain() 在测试结束前调用(@After)：等应用在后台做的网络工作(NoHttp 的请求与下载队列、Volley、loopj、两个图片加载器)都已做完、
 * 把结果交给了主线程，并让主线程把它们跑完。Robolectric 在测试之间重置主线程；此后才送到的回应会落进下一个测试的 set-up。
 * 定时器(RxJava 的 interval)不会自己结束，最后把 RxJava 的线程停掉再重启。
 */
public final class InFlight {
    private InFlight() {
    }

    public static void drain() throws Exception {
        quiet(false);
        Schedulers.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        Schedulers.start();
    }

    /** 等到已发出的请求都收到回应，并在主线程上处理完(处理中又发出的也算)；主线程的时钟随真实时间走 */
    public static void answered() throws Exception {
        quiet(true);
    }

    private static void quiet(boolean clockRuns) throws Exception {
        // Either mode fails an assertion after 60 s of wall time; each pass sleeps 10 ms so worker
        // threads can progress.
        long end = System.currentTimeMillis() + 60000;
        // 连续两次看到都空闲才算完(线程池取走任务到标为运行之间有一瞬间两边都看不到它)
        for (int quiet = 0; quiet < 2; ) {
            if (clockRuns) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Any busy sighting resets the count, so e.g. idle, busy, idle, idle ends only on the
            // fourth pass.
            quiet = busy() ? 0 : quiet + 1;
            assertTrue("network work still in flight after 60 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private static boolean busy() throws Exception {
        String httpServer = "com.solbevel.newmaterial.http.HttpServer";
        return notEmpty(get(httpServer, "requestQueue", "requests"))
                || notEmpty(get(httpServer, "downloadQueue", "requests"))
                || notEmpty(get("com.yanzhenjie.nohttp.NoHttp", "requestQueue", "requests"))
                || notEmpty(get("com.solbevel.newmaterial.volley.RequestManager", "mRequestQueue", "mCurrentRequests"))
                || busy(get("com.solbevel.newmaterial.utils.AsyncHttpClientUtil", "client", "threadPool"))
                || busy(get("com.nostra13.universalimageloader.core.ImageLoader", "instance", "engine", "taskExecutor"))
                || busy(get("com.nostra13.universalimageloader.core.ImageLoader", "instance", "engine", "taskExecutorForCachedImages"))
                || busy(get("com.nostra13.universalimageloader.core.ImageLoader", "instance", "engine", "taskDistributor"))
                || busy(get("com.bumptech.glide.Glide", "glide", "engine", "engineJobFactory", "diskCacheExecutor", "delegate"))
                || busy(get("com.bumptech.glide.Glide", "glide", "engine", "engineJobFactory", "sourceExecutor", "delegate"))
                || busy(get("com.bumptech.glide.Glide", "glide", "engine", "engineJobFactory", "sourceUnlimitedExecutor", "delegate"));
    }

    private static boolean notEmpty(Object collection) {
        // A missing holder (null) counts as empty; the size is read under the collection's own
        // monitor.
        if (collection == null) {
            return false;
        }
        synchronized (collection) {
            return !((Collection<?>) collection).isEmpty();
        }
    }

    private static boolean busy(Object executor) {
        // Anything that is not a ThreadPoolExecutor, including null, counts as idle; a pool is
        // busy while any thread runs a task or its queue holds one.
        if (!(executor instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** 从类的静态字段起，依次读字段；任何一步为 null 则 null */
    private static Object get(String className, String... fields) throws Exception {
        // The first field is static, so it is read with a null target; each later field is looked
        // up on the runtime class of the previous value. A missing class or field throws, while a
        // null value anywhere ends the walk with null.
        Object o = null;
        Class<?> c = Class.forName(className);
        for (String name : fields) {
            Field f = field(c, name);
            o = f.get(o);
            if (o == null) {
                return null;
            }
            c = o.getClass();
        }
        return o;
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // Searches the class and then each superclass, because getDeclaredField sees only fields
        // declared on that exact class; setAccessible opens private fields.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // 父类里找
            }
        }
        throw new NoSuchFieldException(c.getName() + "." + name);
    }
}
