/*
 * Wraps one shared NoHttp request queue and one shared download queue behind a lazily created
 * singleton. Requests enter through addRequest, which attaches an SSL socket factory when the
 * app's server prefix starts with "https". It also wraps the caller's listener in a
 * ResponseListener that handles dialogs and common result statuses. The queues are static fields
 * created inside getInstance, so getInstance must run before any other method touches them.
 * stopAll stops both queues.
 */
package com.solbevel.newmaterial.http;

import android.content.Context;

import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import javax.net.ssl.SSLContext;

public class HttpServer {

    private static HttpServer server;
    private static RequestQueue requestQueue;
    private static DownloadQueue downloadQueue;

    /**
     * Synchronized so that concurrent first calls create only one instance and one pair of queues.
     */
    public synchronized static HttpServer getInstance() {
        if (server == null) {
            server = new HttpServer();
            requestQueue = NoHttp.newRequestQueue();
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return server;
    }

    public <T> void addRequest(Context context, int what, Request<T> request, RequestListener<T> listener, boolean isCancelable, boolean isLoading) {
        if (NewMaterialApplication.getInstance().getServerPre().startsWith("https")) {
            SSLContext sslContext = SSLContextUtil.getDefaultSLLContext();
            // When no SSL context is available, the request keeps its default socket factory.
            if(sslContext != null){
                request.setSSLSocketFactory(sslContext.getSocketFactory()); // 配置给这个请求，因为这个请求是https的。
            }
        }
        // The what value is handed back to the listener to identify this request. With isLoading
        // true, the ResponseListener built here creates its progress dialog immediately.
        requestQueue.add(what, request, new ResponseListener<T>(context, request, listener, isCancelable, isLoading));
    }

    public void addDownload(int what, DownloadRequest request, DownloadListener listener) {
        downloadQueue.add(what, request, listener);
    }

    public void cancelRequestBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelRequestAll() {
        requestQueue.cancelAll();
    }

    public void cancelDownloadBySign(Object sign) {
        downloadQueue.cancelBySign(sign);
    }

    public void cancelDownloadAll() {
        downloadQueue.cancelAll();
    }

    public void stopAll() {
        requestQueue.stop();
        downloadQueue.stop();
    }
}
