/*
 * Checks that RxBus.register delivers only posts of the registered type, runs the consumer on the
 * main looper, and stops delivering once the returned Disposable is disposed.
 */
package com.solbevel.newmaterial.utils;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** RxBus：按类型投递到主线程，dispose 后不再收到 */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void postedEventReachesRegisteredTypeOnMainThreadUntilDisposed() {
        final List<String> got = new ArrayList<>();
        Disposable d = RxBus.getDefault().register(String.class, new Consumer<String>() {
            @Override
            public void accept(String s) {
                // The suffix records which thread the consumer ran on, so one string checks both
                // the payload and the thread.
                got.add(s + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }
        });
        RxBus.getDefault().post("登录成功");
        // An Integer post must not reach the String subscriber.
        RxBus.getDefault().post(Integer.valueOf(1));
        // Delivery is posted to the main looper, so events arrive only after it is idled; without
        // this, got would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("登录成功@main", got.get(0));

        // After dispose, a further post with the main looper idled adds nothing.
        d.dispose();
        RxBus.getDefault().post("又一条");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
