/*
 * Tests drive the MyBrowserAPI JavaScript bridge of CommonWebViewActivity through reflection, the
 * way page script calls it. They then check the effects: started intents, rows in the ApiServer
 * store, downloaded files, dialogs and OnekeyShare calls. Pages are opened with
 * WebPagesJobsTest.page, and their addresses are read with address and param. After each bridge
 * call, js() idles the main looper so the work the call posted has run before the assertions.
 * Further tests cover the WebViewClient link handling and the javascript: callbacks the activity
 * loads on pause and resume.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static com.solbevel.newmaterial.activity.JobsSupport.*;
import static com.solbevel.newmaterial.activity.WebPagesJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * CommonWebViewActivity 的 JS 桥 MyBrowserAPI：测试像页面那样调用 addJavascriptInterface 加入的对象，
 * 再看结果(页面、intent、请求、文件、分享)；以及页面链接与生命周期回调
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeJobsTest {

    /**
     * Runs after every test, so InFlight.drain() is called before the next test starts.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    /** 像页面里的脚本那样调用 window.MyBrowserAPI.method(args…) */
    static void js(CommonWebViewActivity a, String method, String... args) throws Exception {
        // Fetches the object the activity registered under the name MyBrowserAPI from the shadow
        // WebView.
        Object api = shadowOf(web(a)).getJavascriptInterface("MyBrowserAPI");
        // Selects the overload by argument count, with every parameter a String. One argument
        // finds handleClick(String), and two find a two-String method such as handleShare(json,
        // callback).
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = api.getClass().getMethod(method, types);
        // Only methods marked @JavascriptInterface can be reached from a page, so the test refuses
        // to call anything else.
        assertNotNull(m.getAnnotation(android.webkit.JavascriptInterface.class));
        // getMethod returns public methods, but a public method of a non-public class still can't
        // be invoked reflectively unless it is made accessible.
        m.setAccessible(true);
        m.invoke(api, (Object[]) args);
        // Runs whatever the call posted to the main thread, so the caller's assertions see its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** FileProvider 把各根目录缓存在静态表里；每个测试有自己的临时目录，先清掉上一个测试的 */
    static void freshFileRoots() throws Exception {
        // sCache is a private static map, so it is read with get(null) after setAccessible.
        // Clearing it makes FileProvider rebuild its roots from this test's directories.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Reads the download counter of research article 201 from the ApiServer store. The download
     * tests compare it before and after.
     */
    static int downNum() throws Exception {
        return row("research", "id", "201").get("down_num").getAsInt();
    }

    @Test
    public void login_opensLoginAndReloadsThePageAsTheUser() throws Exception {
        NewMaterialApplication app = guest();
        CommonWebViewActivity a = page("卡包");
        // As a guest, the encrypted page parameter is an empty JSON object.
        assertEquals(json("{}"), param(address(a)));
        // Type 49 asks for login; the login screen is started for a result.
        js(a, "handleClick", "{\"type\":49}");
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Logs the application in before the result arrives, so the reload after RESULT_OK builds
        // its parameter with the user.
        ScreensOpenTest.login(app);
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        // address() now returns the reloaded URL, which is not a javascript: call, so its
        // parameter carries user_id 1.
        assertEquals(json("{user_id:'1'}"), param(address(a)));
    }

    @Test
    public void reportDownload_countsOrdersWritesTheFileAndOpensIt() throws Exception {
        user1();
        freshFileRoots();
        CommonWebViewActivity a = page("研报详情", "keyId", "201");
        // The local name is built from the user id, "==", the title and ".pdf". For user 1 and
        // title 碳纤维报告 that gives "1==碳纤维报告.pdf".
        File file = new File(a.getExternalFilesDir(null), "1==碳纤维报告.pdf");
        // Deleting any file left from an earlier run forces the first click down the download path
        // instead of the open-existing path.
        file.delete();
        int before = downNum();
        js(a, "handleClick", "{\"type\":56,\"article_id\":201,\"title\":\"碳纤维报告\",\"link_url\":\"/upload/yanbao/report1.pdf\"}");
        // Both must hold: the file has been written and the viewer intent has been started.
        waitFor(() -> file.exists() && started(a) != null);
        assertEquals(before + 1, downNum());
        // Checks the saved bytes start with the PDF header. ISO-8859-1 maps each byte to one char,
        // so the prefix compares byte for byte.
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        JsonObject order = row("yanbao_orders", "article_id", "201");
        // The download also records an order row for the article, with pay_status 0.
        assertEquals(0, order.get("pay_status").getAsInt());
        // 再点：文件已在，直接打开，不再计数
        js(a, "handleClick", "{\"type\":56,\"article_id\":201,\"title\":\"碳纤维报告\",\"link_url\":\"/upload/yanbao/report1.pdf\"}");
        Intent view = started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/*", view.getType());
        // Lets any pending requests finish before re-reading the counter, so a late second count
        // would be caught.
        settle();
        assertEquals(before + 1, downNum());
    }

    @Test
    public void fileDownload_writesAndOpensTheFile_withoutCounting() throws Exception {
        user1();
        freshFileRoots();
        CommonWebViewActivity a = page("研报详情", "keyId", "201");
        File file = new File(a.getExternalFilesDir(null), "1==附件.pdf");
        file.delete();
        int before = downNum();
        // Type 249 downloads a plain attachment. The name follows the same pattern, "1==附件.pdf",
        // but the research counter must stay unchanged.
        js(a, "handleClick", "{\"type\":249,\"title\":\"附件\",\"link_url\":\"/upload/yanbao/report1.pdf\"}");
        waitFor(() -> file.exists() && started(a) != null);
        assertEquals(before, downNum());
        // 没有地址的文件
        js(a, "handleClick", "{\"type\":249,\"title\":\"空\"}");
        // A 249 click with no link_url yields only this toast.
        assertEquals("文件不存在或已损坏!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsAndBuying_needLogin() throws Exception {
        guest();
        CommonWebViewActivity a = page("研报详情", "keyId", "201");
        // Download (56), attachment (249) and buy (57) are each checked as a guest.
        for (String type : new String[]{"56", "249", "57"}) {
            js(a, "handleClick", "{\"type\":" + type + ",\"article_id\":201,\"title\":\"t\",\"link_url\":\"/x.pdf\"}");
            // The type is the assertion message, so a failure names the click type. Each
            // started-for-result intent is taken off the queue, so each pass sees its own intent.
            assertEquals(type, LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void buyReport_showsThePayDialog() throws Exception {
        user1();
        CommonWebViewActivity a = page("研报详情", "keyId", "201");
        // Type 57 on a logged-in session shows a pay dialog, with no screen started.
        js(a, "handleClick", "{\"type\":57,\"article_id\":201,\"title\":\"碳纤维报告\"}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }

    @Test
    public void share_dialogAndPlatforms_shareTheInviteLink() throws Exception {
        user1();
        CommonWebViewActivity a = page("邀请好友送会员");
        // type 127：邀请分享框，点微信
        js(a, "handleClick", "{\"type\":127}");
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.ll_weixin).performClick();
        waitFor(() -> sharedInvite("Wechat"));
        // handleShare：1 QQ，3 朋友圈
        js(a, "handleShare", "{\"type\":1}");
        waitFor(() -> sharedInvite("QQ"));
        // The second argument makes js() pick the two-String handleShare.
        js(a, "handleShare", "{\"type\":3}", "cb");
        waitFor(() -> sharedInvite("WechatMoments"));
    }

    /** 外站页面(link_url 指向别处，或从页面点到别处)调用网页桥：不跳转、不分享 */
    @Test
    public void outsidePage_isNotServedByTheBridge() throws Exception {
        user1();
        // The page address points to another host. The bridge calls below must have no effect
        // there.
        CommonWebViewActivity a = page("link_url页面", "link_url", "http://no-such-host.example/app/x.aspx");
        // Captures the share shown before the calls. The final assertSame fails if a newer share
        // has replaced it.
        OnekeyShare shared = OnekeyShare.getLastShown();
        js(a, "handleClick", "{\"type\":49}");
        js(a, "handleClick", "{\"type\":127}");
        js(a, "handleShare", "{\"type\":1}");
        // Neither a login screen nor a dialog may appear.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertNull(ShadowDialog.getLatestDialog());
        // InFlight.answered() is called before the final share check.
        InFlight.answered();
        assertSame(shared, OnekeyShare.getLastShown());
    }

    /** 最近一次分享是发到该平台的邀请链接 */
    private static boolean sharedInvite(String platform) {
        // False until a share has been shown. Otherwise both the "platform" param and the invite
        // path at the end of "url" must match.
        OnekeyShare last = OnekeyShare.getLastShown();
        return last != null && platform.equals(last.getParams().get("platform"))
                && String.valueOf(last.getParams().get("url")).endsWith("/app/invite.aspx");
    }

    @Test
    public void smsInvite_picksAContactWithTheInviteText() throws Exception {
        user1();
        // Grants SEND_SMS up front so the type 4 path gets past its permission check in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // msgBody is static and outlives a test. It is cleared so the wait below can't match text
        // left by an earlier run.
        CommonWebViewActivity.msgBody = "";
        CommonWebViewActivity a = page("邀请好友送会员");
        js(a, "handleShare", "{\"type\":4}");
        // The SMS body is filled asynchronously, once it holds the invite link.
        waitFor(() -> CommonWebViewActivity.msgBody.contains("/app/invite.aspx"));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The contact picker is started with GET_CONTACT, so the activity's result handler can
        // tell this request apart.
        assertEquals(CommonWebViewActivity.GET_CONTACT, pick.requestCode);
        assertTrue(CommonWebViewActivity.msgBody.startsWith("邀请你加入新材料在线\n申请会员请点击链接 http://m.company.example/app/invite.aspx"));
    }

    /** 页面的跳转也先记一次广告点击：没有广告(id 0)时不提示，真的广告才计数 */
    @Test
    public void pageJumps_openWithoutAnAdRefusal_andRealAdsAreCounted() throws Exception {
        user1();
        CommonWebViewActivity a = page("卡包");
        // A bridge jump carries no ad id. The article still opens, and the "广告不存在" toast must not
        // appear.
        js(a, "handleClick", "{\"type\":1,\"article_id\":2}");
        assertEquals(NewsDetail2Activity.class.getName(), started(a).getComponent().getClassName());
        settle();
        assertNotEquals("广告不存在", ShadowToast.getTextOfLatestToast());
        // Reads ad 103's click counter before the jump, so the test checks one increment rather
        // than an absolute value.
        int before = row("ads", "id", "103").get("_clicks").getAsInt();
        // Gson accepts the unquoted keys in this JSON. The banner has id 103, so doPageJump also
        // records a click for ad 103.
        com.solbevel.newmaterial.utils.AppUtils.doPageJump(a, new com.google.gson.Gson().fromJson("{id:103,type:1,article_id:2}",
                com.solbevel.newmaterial.bean.HomeBanner.class));
        // The click is counted through a request, so the test polls the store until the counter
        // reaches before + 1.
        waitFor(() -> row("ads", "id", "103").get("_clicks").getAsInt() == before + 1);
    }

    @Test
    public void pickImages_opensTheAlbum_otherTypesJumpLikeBanners() throws Exception {
        user1();
        CommonWebViewActivity a = page("卡包");
        // Type 193 opens the album picker. The second argument names the page function that will
        // receive the uploaded paths.
        js(a, "handleClick", "{\"type\":193,\"article_id\":3}", "onImages");
        assertEquals("com.yanzhenjie.album.app.album.AlbumActivity", started(a).getComponent().getClassName());
        // 相册选好两张：上传(UPLOAD_IMAGE_muti，multipart Filedata)后把地址交给页面的回调
        java.util.ArrayList<com.yanzhenjie.album.AlbumFile> picked = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File img = File.createTempFile("pick", ".jpg");
            // Each temp file holds only the four bytes of a JPEG start and end marker, which is
            // enough content to upload.
            java.nio.file.Files.write(img.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            com.yanzhenjie.album.AlbumFile f = new com.yanzhenjie.album.AlbumFile();
            f.setPath(img.getPath());
            picked.add(f);
        }
        // Calls the picker's static result callback as if two images had been chosen in the album.
        com.yanzhenjie.album.app.album.AlbumActivity.sResult.onAction(picked);
        waitFor(() -> shadowOf(web(a)).getLastLoadedUrl().startsWith("javascript:onImages('"));
        // Strips the "javascript:onImages('" prefix and the "')" suffix, leaving the comma-joined
        // server paths.
        String paths = shadowOf(web(a)).getLastLoadedUrl().replaceAll("^javascript:onImages\\('|'\\)$", "");
        assertEquals(2, paths.split(",").length);
        assertTrue(paths, paths.startsWith("/upload/"));
        // 其他类型按 AppUtils.doPageJump 跳转：19 新窗口打开链接
        js(a, "handleClick", "{\"type\":19,\"link_url\":\"/app/x.aspx\"}");
        // Type 19 opens the link in a new CommonWebViewActivity. The relative link is passed on
        // unchanged.
        Intent web = started(a);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("link_url页面", web.getStringExtra("title"));
        assertEquals("/app/x.aspx", web.getStringExtra("link_url"));
    }

    @Test
    public void pageLifecycle_isReportedToThePage() throws Exception {
        guest();
        // Built by hand instead of with page(), so the javascript: callback loaded at the end of
        // setup can be seen.
        org.robolectric.android.controller.ActivityController<CommonWebViewActivity> c = org.robolectric.Robolectric.buildActivity(
                CommonWebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("title", "卡包"));
        c.setup();
        WebView w = web(c.get());
        // After setup, the last load is the onPageInit callback, not the page address.
        assertEquals("javascript:handlePageCallBack({\"event_type\":\"onPageInit\"})", shadowOf(w).getLastLoadedUrl());
        c.pause();
        // 离开时：onPageOut，并暂停页面里的视频
        assertTrue(shadowOf(w).getLastLoadedUrl().contains("video.pause()"));
        c.resume();
        // Resuming reports onPageResume to the page through handlePageCallBack.
        assertEquals("javascript:handlePageCallBack({\"event_type\":\"onPageResume\"})", shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void links_telOpensTheDialer_apkOpensTheViewer_othersStayInThePage() throws Exception {
        guest();
        CommonWebViewActivity a = page("帮助与反馈");
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // A tel: link is handled outside the WebView (true) with a VIEW intent carrying the
        // number.
        assertTrue(client.shouldOverrideUrlLoading(web(a), "tel:4008001234"));
        Intent dial = started(a);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        // An .apk link is also overridden and handed to a VIEW intent with the same URL.
        assertTrue(client.shouldOverrideUrlLoading(web(a), PRE + "/upload/app.apk"));
        assertEquals(PRE + "/upload/app.apk", started(a).getDataString());
        // An ordinary page link returns false, so the WebView loads it itself and no intent is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web(a), PRE + "/app/faq/list.aspx?id=1093"));
        assertNull(started(a));
    }
}
