/*
 * Three view-side rules under Robolectric. SideBar turns a touch's y coordinate into a letter and
 * reports only changes. EmotionUtils replaces known bracketed emotion names with image spans and
 * leaves unknown ones as text. WebViewSynCookie copies the session cookie from NoHttp's cookie
 * store into the WebView CookieManager before loading a page.
 */
package com.solbevel.newmaterial.view;

import com.solbevel.newmaterial.InFlight;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.solbevel.newmaterial.emotionkeyboard.EmotionUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** 通讯录字母条、表情名转图片、WebView 共用接口登录 Cookie */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    @Test
    public void sideBarMapsTouchYToLetter() {
        SideBar bar = new SideBar(RuntimeEnvironment.getApplication());
        // Exactly 30 by 270 px, so the 27 letters get 10 px each and y divided by 10 gives the
        // letter index.
        bar.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 30, 270);
        final List<String> letters = new ArrayList<>();
        bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 5);     // 27 格每格 10px：第 0 格 A
        touch(bar, MotionEvent.ACTION_MOVE, 8);     // 同一格不再回调
        touch(bar, MotionEvent.ACTION_MOVE, 125);   // 第 12 格 M
        touch(bar, MotionEvent.ACTION_MOVE, 265);   // 最后一格 #
        touch(bar, MotionEvent.ACTION_UP, 265);
        // The move within the first cell and the final UP add nothing, so exactly three letters
        // are reported.
        assertEquals("[A, M, #]", letters.toString());
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; the x of 10 lies inside the 30 px bar, and the
        // meta state is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    @Test
    public void emotionNameBecomesImageSpanAndUnknownStaysText() {
        // "[微笑]" spans indices 1 to 5 (four characters after "好") and becomes one ImageSpan;
        // "[不存在]" is unknown and stays as plain text. The last argument is the image size.
        SpannableString s = EmotionUtils.getEmotionContent(RuntimeEnvironment.getApplication(), "好[微笑]呀[不存在]", 20);
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, s.getSpanStart(spans[0]));
        assertEquals(5, s.getSpanEnd(spans[0]));
        // A known name gives a nonzero resource id and an unknown name gives 0.
        assertNotEquals(0, EmotionUtils.getImgByName(22, "[lxh笑]"));
        assertEquals(0, EmotionUtils.getImgByName(22, "[不存在]"));
    }

    @Test
    public void webViewGetsTheHttpClientSessionCookie() {
        String url = "http://m.company.example/app/vip/buy_vip.aspx";
        HttpCookie sid = new HttpCookie("SID", "s123");
        sid.setPath("/");
        NoHttp.getCookieManager().getCookieStore().add(URI.create(url), sid);
        new WebViewSynCookie(RuntimeEnvironment.getApplication()).loadUrl(url);
        String cookie = CookieManager.getInstance().getCookie(url);
        // The cookie is removed before the assertions so that it is cleaned up even when one of
        // them fails.
        NoHttp.getCookieManager().getCookieStore().remove(URI.create(url), sid);
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("SID=s123"));
    }
}
