/*
 * Sends GET requests through VolleyHttpClient to an ApiServer on port 80 and reduces each outcome
 * to one string. get waits by sleeping and idling the main looper until a callback fills the slot.
 * The test covers a success, a status-3 failure and an unresolvable host.
 */
package com.solbevel.newmaterial.volley;

import com.solbevel.newmaterial.InFlight;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 旧接口的 GET：参数拼到地址后；成功、失败(status 0)、网络错误分别回调 */
@RunWith(RobolectricTestRunner.class)
public class VolleyHttpClientTest {

    @After
    public void drainInFlight() throws Exception {
        InFlight.drain();
    }

    private String get(String url, Map<String, String> params) throws InterruptedException {
        // Each callback writes a different prefix, and the failure text also carries errorType, so
        // one string tells the three outcomes apart.
        final String[] result = new String[1];
        new VolleyHttpClient(RuntimeEnvironment.getApplication()).get(url, params, null, new RequestListener() {
            public void onPreRequest() {}
            public void onRequestSuccess(BaseResponseEntity response) { result[0] = "success " + response.getMsg(); }
            public void onRequestFail(int errorType, String msg) { result[0] = "fail " + errorType + " " + msg; }
            public void onRequestError(int errorType, String msg) { result[0] = "error " + msg; }
        });
        // If no callback arrives within sixty seconds, get returns null and the assertions fail.
        long end = System.currentTimeMillis() + 60000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void successFailureAndNetworkError() throws Exception {
        ApiServer.start(80);
        Map<String, String> params = new HashMap<>();
        // The params map is appended to the URL as a query.
        params.put("mobile", "13977776666");
        assertEquals("success 验证码已发送", get("http://m.company.example/api/request_sms_code", params));
        // With no session cookie, the server answers status 3, which arrives through onRequestFail
        // with errorType 3.
        assertTrue(get("http://m.portal.example/service/userApi.ashx?action=get_user_info", null).startsWith("fail 3 "));
        // An unresolvable host goes to onRequestError with a fixed no-network message.
        assertEquals("error 暂时无网络，请检查设置", get("http://unknown-host.example/service/a.ashx", null));
    }
}
