// Stand-in for NoHttp's com.yanzhenjie.nohttp.download.DownloadQueue: worker threads stream each download into its
// file and post onStart, onProgress (per whole percent; speed in bytes/s), onFinish, onCancel or onDownloadError to
// the main looper. A canceled or failed download deletes the part it wrote.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> requests = new CopyOnWriteArrayList<>();

    public DownloadQueue(int threads) {
        pool = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "NoHttp-download");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (pool.isShutdown()) return;
        requests.add(request);
        pool.execute(() -> {
            run(what, request, listener);
            requests.remove(request);
        });
    }

    private void run(final int what, DownloadRequest request, final DownloadListener l) {
        final File file = new File(request.fileFolder, request.fileName);
        boolean writing = false;
        try {
            if (file.exists() && !request.deleteOld) {
                main.post(() -> l.onFinish(what, file.getAbsolutePath()));
                return;
            }
            HttpURLConnection c;
            try {
                c = request.isCanceled() ? null : request.connect();
            } catch (IOException e) {
                throw BasicRequest.toError(e);
            }
            if (c == null) {
                main.post(() -> l.onCancel(what));
                return;
            }
            int code = c.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + " " + c.getResponseMessage());
            final long all = c.getContentLengthLong();
            final Headers headers = new Headers(c.getHeaderFields());
            main.post(() -> l.onStart(what, false, 0, headers, all));
            file.getParentFile().mkdirs();
            writing = true;
            long start = System.currentTimeMillis(), done = 0;
            int last = -1;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (request.isCanceled()) break;
                    out.write(buf, 0, n);
                    done += n;
                    final int p = all > 0 ? (int) (done * 100 / all) : 0;
                    if (p != last) {
                        last = p;
                        final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        main.post(() -> l.onProgress(what, p, all, speed));
                    }
                }
            } catch (IOException e) {
                throw BasicRequest.toError(e);
            }
            if (request.isCanceled()) {
                file.delete();
                main.post(() -> l.onCancel(what));
            } else {
                main.post(() -> l.onFinish(what, file.getAbsolutePath()));
            }
        } catch (final Exception e) {
            if (writing) file.delete();
            main.post(() -> l.onDownloadError(what, e));
        }
    }

    public void cancelBySign(Object sign) {
        for (DownloadRequest r : requests) if (r.hasSign(sign)) r.cancel();
    }

    public void cancelAll() {
        for (DownloadRequest r : requests) r.cancel();
    }

    public void stop() {
        cancelAll();
        pool.shutdownNow();
    }
}
