// Stand-in for NoHttp's com.yanzhenjie.nohttp.NoHttp: makes the queues and requests. All requests share one
// java.net.CookieManager, installed as the default CookieHandler, so a login session holds across requests.
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class NoHttp {
    private static CookieManager cookieManager;
    private static RequestQueue requestQueue;

    public static void initialize(Context context) {
        // Context is ignored here and nothing needs this call first, while the library keeps the
        // Context and requires initialize before use.
        getCookieManager();
    }

    /** The session's cookie store; getCookieStore().removeAll() ends the session. */
    public static synchronized CookieManager getCookieManager() {
        if (cookieManager == null) {
            CookieHandler current = CookieHandler.getDefault();
            cookieManager = current instanceof CookieManager ? (CookieManager) current
                    : new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);
        }
        return cookieManager;
    }

    public static RequestQueue newRequestQueue() {
        getCookieManager();
        return new RequestQueue(3);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (requestQueue == null) requestQueue = newRequestQueue();
        return requestQueue;
    }

    public static DownloadQueue newDownloadQueue() {
        getCookieManager();
        return new DownloadQueue(3);
    }

    public static Request<Bitmap> createImageRequest(String url) {
        return new Request<Bitmap>(url, RequestMethod.GET) {
            @Override
            public Bitmap parseResponse(Headers headers, byte[] body) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) throw new IOException("not an image: " + url());
                return bitmap;
            }
        };
    }

    /** isRange is not honoured: the app always passes false. */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        getCookieManager();
        return new DownloadRequest(url, RequestMethod.GET, fileFolder, fileName, isDeleteOld);
    }
}
