/*
 * Tests that each title given to CommonWebViewActivity picks the expected address, and exercise
 * the page UI around it. That UI includes the title-bar share and text buttons, the back key, the
 * product bottom bars, and the PDF and file screens. page() records the URL loaded in onCreate, so
 * address() can still return it after later javascript: callbacks replace the WebView's last URL.
 * param() decrypts the hex ?param= value so the JSON can be compared. served() fetches the address
 * from the ApiServer, because the Robolectric WebView does not fetch. These static helpers are
 * also used by WebBridgeJobsTest.
 */
package com.solbevel.newmaterial.activity;

import com.solbevel.newmaterial.InFlight;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.online.material.R;
import com.solbevel.newmaterial.base.NewMaterialApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.solbevel.newmaterial.activity.JobsSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * CommonWebViewActivity 的页面：title 选页面与地址(getServerPre() + 路径 + ?param= 加密参数)，
 * 带会话 cookie 载入 WebView(Robolectric 的 WebView 只记下地址，不取页)
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

    /**
     * Runs after every test, so InFlight.drain() is called before the next test starts.
     */
    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }
    /**
     * Server prefix that every relative page path is expected under.
     */
    static final String PRE = "http://m.company.example";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 像调用方那样按 title 与 extras(键值成对)打开网页 */
    static CommonWebViewActivity page(String title, Object... extras) throws Exception {
        Bundle b = new Bundle();
        b.putString("title", title);
        // extras alternate key and value. An odd count throws at extras[i + 1], and a key that is
        // not a String throws ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Integer and Boolean values are stored with their own types, so code reading getInt
            // or getBoolean finds them. For example, ("keyId", 12) becomes putInt("keyId", 12).
            // Any other value is cast to String.
            if (v instanceof Integer) {
                b.putInt((String) extras[i], (Integer) v);
            } else if (v instanceof Boolean) {
                b.putBoolean((String) extras[i], (Boolean) v);
            } else {
                b.putString((String) extras[i], (String) v);
            }
        }
        org.robolectric.android.controller.ActivityController<CommonWebViewActivity> c = org.robolectric.Robolectric.buildActivity(
                CommonWebViewActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtras(b));
        // 页面在 onCreate 里载入；其后 onResume 还会载入 javascript: 回调
        c.create();
        // Recorded right after create, before start and resume load javascript: callbacks that
        // would replace the last loaded URL.
        ADDRESSES.put(c.get(), shadowOf(web(c.get())).getLastLoadedUrl());
        return c.start().postCreate(null).resume().visible().get();
    }

    /**
     * Keyed weakly by activity, so the map does not keep finished activities alive.
     */
    private static final java.util.Map<CommonWebViewActivity, String> ADDRESSES = new java.util.WeakHashMap<>();

    static WebView web(CommonWebViewActivity a) {
        return a.findViewById(R.id.wv_webview);
    }

    /** 页面载入的地址(其后载入的 javascript: 回调不算；登录回来重载时是新地址) */
    static String address(CommonWebViewActivity a) {
        String last = shadowOf(web(a)).getLastLoadedUrl();
        // A javascript: callback means the page address is still the one recorded at create. Any
        // other last URL, such as the reload after login, is the new address.
        return last.startsWith("javascript:") ? ADDRESSES.get(a) : last;
    }

    /** 地址里 ?param= 的明文 JSON(与 AESUtil 同钥匙) */
    static JsonObject param(String url) throws Exception {
        // Takes everything after "?param=" (7 characters), so the parameter must be the URL's
        // final part.
        String hex = url.substring(url.indexOf("?param=") + 7);
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // Two hex digits per byte. For example, "0a1b" becomes 0x0A and 0x1B; an odd trailing
            // digit is ignored.
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // Decrypts AES in CBC mode with PKCS5 padding, using the fixed key and IV given as UTF-8
        // strings. The plaintext is parsed into JSON.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("NewMaterialKey16".getBytes(UTF8), "AES"),
                new IvParameterSpec("NewMaterialIv016".getBytes(UTF8)));
        return new JsonParser().parse(new String(c.doFinal(data), UTF8)).getAsJsonObject();
    }

    static JsonObject json(String s) {
        // JsonParser.parse is lenient, so expectations can be written with unquoted keys and
        // single quotes. {id:'7'} holds the string "7", while {id:0} holds a number, and the two
        // compare unequal.
        return new JsonParser().parse(s).getAsJsonObject();
    }

    private static void assertPage(String title, String expected, Object... extras) throws Exception {
        // The title is the failure message, so a wrong address names the page.
        assertEquals(title, expected, address(page(title, extras)));
    }

    private static void assertParamPage(String title, String path, String expectedParam, Object... extras) throws Exception {
        String url = address(page(title, extras));
        // Compares the part before "?param=" and the decrypted JSON separately. JsonObject
        // equality ignores key order.
        assertEquals(title, PRE + path, url.substring(0, url.indexOf("?param=")));
        assertEquals(title, json(expectedParam), param(url));
        served(url);
    }

    /** 服务器为该地址给出的页面(Robolectric 的 WebView 不取页，测试照地址去取) */
    static String served(String url) throws Exception {
        // 像 WebView 那样把地址里的中文编码后再取
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(new java.net.URI(url).toASCIIString()).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        String html = new String(readAll(c.getInputStream()), UTF8);
        // Every served page is expected to contain an <h1>.
        assertTrue(url, html.contains("<h1>"));
        return html;
    }

    /** 页面里各链接交给 MyBrowserAPI.handleClick 的 JSON，按页面顺序 */
    static java.util.List<String> links(String html) {
        // Matches handleClick( followed by a double-quoted literal, allowing escaped characters
        // inside it. Gson then decodes the literal, so escaped quotes come back as plain
        // characters.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("handleClick\\((\"(?:[^\"\\\\]|\\\\.)*\")").matcher(html);
        java.util.List<String> out = new java.util.ArrayList<>();
        while (m.find()) {
            out.add(new com.google.gson.Gson().fromJson(m.group(1), String.class));
        }
        return out;
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Reads in 4096-byte chunks until read returns 0 or -1.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    // ---- 页面族 ----

    @Test
    public void fixedPages_loadTheirPathOnTheServer() throws Exception {
        guest();
        String[][] pages = {
                {"有材云课堂会员服务协议", "/apage/protocol_course.aspx"}, {"产业链", "/app/cyl/tree.aspx"},
                {"我的积分", "/app/user/mypoint.aspx"}, {"帮助与反馈", "/app/faq/default.aspx"},
                {"我的会议赏金页", "/app/activity/activity_reward_all.aspx"},
                {"我的课程赏金页", "/app/university/activity_reward_all.aspx?reward_type=course"},
                {"开通名片墙会员", "/app/card_wall/buy_vip.aspx"}, {"企业号权益", "/app/enterprise/quanyi.aspx"},
                {"入驻材料馆", "/app/enterprise/ruzhu.aspx"}, {"会员购买帮助更多", "/app/faq/list.aspx?id=1093"},
                {"会议发布帮助页", "/app/activity/fabu_help.aspx"}, {"买1送3", "/app/vip/vip_present_app.aspx"},
                {"专家服务", "/app/zhiku/zhuanjia_fuwu.aspx"}, {"私董会", "/app/chuangye/sidonghui.aspx"},
                {"成长营", "/app/chuangye/chengzhangying.aspx"}, {"商学院", "/app/chuangye/shangxueyuan.aspx"},
                {"视频制作服务介绍", "/app/apage/video/video_jieshao.aspx"}, {"口碑", "/app/koubei/default.aspx"},
                {"cmf会员介绍", "/app/single_page/cmf_vip_introduce.aspx"}, {"需求广场帮助", "/app/demand/help.aspx"},
                {"供应链服务介绍", "/app/supply_service/default.aspx"}, {"走进终端", "/app/clg/terminal_home.aspx"},
                {"预约来访", "/app/clg/yue_clg.aspx"}, {"了解更多", "/app/clg/introduce.aspx"},
                {"入驻新材料馆", "/app/clg/ruzhu.aspx"}, {"需求订阅", "/app/demand/demand_ding.aspx"},
                {"黑钻VIP", "/app/apage/black_vip.aspx"}, {"了解如何加入会员", "/app/activity/clg.aspx?from_type=新材料"},
                {"定位权限", "/apage/rules/location_rule.aspx"}, {"相机权限", "/apage/rules/camera_rule.aspx"},
                {"相册权限", "/apage/rules/album_rule.aspx"}, {"麦克风权限", "/apage/rules/mic_rule.aspx"},
                {"账号注销协议", "/apage/app_cancel_protocol.aspx"},
                // 标题取自字符串资源的协议页
                {"用户协议", "/apage/protocol.aspx"}, {"报名协议", "/apage/join_meeting_protocol.aspx"},
                {"入群协议", "/apage/join_group_protocol.aspx"}, {"会员服务协议", "/apage/vip_protocol.aspx"},
        };
        // Each title must load PRE + path with no parameter, and the server must serve that path.
        for (String[] p : pages) {
            assertPage(p[0], PRE + p[1]);
            served(PRE + p[1]);
        }
        // 写全了地址的页面原样载入
        assertPage("ICP备案", "https://beian.miit.gov.cn/");
        assertPage("国际新材料展", "https://m.portal-site.example/app/activity/group_observation.aspx");
        assertPage("隐私政策", "http://m.portal-site.example/apage/ios_yinsi.aspx");
    }

    @Test
    public void detailPages_putTheIdInTheQuery() throws Exception {
        guest();
        String[][] pages = {
                {"企业号产品", "/app/enterprise/product_list.aspx?enterprise_id="},
                {"投资人详情", "/app/chuangye/touziren_detail.aspx?id="},
                {"投资机构详情", "/app/chuangye/touzijigou_detail.aspx?id="},
                {"项目详情", "/app/chuangye/project_detail.aspx?id="},
                {"项目集详情", "/app/chuangye/project_set_detail.aspx?id="},
                {"企业号产品详情", "/app/enterprise/product_detail.aspx?id="},
                {"成长营课程", "/app/chuangye/course_detail.aspx?id="}, {"机构详情", "/app/jigou/jigou_detail.aspx?id="},
        };
        // The String keyId "7" is appended to the query. For example, "…?id=" becomes "…?id=7".
        for (String[] p : pages) {
            assertPage(p[0], PRE + p[1] + "7", "keyId", "7");
            served(PRE + p[1] + "7");
        }
        // These pages read the id from "id" or "article_id" instead of keyId.
        assertPage("产业园详情", PRE + "/app/chanyeyuan_detail1.aspx?id=3", "id", "3");
        assertPage("落地项目详情", PRE + "/app/chanyeyuan/luodixiangmu_detail.aspx?id=3", "id", "3");
        assertPage("产业链详情", PRE + "/app/cyl/cyl_detail.aspx?id=5", "article_id", "5");
        // 供应详情的 keyId 是 int
        assertPage("供应详情", PRE + "/app/supply/supply_detail.aspx?id=12", "keyId", 12);
    }

    @Test
    public void encryptedDetailPages_sendTheIdAndTheUser() throws Exception {
        user1();
        String[][] pages = {
                {"职位描述", "/app/rencai/rencai_detail.aspx"}, {"人才详情", "/app/rencai/qiuzhi_detail.aspx"},
                {"企业详情", "/app/cyl/cyl_detail.aspx"},
                {"材料应用大数据", "/app/bigdata/bigdata_yingyong/bigdata_yingyong.aspx"},
                {"研报详情", "/app/yanbao/yanbao_detail.aspx"}, {"订单详情", "/app/mall/order_detail.aspx"},
                {"创业服务关于", "/app/chuangye/about.aspx"}, {"科技服务关于", "/app/keji/about.aspx"},
                {"研究咨询关于", "/app/zhiku/about.aspx"}, {"产业规划", "/app/zhiku/chanyeguihua.aspx"},
                {"投资策略", "/app/zhiku/touzicelue.aspx"}, {"ipo咨询", "/app/zhiku/ipozixun.aspx"},
                {"专栏介绍", "/app/zhuanlan/jieshao.aspx"}, {"企业名录企业详情", "/app/group/company/company_detail.aspx"},
                {"智力需求详情", "/app/ziyuan/zhili/zhilixuqiu_detail.aspx"},
                {"加工需求详情", "/app/ziyuan/gongchang/jiagongxuqiu_detail.aspx"},
                {"闲置工厂详情", "/app/ziyuan/gongchang/factory_detail.aspx"},
                {"测试需求详情", "/app/ziyuan/ceshi/xuqiu_detail.aspx"},
                {"测试服务详情", "/app/ziyuan/ceshi/xiangmu_detail.aspx"}, {"测试设备详情", "/app/device/detail.aspx"},
                {"邀请兑换详情", "/app/mall/invite_product_detail.aspx"},
        };
        // Logged in as user 1, so the decrypted parameter carries both the string id and user_id.
        for (String[] p : pages) {
            assertParamPage(p[0], p[1], "{id:'7',user_id:'1'}", "keyId", "7");
        }
        // 只带 id 的
        String[][] idOnly = {
                {"指定会议赏金页", "/app/activity/activity_reward_one.aspx"},
                {"企业号合作意向", "/app/enterprise/contact_detail.aspx"}, {"会员购买帮助详情", "/app/faq/detail.aspx"},
                {"专家详情页", "/app/zhiku/zhuanjia_detail.aspx"}, {"案例详情", "/app/clg/anli_detail.aspx"},
                {"广场需求详情", "/app/demand/detail.aspx"}, {"材料馆材料详情", "/app/clg/material.aspx"},
        };
        for (String[] p : idOnly) {
            assertParamPage(p[0], p[1], "{id:'7'}", "keyId", "7");
        }
        // 其余各自的参数
        assertParamPage("大数据", "/app/cyl/tree.aspx", "{root_id:'4',user_id:'1'}", "keyId", "4");
        assertParamPage("人才企业详细", "/app/rencai/company_detail.aspx", "{company:'某公司',user_id:'1'}", "keyType", "某公司");
        assertParamPage("我要投稿", "/app/apage/tougao.aspx", "{article_id:9}", "keyId", 9);
        assertParamPage("砍价", "/app/bargain/default.aspx", "{product_id:'2'}", "keyId", "2");
        assertParamPage("通讯录介绍", "/app/group/group_description.aspx", "{group_id:'6'}", "keyId", "6");
        assertParamPage("通讯录邀请有礼", "/app/group/group_invite.aspx", "{id:'6',user_id:'1',group_id:'6'}", "keyId", "6");
    }

    @Test
    public void userPages_sendTheUserWhenLoggedIn() throws Exception {
        String[][] pages = {
                {"邀请好友送会员", "/app/vip/vip_invite.aspx"}, {"大V认证", "/app/weibo/weiboV_tequan.aspx"},
                {"微博会员介绍", "/app/weibo/weboM.aspx"}, {"优惠说明", "/app/mall/coupon_introduction.aspx"},
                {"新材料在线VIP会员", "/app/vip/privilege/privilege_new.aspx"},
                {"年度会员权益", "/app/vip/privilege/privilege_compare.aspx"}, {"新手礼包", "/app/coupon/newergifts.aspx"},
                {"卡包", "/app/vip/my_vip_card.aspx"},
        };
        user1();
        for (String[] p : pages) {
            assertParamPage(p[0], p[1], "{user_id:'1'}");
        }
        // 关于我们 / 版本说明 (AboutAppActivity 传 int keyId)
        String version = com.solbevel.newmaterial.utils.AppUtils.getVersionName(NewMaterialApplication.getInstance());
        // keyId is the int 0, so id is numeric 0. The two pages differ in their type field.
        assertParamPage("关于我们", "/my/about_us.aspx", "{id:0,user_id:'1',type:'app'}", "keyId", 0);
        assertParamPage("版本说明", "/app/apage/version_remark.aspx",
                "{id:0,user_id:'1',type:'0',version:'" + version + "'}", "keyId", 0);
        // 未登录：不带 user_id
        guest();
        // As a guest, the same page's parameter is an empty object.
        assertParamPage("卡包", "/app/vip/my_vip_card.aspx", "{}");
    }

    @Test
    public void linkPages_loadTheLinkTheyAreGiven() throws Exception {
        guest();
        String link = PRE + "/app/activity/some_page.aspx?id=3";
        // These titles take their address from keyUrl and load it unchanged.
        for (String title : new String[]{"应用下载", "邀请好友送优惠券", "直播广告", "会员权益"}) {
            assertPage(title, link, "keyUrl", link);
        }
        assertPage("link_url页面", link, "link_url", link);
        // 相对路径加上服务器前缀
        assertPage("link_url页面", PRE + "/app/x.aspx", "link_url", "/app/x.aspx");
    }

    @Test
    public void page_isLoadedWithTheSessionCookie_andShowsThePageTitle() throws Exception {
        user1();
        CommonWebViewActivity a = page("卡包");
        // The session cookie must be set for the page's URL before it loads.
        String cookie = CookieManager.getInstance().getCookie(address(a));
        assertNotNull(cookie);
        assertTrue(cookie, cookie.contains("SID="));
        // 页面 <title> 成为标题
        shadowOf(web(a)).getWebChromeClient().onReceivedTitle(web(a), "我的会员卡");
        assertEquals("我的会员卡", text(a, R.id.nav_title));
    }

    // ---- 标题栏、返回键 ----

    @Test
    public void titleBarShare_sharesThePageOrItsList() throws Exception {
        user1();
        // 列表分享(SHARE_LIST_LINK {channel 产业链, category 0})：分享面板，点微信
        CommonWebViewActivity a = page("产业链");
        // The share button opens a ShareDialog. shareReported then triggers the WeChat entry.
        a.findViewById(R.id.nav_right_button).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.solbevel.newmaterial.view.ShareDialog);
        JobsSupport.shareReported(d.findViewById(R.id.share_wechat));
        // Waits for the list share link: the chain page path with category 0.
        waitFor(() -> cn.sharesdk.onekeyshare.OnekeyShare.getLastShown() != null
                && String.valueOf(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("url")).endsWith("/app/cyl/tree.aspx?category=0"));
        assertEquals("新材料产业链全景图", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("title"));
        // 详情分享(SHARE_URL {article_id})：分享的是这份研报，不是同 id 的别的内容
        page("研报详情", "keyId", "201").findViewById(R.id.nav_right_button).performClick();
        d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.solbevel.newmaterial.view.ShareDialog);
        JobsSupport.shareReported(d.findViewById(R.id.share_wechat));
        waitFor(() -> String.valueOf(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("url")).endsWith("/app/yanbao/yanbao_detail.aspx?id=201"));
        assertEquals("2024年中国碳纤维行业研究报告", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("title"));
        // 邀请页：邀请分享框(微信、朋友圈、QQ、短信)
        page("邀请好友送会员").findViewById(R.id.nav_right_button).performClick();
        // The invite page shows the invite share box instead, which has a contact (SMS) entry.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_contact));
    }

    @Test
    public void transparentBar_showsItsShareButton_whichSharesThePageLink() throws Exception {
        guest();
        String link = PRE + "/app/activity/activity_detail.aspx?id=404";
        // istransbar is passed as a Boolean and keyId as the int 0, matching how the page reads
        // them.
        CommonWebViewActivity a = page("link_url页面", "link_url", link, "istransbar", true, "keyId", 0);
        assertTrue(a.findViewById(R.id.rl_toolBar).isShown());
        // 真 WebView 的 getUrl() 是页面地址(javascript: 调用不算)；影子 WebView 要把页面记进历史才这样答
        shadowOf(web(a)).pushEntryToHistory(address(a));
        a.findViewById(R.id.shareLl).performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d instanceof com.solbevel.newmaterial.view.ShareDialog);
        d.findViewById(R.id.share_qq).performClick();
        // The QQ share must carry the page link unchanged as its url.
        waitFor(() -> cn.sharesdk.onekeyshare.OnekeyShare.getLastShown() != null
                && link.equals(cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("url")));
        // 标题是页面所讲的会议
        assertEquals("国际CMF设计展", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("title"));
        // 不透明时没有这一栏
        assertFalse(page("link_url页面", "link_url", link).findViewById(R.id.shareLl).isShown());
    }

    @Test
    public void titleBarText_feedbackAndRewardRules() throws Exception {
        user1();
        CommonWebViewActivity help = page("帮助与反馈");
        // The help page's right-hand title text opens the feedback screen.
        assertEquals("意见反馈", text(help, R.id.nav_right_text));
        help.findViewById(R.id.nav_right_text).performClick();
        assertEquals(SuggestActivity.class.getName(), started(help).getComponent().getClassName());

        CommonWebViewActivity reward = page("我的会议赏金页");
        assertEquals("赏金规则", text(reward, R.id.nav_right_text));
        reward.findViewById(R.id.nav_right_text).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv) != null);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The reward rules dialog shows the stored "jieshao" row of type 9 word for word.
        assertEquals(stored("jieshao", "type", "9", "content"), text(d.findViewById(R.id.contentTv).getRootView(), R.id.contentTv));
    }

    private static String stored(String table, String key, String value, String field) throws Exception {
        // Reads one field of the first matching row in the ApiServer store, as a string.
        return row(table, key, value).get(field).getAsString();
    }

    @Test
    public void back_goesBackInThePage_thenCloses_andAsksWhileDownloading() throws Exception {
        guest();
        CommonWebViewActivity a = page("帮助与反馈");
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        shadowOf(web(a)).setCanGoBack(true);
        // Back is consumed while the page can go back. The back_current click below goes back too,
        // so two goBack calls are expected.
        assertTrue(a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back));
        a.findViewById(R.id.back_current).performClick();
        assertEquals(2, shadowOf(web(a)).getGoBackInvocations());
        // 下载中按返回：问取消还是继续
        a.findViewById(R.id.rl_process).setVisibility(android.view.View.VISIBLE);
        assertTrue(a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back));
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(find(ask.getWindow().getDecorView(), "取消下载"));
        // Choosing "取消下载" hides the progress bar.
        assertFalse(a.findViewById(R.id.rl_process).isShown());
        // 页面不能再后退：返回键关闭页面
        shadowOf(web(a)).setCanGoBack(false);
        // Once the page cannot go back, back_current closes the activity.
        a.findViewById(R.id.back_current).performClick();
        assertTrue(a.isFinishing());
    }

    // ---- 订单详情、商城商品、积分商品 ----

    @Test
    public void orderDetail_offersTheSharePrizeOnce_andBackOffersTheInvite() throws Exception {
        user1();
        CommonWebViewActivity a = page("订单详情", "keyId", "1001");
        // The prize dialog appears after the order loads, so the test waits for its single button.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnOneTv) != null);
        android.app.Dialog prize = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("10元无门槛优惠券", text(prize.getWindow().getDecorView(), R.id.contentTv));
        // Claiming the prize shows a toast naming the coupon.
        prize.findViewById(R.id.btnOneTv).performClick();
        waitFor(() -> "领取成功：10元无门槛优惠券".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // 返回：一次邀请/会员框，点邀请打开邀请页
        a.findViewById(R.id.nav_back).performClick();
        android.app.Dialog invite = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        invite.findViewById(R.id.tv_yaoqing).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = started(a);
        assertEquals("邀请好友送会员", next.getStringExtra("title"));
        assertTrue(a.isFinishing());
        // 领过的奖品不再弹；keyShow -1 时返回直接关闭
        CommonWebViewActivity again = page("订单详情", "keyId", "1001", "keyShow", -1);
        settle();
        // No dialog still showing may be the prize dialog, which is the one with btnOneTv.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing() && d.findViewById(R.id.btnOneTv) != null);
        }
        again.findViewById(R.id.nav_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void mallProduct_inviteDiscount_addToCart_andBuy() throws Exception {
        user1();
        CommonWebViewActivity a = page("商品详情", "keyId", "1");
        // The discount strip is shown only once the product's share info has loaded.
        waitFor(() -> a.findViewById(R.id.lijianLl).isShown());
        assertEquals("邀请1名立减5元，", text(a, R.id.lijian));
        a.findViewById(R.id.yaoqingTv).performClick();
        assertEquals("邀请好友送会员", started(a).getStringExtra("title"));
        // 加入购物车：选规格(第一个)，确定
        a.findViewById(R.id.tv_addtocar).performClick();
        android.app.Dialog spec = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        settle();
        // Confirms the default (first) spec. The cart count becomes 1, and goods 11 gets a cart
        // row of quantity 1.
        spec.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "加入购物车成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(a, R.id.tv_amount));
        assertEquals(1, row("mall_cart", "goods_id", "11").get("quantity").getAsInt());
        // 购买：选规格后去确认订单
        a.findViewById(R.id.tv_buy).performClick();
        settle();
        // Buying also confirms a spec, then opens order confirmation with goods id "11" and the
        // title "直接购买".
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent buy = started(a);
        assertEquals(CarDetailActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("11", buy.getStringExtra("keyId"));
        assertEquals("直接购买", buy.getStringExtra("title"));
        a.findViewById(R.id.rl_car).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), started(a).getComponent().getClassName());
    }

    /** 分享有立减的商品：分享完服务器送一张该额的商城券，弹出礼物框，"前往"去我的优惠券 */
    @Test
    public void mallProduct_shareGivesItsGiftOnce() throws Exception {
        user1();
        CommonWebViewActivity a = page("商品详情", "keyId", "1");
        // The existing comment notes the share info has arrived. The share below depends on it.
        waitFor(() -> a.findViewById(R.id.lijianLl).isShown()); // 分享信息(有说明)到了
        try {
            a.findViewById(R.id.nav_right_button).performClick();
            JobsSupport.shareReported(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat));
            assertEquals("石墨烯导热膜", cn.sharesdk.onekeyshare.OnekeyShare.getLastShown().getParams().get("title"));
            waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_goto) != null);
            android.app.Dialog gift = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertEquals("分享成功，送您一张5元优惠券", text(gift.getWindow().getDecorView(), R.id.tv_title));
            // The server stores a coupon worth the product's 5-yuan discount.
            assertEquals(5, row("coupons", "title", "石墨烯导热膜分享券").get("deduction").getAsInt());
            gift.findViewById(R.id.tv_goto).performClick();
            assertEquals("我的优惠券", started(a).getStringExtra("title"));
        } finally {
            // Deletes the gift coupon under the server lock, even when an assertion above failed.
            synchronized (server()) { // 别的测试按种子里的券算
                server().store().rows("coupons").remove(row("coupons", "title", "石墨烯导热膜分享券"));
            }
        }
    }

    @Test
    public void pointProduct_checksThePoints_andOpensRedeemEarnAndCart() throws Exception {
        user1();
        CommonWebViewActivity dear = page("积分商品详情", "keyId", "2");
        // Product 2 costs more than user 1's points, so the buy button reads "积分不足" and is
        // disabled.
        waitFor(() -> "积分不足".equals(text(dear, R.id.tv_buy)));
        assertFalse(dear.findViewById(R.id.tv_buy).isEnabled());

        CommonWebViewActivity a = page("积分商品详情", "keyId", "1");
        settle();
        // Product 1 is affordable: the buttons read redeem and earn points.
        assertEquals("立即兑换", text(a, R.id.tv_buy));
        assertEquals("赚积分", text(a, R.id.tv_addtocar));
        a.findViewById(R.id.tv_buy).performClick();
        Intent redeem = started(a);
        assertEquals(CarScoreDetailActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("1", redeem.getStringExtra("keyId"));
        a.findViewById(R.id.tv_addtocar).performClick();
        assertEquals(ScoreGetActivity.class.getName(), started(a).getComponent().getClassName());
        a.findViewById(R.id.rl_car).performClick();
        assertEquals(ShoppingScoreCartActivity.class.getName(), started(a).getComponent().getClassName());
        // 未登录：赚积分先去登录
        guest();
        CommonWebViewActivity g = page("积分商品详情", "keyId", "1");
        g.findViewById(R.id.tv_addtocar).performClick();
        assertEquals(LoginActivity.class.getName(), started(g).getComponent().getClassName());
    }

    // ---- 缺 extra ----

    @Test
    public void missingExtras_leaveTheIdOut_andKeepTheAttachmentIconHidden() throws Exception {
        user1();
        CommonWebViewActivity a = page("研报详情");
        // With no keyId, only user_id is in the parameter, and the attachment icon and bottom bar
        // stay hidden.
        assertEquals(json("{user_id:'1'}"), param(address(a)));
        assertFalse(a.findViewById(R.id.iv_file).isShown());
        assertFalse(a.findViewById(R.id.ll_bottom).isShown());
        assertTrue(served(address(a)).contains("<p>内容不存在</p>"));
        String park = address(page("产业园详情"));
        // A missing "id" extra is concatenated as the text "null", and the server answers with its
        // not-found page.
        assertEquals(PRE + "/app/chanyeyuan_detail1.aspx?id=null", park);
        assertTrue(served(park).contains("<p>内容不存在</p>"));
    }

    // ---- PDFWebViewActivity / FileDisplayActivity ----

    @Test
    public void pdfScreen_showsTheReportThroughTheViewer_andTheServerHasTheFile() throws Exception {
        server();
        PDFWebViewActivity a = open(PDFWebViewActivity.class, null);
        String pdf = "http://m.material-site.example/upload/201601/20/201601201348400753.pdf";
        // The PDF is loaded through the Google Docs viewer URL with embedded=true and the file's
        // address as the url parameter.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + pdf, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("研报详情", text(a, R.id.nav_title));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(pdf).openConnection();
        assertEquals(200, c.getResponseCode());
        byte[] head = new byte[4];
        // A single read must return the first four bytes, which must be the PDF header.
        assertEquals(4, c.getInputStream().read(head));
        assertEquals("%PDF", new String(head, "ISO-8859-1"));
    }

    @Test
    public void fileScreen_showsTheFileName() throws Exception {
        FileDisplayActivity a = open(FileDisplayActivity.class, new Intent()
                .putExtra("KEY_FILE_PATH", "/sdcard/report.pdf").putExtra("KEY_FILE_NAME", "report.pdf").getExtras());
        // The title is taken from KEY_FILE_NAME.
        assertEquals("report.pdf", text(a, R.id.nav_title));
        // 没给文件名时显示 "null"(代码用 fileName + "")
        assertEquals("null", text(open(FileDisplayActivity.class, null), R.id.nav_title));
    }
}
