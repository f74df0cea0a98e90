/*
 * Checks how BaseRequest.parseNetworkResponse maps a JSON body to BaseResponseEntity. "y" becomes
 * status 1, "n" becomes 0, a numeric status such as 200 is kept as it is, and a missing status
 * gives -1. isSuccess is true for 1 and 200 and false for 0. ds is kept as raw JSON text.
 */
package com.solbevel.newmaterial.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private BaseResponseEntity parse(String body) throws Exception {
        // Only parsing is exercised, so the URL is never requested and the trailing nulls are
        // never used.
        BaseRequest request = new BaseRequest(Request.Method.GET, "http://m.portal.example/service/a.ashx", null, null, null);
        return request.parseNetworkResponse(new NetworkResponse(body.getBytes("UTF-8"))).result;
    }

    @Test
    public void statusParsing() throws Exception {
        BaseResponseEntity ok = parse("{\"status\":\"y\",\"msg\":\"好\",\"ds\":[{\"id\":1}]}");
        assertEquals(1, ok.getStatus());
        assertTrue(ok.isSuccess());
        assertEquals("好", ok.getMsg());
        assertEquals("[{\"id\":1}]", ok.getDs());
        assertEquals(200, parse("{\"status\":200}").getStatus());
        assertTrue(parse("{\"status\":200}").isSuccess());
        assertEquals(0, parse("{\"status\":\"n\"}").getStatus());
        assertFalse(parse("{\"status\":\"n\"}").isSuccess());
        assertEquals(-1, parse("{\"msg\":\"x\"}").getStatus());
    }
}
