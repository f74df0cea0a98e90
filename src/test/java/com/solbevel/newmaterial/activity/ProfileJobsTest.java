/*
 * Runs the profile, settings, privacy, about and "mine" screens through real activities and the
 * server they talk to, and checks both what each screen shows and what the server stored. The
 * server and most helpers come from AccountJobsTest through a static wildcard import: loginAs,
 * open, type, click, toastAfter, next, until, user, row and text. Every test starts with the
 * server up, the application re-initialised and no cookies, and ends by draining outstanding
 * requests. Server rows are seeded or changed under the server's lock before the screen that reads
 * them is opened. pickFromAlbum, dialogClick and vtext are package-visible so other tests can use
 * them.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.solbevel.newmaterial.activity.AccountJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息、设置、隐私、关于：经真实页面到 stand-in 服务器再回到页面 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void start() {
        // The server is started before initAll so the application finds it from its first request.
        server();
        NewMaterialApplication.getInstance().initAll();
        // Removing every cookie means a session left over from an earlier test cannot make a
        // logged-out test look logged in.
        NoHttp.getCookieManager().getCookieStore().removeAll();
    }

    /** 让本测试发出的请求在本测试里收完回应(队列跨测试共用，迟到的回应会落到下一个测试里) */
    @After
    public void drain() throws Exception {
        InFlight.drain();
    }

    /** 相册里"选中"一张图：Album 的选图页把结果交给 start() 时登记的回调 */
    static void pickFromAlbum(Activity a) throws Exception {
        // The click must already have started AlbumActivity; next takes that intent off the queue
        // and the test checks it targets the album.
        Intent i = next(a);
        assertEquals(AlbumActivity.class.getName(), i.getComponent().getClassName());
        // A small temporary file serves as the picked image, so the upload has a real path to
        // read.
        File f = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        AlbumFile file = new AlbumFile();
        file.setPath(f.getAbsolutePath());
        ArrayList<AlbumFile> list = new ArrayList<>();
        list.add(file);
        // The list goes straight to the static result callback on the test thread, as the album
        // screen would deliver a selection.
        AlbumActivity.sResult.onAction(list);
    }

    // ---- UserInfoActivity ----

    /** 显示服务器上的资料；改了提交→服务器存下→重新取回并保存；首次资料完整得券，去商城 */
    @Test
    public void userInfo_showsAndSavesProfile() throws Exception {
        loginAs("13922000001", "王工");
        UserInfoActivity a = open(UserInfoActivity.class);
        assertEquals("王工", text(a, R.id.userinfo_name_et));
        assertEquals("13922000001", text(a, R.id.userinfo_phone_et));
        type(a, R.id.userinfo_company_et, "西部碳材料有限公司");
        type(a, R.id.userinfo_job_et, "研发总监");
        type(a, R.id.userinfo_email_et, "wang@materials.example");
        // toastAfter runs the submit click and returns the text of the toast that follows, here
        // the success message.
        assertEquals("信息更新成功!", toastAfter(click(a, R.id.submit_userinfo_btn)));
        // user looks up the server's row by phone number, so this checks what the server stored,
        // not what the screen shows.
        JsonObject u = user("13922000001");
        assertEquals("西部碳材料有限公司", u.get("company_name").getAsString());
        assertEquals("研发总监", u.get("zhiwei").getAsString());
        // The application's cached user info holds the new job title, which shows the profile was
        // fetched again and saved after the update.
        assertEquals("研发总监", NewMaterialApplication.getInstance().getUserInfo().getZhiwei());
        // Two confirm clicks in a row: each one hits the newest showing dialog that has comfirmTv,
        // and the second leads on to the mall.
        dialogClick(R.id.comfirmTv);
        dialogClick(R.id.comfirmTv);
        assertEquals(ShoppingMallActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 头像：相册选图→上传→提交后服务器的头像是上传得到的路径 */
    @Test
    public void userInfo_avatarUploadReachesServer() throws Exception {
        loginAs("13922000002", "李工");
        UserInfoActivity a = open(UserInfoActivity.class);
        a.findViewById(R.id.iv_header).performClick();
        pickFromAlbum(a);
        // An empty action makes toastAfter only wait for the toast produced by the upload that the
        // pick started.
        assertEquals("上传成功", toastAfter(() -> {}));
        // Entry 0 of the URL map holds the server path returned by the upload, and that path must
        // reach the server when the profile is submitted.
        String path = a.getUrlMap().get(0);
        assertTrue(path, path.contains("/upload/"));
        toastAfter(click(a, R.id.submit_userinfo_btn));
        assertEquals(path, user("13922000002").get("avatar").getAsString());
    }

    /** 没换头像就提交：服务器的头像仍是原来的相对路径 */
    @Test
    public void userInfo_submitKeepsRelativeAvatar() throws Exception {
        seedUser("13922000009", "褚工");
        // Writes a relative avatar path straight into the server row before login, so the app
        // receives it as its stored avatar.
        synchronized (server()) {
            user("13922000009").addProperty("avatar", "/upload/home/avatar1.png");
        }
        loginAs("13922000009", "褚工");
        UserInfoActivity a = open(UserInfoActivity.class);
        toastAfter(click(a, R.id.submit_userinfo_btn));
        // Submitting without choosing a picture leaves the stored value exactly as seeded, still
        // relative.
        assertEquals("/upload/home/avatar1.png", user("13922000009").get("avatar").getAsString());
    }

    /** 名片：相册选图→上传→识别；服务器不认得这张图时提示手填，名片地址随资料提交 */
    @Test
    public void userInfo_cardUploadAndScan() throws Exception {
        loginAs("13922000003", "赵工");
        UserInfoActivity a = open(UserInfoActivity.class);
        a.findViewById(R.id.shangchuangTv).performClick();
        pickFromAlbum(a);
        // The server cannot read this file as a card, so the app shows the manual-entry message
        // and leaves the name field unchanged.
        assertEquals("未能识别名片信息，请手动填写", toastAfter(() -> {}));
        assertEquals("赵工", text(a, R.id.userinfo_name_et));
        toastAfter(click(a, R.id.submit_userinfo_btn));
        // The uploaded card path is stored even though recognition failed.
        assertTrue(user("13922000003").get("mingpian").getAsString().contains("/upload/"));
    }

    /** 性别底部菜单；行业/企业类型选择页带 category，回来的结果写进标签；保密设置、认证入口 */
    @Test
    public void userInfo_pickersAndLinks() throws Exception {
        loginAs("13922000004", "钱工");
        UserInfoActivity a = open(UserInfoActivity.class);
        // The sex field opens a bottom menu; clickDialogText picks the option by its text.
        a.findViewById(R.id.sexTv).performClick();
        clickDialogText("女");
        assertEquals("女", text(a, R.id.sexTv));
        a.findViewById(R.id.tv_hangye).performClick();
        Intent i = next(a);
        assertEquals(HangyeCategoryNewActivity.class.getName(), i.getComponent().getClassName());
        // The industry picker is started with this category extra; the next picker is checked for
        // its own value further down.
        assertEquals(1892, i.getIntExtra("category", 0));
        // receiveResult delivers a result as if the picker had returned, and the chosen text lands
        // in the label.
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("keyContent", "金属材料"));
        assertEquals("金属材料", text(a, R.id.tv_hangye));
        a.findViewById(R.id.rl_qiye_type).performClick();
        assertEquals(3156, next(a).getIntExtra("category", 0));
        a.findViewById(R.id.rl_baomi).performClick();
        assertEquals(YingsiSettingActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.renzhenTv).performClick();
        assertEquals(ZhichangRenzhengActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.rl_mingpian).performClick();
        clickDialogText("交换名片可见");
        assertEquals("交换名片可见", text(a, R.id.tv_mingpiangk));
        a.findViewById(R.id.rl_product).performClick();
        Intent p = next(a);
        assertEquals("主营产品", p.getStringExtra("title"));
        shadowOf(a).receiveResult(p, Activity.RESULT_OK, new Intent().putExtra("keyContent", "碳纤维"));
        toastAfter(click(a, R.id.submit_userinfo_btn));
        // The server fields follow the choices made above: "女" is stored as sex "1" and "交换名片可见"
        // as card_public "1".
        JsonObject u = user("13922000004");
        assertEquals("1", u.get("card_public").getAsString());
        assertEquals("碳纤维", u.get("product").getAsString());
        assertEquals("1", u.get("sex").getAsString());
        assertEquals("金属材料", u.get("hangye").getAsString());
    }

    // ---- SettingActiviy ----

    /** 退出：清掉会话与 cookie，回到登录页；之后服务器不再认这个会话 */
    @Test
    public void setting_logoutClearsSession() throws Exception {
        login();
        SettingActiviy a = open(SettingActiviy.class);
        // The button reads "退出" (log out) only while someone is logged in; the logged-out screen
        // shows "登入" instead.
        assertEquals("退出", text(a, R.id.exit_tv));
        a.findViewById(R.id.exit_tv).performClick();
        assertFalse(NewMaterialApplication.getInstance().isLogin());
        // Logging out must also empty NoHttp's cookie store, not only the app's login flag.
        assertTrue(NoHttp.getCookieManager().getCookieStore().getCookies().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** 清除缓存：确认后标签归零并提示 */
    @Test
    public void setting_clearsCache() throws Exception {
        SettingActiviy a = open(SettingActiviy.class);
        // Writes a 4096-byte file into the cache directory, so there is something to clear.
        File cached = new File(a.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        a.findViewById(R.id.setting_clean_cache_item).performClick();
        assertEquals("缓存清除成功", toastAfter(() -> clickDialogText("确定")));
        // After clearing, the label reads 0.00M and the file is gone from disk.
        assertEquals("0.00M", text(a, R.id.tv_clear));
        assertFalse(cached.exists());
    }

    /** 检查更新：服务器版本较新→更新对话框；下载到的安装包不是本应用签名的，不安装 */
    @Test
    public void setting_checksUpdate() throws Exception {
        SettingActiviy a = open(SettingActiviy.class);
        a.findViewById(R.id.setting_update_rl).performClick();
        // The update dialog appears only after the version request answers, so the test waits
        // until it is showing.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "V6.2.0"));
        assertEquals("安装包校验失败", toastAfter(() -> dialogClick(R.id.tv_upDate)));
        // The install is refused when the signature check fails, so no activity is started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /** 未登录：绑定账号、修改密码先去登录页；各入口页面 */
    @Test
    public void setting_entries() throws Exception {
        // The test starts logged out; the same activity instance is used after login() further
        // down, which shows that the entries check the login state at click time.
        SettingActiviy a = open(SettingActiviy.class);
        assertEquals("登入", text(a, R.id.exit_tv));
        a.findViewById(R.id.rl_bind_account).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.exit_tv).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_about_item).performClick();
        assertEquals(AboutAppActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_quanxian_item).performClick();
        assertEquals(SettingPermissionActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_share_item).performClick();
        assertEquals(InviteActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.ICPRl).performClick();
        assertEquals("ICP备案", next(a).getStringExtra("title"));
        a.findViewById(R.id.setting_customer_service_item).performClick();
        clickDialogText("确定");
        assertEquals(Intent.ACTION_DIAL, next(a).getAction());
        // After login the same bind entry opens BindAccountActivity instead of the login page.
        login();
        a.findViewById(R.id.rl_bind_account).performClick();
        assertEquals(BindAccountActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setting_change_password_item).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // ---- SettingPermissionActivity ----

    /** 权限状态；"去设置"开系统设置；说明页；注销账号 */
    @Test
    public void settingPermission_showsStatusAndOpensPages() throws Exception {
        SettingPermissionActivity a = open(SettingPermissionActivity.class);
        assertEquals("去设置", text(a, R.id.tipCameraTv));
        a.findViewById(R.id.cameraLl).performClick();
        assertEquals("相机权限", next(a).getStringExtra("title"));
        a.findViewById(R.id.zhuxiaoRl).performClick();
        assertEquals(ZhuxiaoActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.setCameraRl).performClick();
        // The camera settings entry must start some activity; which one is not checked.
        assertNotNull(next(a));
    }

    // ---- YingsiSettingActivity ----

    /** 隐私项从服务器来；选"愿意公开"存到服务器，回来的列表替换显示 */
    @Test
    public void yingsi_loadsAndSavesSwitch() throws Exception {
        loginAs("13922000005", "孙工");
        YingsiSettingActivity a = open(YingsiSettingActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The three privacy rows arrive from the server asynchronously, so the test polls until
        // the adapter holds them.
        until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("手机号", vtext(row(list, 0), R.id.tv_title));
        assertEquals("不愿意公开", vtext(row(list, 0), R.id.tv_status));
        row(list, 0).performClick();
        clickDialogText("愿意公开");
        until(() -> "愿意公开".equals(vtext(row(list, 0), R.id.tv_status)));
        JsonObject key = new JsonObject();
        // Finds the stored setting for this user and type 1; status 1 is what choosing "愿意公开"
        // (willing to make public) saves.
        key.addProperty("user_id", user("13922000005").get("id").getAsLong());
        key.addProperty("type", 1);
        assertEquals(1, server().store().match("yingsi", key).get(0).get("status").getAsInt());
    }

    // ---- AboutAppActivity ----

    /** 打开即查版本：显示新版本；手动检查弹更新框，"更新"用浏览器打开安装包地址 */
    @Test
    public void about_checksVersion() throws Exception {
        AboutAppActivity a = open(AboutAppActivity.class);
        // The version label is filled in after the automatic check answers, so the test waits for
        // its "新版本" (new version) prefix.
        until(() -> text(a, R.id.tv_version_new).startsWith("新版本"));
        assertEquals("新版本 6.2.0", text(a, R.id.tv_version_new));
        a.findViewById(R.id.rl_checkUpdate).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_upDate) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_upDate).performClick();
        // The update action opens the package URL with ACTION_VIEW, handing the download to a
        // browser rather than installing inside the app.
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://m.company.example/upload/app/newmaterial_6.2.0.apk", i.getDataString());
        a.findViewById(R.id.rl_aboutus).performClick();
        assertEquals("关于我们", next(a).getStringExtra("title"));
        a.findViewById(R.id.rl_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(a).getComponent().getClassName());
        // The log entry responds with a toast only, and starts no activity.
        assertEquals("App运行正常", toastAfter(click(a, R.id.loggRl)));
    }

    // ---- ProfileFragment2 ("我的"页，MainActivity 的最后一个 tab) ----

    private static MainActivity mine() throws Exception {
        MainActivity a = open(MainActivity.class);
        // The "mine" page is the fragment behind the last tab, so it exists only after this click.
        a.findViewById(R.id.tabMineTv).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // 换 tab 的 fragment 事务
        return a;
    }

    /** 点"我的"页一组格子(list)里标题为 title 的一格 */
    private static void tile(MainActivity a, int list, String title) {
        RecyclerView tiles = a.findViewById(list);
        // Goes through the adapter's items and clicks the first tile whose title matches; fail
        // reports the missing title when none does.
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            if (title.equals(vtext(row(tiles, i), R.id.tv_title))) {
                row(tiles, i).performClick();
                return;
            }
        }
        fail("no tile " + title);
    }

    /** 报名的会议：经 MeetingSignUpActivity 报的名在 MyMeetingActivity 里，进行中的有状态和“查看报名”(去报名详情)，已结束的只有会议 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mine_signUpShowsInMyMeetings() throws Exception {
        loginAs("13922029001", "报名人");
        // Seeds a past sign-up for activity 401 before the new one, so the list holds both an
        // ended meeting and an ongoing one.
        synchronized (server()) { // 报过的、已结束的会议
            JsonObject past = new JsonObject();
            past.add("user_id", user("13922029001").get("id"));
            past.addProperty("activity_id", 401);
            server().store().insert("meeting_signups", past);
        }
        MeetingSignUpActivity s = open(MeetingSignUpActivity.class, "keyId", "404");
        type(s, R.id.email_et, "bm@materials.example");
        type(s, R.id.company_et, "报名材料公司");
        assertEquals("报名成功", toastAfter(click(s, R.id.sign_up_btn)));
        MainActivity a = mine();
        tile(a, R.id.recyclerViewMeetingService, "报名的会议");
        // next only returns the intent, so MyMeetingActivity is built and set up from it here to
        // inspect its list.
        MyMeetingActivity m = org.robolectric.Robolectric.buildActivity(MyMeetingActivity.class, next(a)).setup().get();
        ScreenJobs.onScreen(m, "国际CMF设计展");
        assertEquals("已报名", ScreenJobs.text(ScreenJobs.root(m), "已报名").getText().toString());
        View ended = (View) ScreenJobs.onScreen(m, "2023新材料产业发展高峰论坛").getParent();
        // Rows of ended meetings have no right button, so "查看报名" (view sign-up) appears only on
        // the ongoing meeting.
        assertNull(ended.findViewById(R.id.rightBtnTv));
        ScreenJobs.text(ScreenJobs.root(m), "查看报名").performClick();
        Intent detail = next(m);
        assertEquals(TicketOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("404", detail.getStringExtra("keyId"));
    }

    /** 我的发布：我发布的材料和审核状态(刚发布的待审核)，不通过的“查看原因”弹出原因 */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mine_publishedMaterialsShowReviewState() throws Exception {
        login();
        // Adds a material for user 1 just before the list is read, so it is the newest entry and
        // still awaits review.
        synchronized (server()) {
            JsonObject m = new JsonObject();
            m.addProperty("user_id", 1);
            m.addProperty("company_id", 1);
            m.addProperty("title", "氮化硅陶瓷球");
            server().store().insert("materials", m);
        }
        MainActivity a = mine();
        tile(a, R.id.recyclerViewMyFunction, "我的发布");
        MineFabuActivity f = org.robolectric.Robolectric.buildActivity(MineFabuActivity.class, next(a)).setup().get();
        View row = ScreenJobs.onScreen(f, "氮化硅陶瓷球");
        // Climbs from the text view to the RecyclerView's direct child, which is the whole row
        // holding statusTv.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("待审核", vtext(row, R.id.statusTv));
        RecyclerView list = f.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount()); // 只有用户 1 的
        View refused = JobsSupport.row(list, "渐变色PC手机外壳");
        assertEquals("不通过", vtext(refused, R.id.statusTv));
        assertEquals("华东新材料有限公司", vtext(refused, R.id.companyNameTv));
        refused.findViewById(R.id.resonTv).performClick();
        assertEquals("产品图不清晰，请重新上传", vtext(ShadowDialog.getLatestDialog().findViewById(R.id.contentTv)));
    }

    /** 头部显示登录用户；头像/名字去个人信息(带结果)，设置、我的名片、我的公司、红包 */
    @Test
    public void mine_showsUserAndOpensScreens() throws Exception {
        login();
        MainActivity a = mine();
        until(() -> "张材料".equals(text(a, R.id.tv_name)));
        a.findViewById(R.id.tv_name).performClick();
        assertEquals(UserInfoActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.settingLl).performClick();
        assertEquals(SettingActiviy.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.rl_four_three).performClick();
        Intent card = next(a);
        assertEquals(GroupMemberDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra("keyId"));
        // The card screen is opened with the user's id and from-type 6.
        assertEquals(6, card.getIntExtra("KEY_FROM_TYPE", 0));
        a.findViewById(R.id.rl_four_four).performClick();
        assertEquals(PacketActivity.class.getName(), next(a).getComponent().getClassName());
        RecyclerView qiye = a.findViewById(R.id.recyclerViewQiyeService);
        assertEquals("我的公司", vtext(row(qiye, 1), R.id.tv_title));
        row(qiye, 1).performClick();
        assertEquals(CompanySelftActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 未登录：显示"请登入"，要登录的入口(含谁看过我、订单/兑换)去登录页，从登录页回来页面照旧；关于我们照常打开 */
    @Test
    public void mine_loggedOutAsksLogin() throws Exception {
        // The controller is kept so that pause and resume can act out coming back from the login
        // page without logging in.
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.tabMineTv).performClick();
        InFlight.answered();
        assertEquals("请登入", text(a, R.id.tv_name));
        for (int id : new int[]{R.id.tv_name, R.id.jifenLl, R.id.rl_visit_me, R.id.rl_dingdan_menpiao_jifen}) {
            a.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
            // After each return the page must still read "请登入" (please log in); a resume that
            // dropped the logged-out state would show a different name.
            c.pause().resume(); // 没登录就从登录页返回
            InFlight.answered();
            assertEquals("请登入", text(a, R.id.tv_name));
        }
        a.findViewById(R.id.rl_aboutus).performClick();
        assertEquals("关于我们", next(a).getStringExtra("title"));
    }

    /** 完善资料换券的记录在跑马灯里轮播，点一条去商城；关注/粉丝、谁看过我、邀请 */
    @Test
    public void mine_exchangeRecordsAndCounters() throws Exception {
        loginAs("13922000007", "冯工");
        // Posts a complete profile straight to the user API, the same edit the profile screen
        // sends, so the server creates the coupon exchange record shown in the marquee.
        java.util.Map<String, Object> edit = new java.util.HashMap<>();
        edit.put("action", "user_info_edit");
        edit.put("company_name", "冯氏新材");
        edit.put("zhiwei", "工程师");
        edit.put("email", "feng@materials.example");
        assertEquals(1, com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.USER_API_URL, com.solbevel.newmaterial.bean.BaseResult.class, edit).getStatus());
        MainActivity a = mine();
        android.view.View root = a.getWindow().getDecorView();
        until(() -> root.findViewById(R.id.rlExchangeRecord).getVisibility() == android.view.View.VISIBLE);

        // The marquee is looked up inside ProfileFragment2's own view among the activity's
        // fragments.
        android.view.View page = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.solbevel.newmaterial.fragment.ProfileFragment2).findFirst().get().getView();
        com.solbevel.newmaterial.view.MarqueeViewNew<?> marquee = page.findViewById(R.id.titleTv);
        // The marquee has no current view until its first item is shown, so the test waits for it.
        until(() -> marquee.getCurrentView() != null);
        android.widget.TextView tv = marquee.getCurrentView().findViewById(R.id.tv);
        assertTrue(tv.getText().toString(), tv.getText().toString().contains("成功兑换了20元优惠券"));
        tv.performClick();
        assertEquals(ShoppingMallActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.ll_focus).performClick();
        Intent focus = next(a);
        assertEquals(WeiboUserListActivity.class.getName(), focus.getComponent().getClassName());
        // Following opens the user list with keyType 3 and followers with keyType 4.
        assertEquals(3, focus.getIntExtra("keyType", 0));
        a.findViewById(R.id.ll_fensi).performClick();
        assertEquals(4, next(a).getIntExtra("keyType", 0));
        a.findViewById(R.id.rl_visit_me).performClick();
        assertEquals(SeemeJiaActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.yaoqingIv).performClick();
        assertEquals("邀请好友送会员", next(a).getStringExtra("title"));
    }

    /** 游客账号：每次进"我的"提示绑定手机，去绑定页 */
    @Test
    public void mine_visitorAsksToBindMobile() throws Exception {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        map.put("device_id", "device-h11-1");
        // Logs in as a visitor for a device id through the visitor login API, then saves the token
        // and the user info fetched with it, as the app does after a login.
        com.solbevel.newmaterial.bean.UserToken token = com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.YOUKE_LOGIN, com.solbevel.newmaterial.bean.UserToken.class, map);
        NewMaterialApplication app = NewMaterialApplication.getInstance();
        app.saveUserToken(token);
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("action", "get_user_info");
        app.saveUserInfo(com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.USER_API_URL, com.solbevel.newmaterial.bean.UserInfo.class, info).getDs());
        MainActivity a = mine();
        // getGlobalVisibleRect returns true only when some part of the view is on screen, so the
        // bind button must really be visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rl_toBind).getGlobalVisibleRect(new android.graphics.Rect()));
        dialogClick(R.id.rl_toBind);
        assertEquals(BindMobileActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** 非 VIP 有 VIP 优惠券：每天第一次进"我的"弹一次，"去使用"去购买 VIP */
    @Test
    public void mine_vipPopupOncePerDay() throws Exception {
        loginAs("13922000008", "陈工");
        java.util.Map<String, Object> edit = new java.util.HashMap<>();
        edit.put("action", "user_info_edit");
        edit.put("company_name", "陈氏新材");
        edit.put("zhiwei", "经理");
        edit.put("email", "chen@materials.example");
        com.solbevel.newmaterial.http.AccountRoundTripTest.post(
                com.solbevel.newmaterial.constants.UrlConstants.USER_API_URL, com.solbevel.newmaterial.bean.BaseResult.class, edit);
        // Logs in again so the app's cached user info includes the completed profile and its
        // coupon before "mine" opens.
        loginAs("13922000008", "陈工");
        MainActivity a = mine();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("您还不是VIP", vtext(d.findViewById(R.id.tvTitle)));
        assertTrue(d.findViewById(R.id.tvUse).getGlobalVisibleRect(new android.graphics.Rect()));
        d.findViewById(R.id.tvUse).performClick();
        assertEquals(HuiyuanBuyActivity.class.getName(), next(a).getComponent().getClassName());
        // Counts all dialogs shown so far; opening "mine" a second time must not add another,
        // because the popup appears once a day.
        int shown = ShadowDialog.getShownDialogs().size();
        mine();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** VIP 专属客服：VIP 用户从服务器取客服电话并拨号；拨号盘不要打电话的权限，没给也打开 */
    @Test
    public void mine_vipKefuDialsServerTel() throws Exception {
        loginAs("13922000006", "郑工");
        synchronized (server()) {
            // Sets group_id 2 on the server user and then logs in again, so that the app sees the
            // VIP group.
            user("13922000006").addProperty("group_id", 2);
        }
        loginAs("13922000006", "郑工");
        // CALL_PHONE is denied on purpose: ACTION_DIAL only opens the dialer and needs no
        // permission, so the dial must still happen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        MainActivity a = mine();
        a.findViewById(R.id.rl_kefu).performClick();
        // The phone number comes from a server request, so the test waits until an activity has
        // actually been started.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = next(a);
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:0755-00000006", i.getDataString());
    }

    /** 点最近弹出的对话框里的一个 view */
    static void dialogClick(int id) {
        java.util.List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back to the oldest and skips dialogs that are no
        // longer showing; the first one that has the view gets the click.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                shown.get(i).findViewById(id).performClick();
                return;
            }
        }
        fail("no dialog with that view");
    }

    static String vtext(android.view.View v, int id) {
        // The view with this id under v must be a TextView; its text is returned as a String.
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }

    static String vtext(android.view.View v) {
        return ((android.widget.TextView) v).getText().toString();
    }
}
