// Stand-in for NoHttp's com.yanzhenjie.nohttp.rest.RequestQueue: worker threads run each request over
// HttpURLConnection and post onStart, onSucceed/onFailed and onFinish to the main looper. A canceled request
// gets onStart and onFinish only; a status of 400 or more is a failure. A request leaves the queue's list once its
// answer has been posted.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new CopyOnWriteArrayList<>();

    public RequestQueue(int threads) {
        pool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "NoHttp-request");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (pool.isShutdown()) return;
        requests.add(request);
        pool.execute(() -> {
            main.post(() -> listener.onStart(what));
            final Response<T> response = request.isCanceled() ? null : execute(request);
            main.post(() -> {
                if (response != null && !request.isCanceled()) {
                    if (response.getException() == null) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
            requests.remove(request);
        });
    }

    private static <T> Response<T> execute(Request<T> request) {
        int code = 0;
        try {
            HttpURLConnection c;
            byte[] body;
            try {
                c = request.connect();
                code = c.getResponseCode();
                body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
            } catch (IOException e) {
                throw BasicRequest.toError(e);
            }
            // A status of 400 or more becomes an IOException and reaches onFailed here, unlike
            // NoHttp, which hands any server response to parseResponse and onSucceed, leaving the
            // status to be checked there.
            if (code >= 400) throw new IOException("HTTP " + code + " " + c.getResponseMessage());
            return new Response<>(code, request.parseResponse(new Headers(c.getHeaderFields()), body), null);
        } catch (Exception e) {
            return new Response<>(code, null, e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        try (InputStream s = in) {
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public void cancelBySign(Object sign) {
        for (Request<?> r : requests) if (r.hasSign(sign)) r.cancel();
    }

    public void cancelAll() {
        for (Request<?> r : requests) r.cancel();
    }

    public void stop() {
        cancelAll();
        pool.shutdownNow();
    }
}
