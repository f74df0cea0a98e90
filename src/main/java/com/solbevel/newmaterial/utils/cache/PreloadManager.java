/*
 * Caches short videos for replay: getPlayUrl returns a finished local copy when one exists,
 * otherwise it queues a full download of the URL on a single background thread and returns the URL
 * unchanged. Downloads write to a .tmp file and are renamed only once complete, so an existing
 * cache file is a finished download. pausePreload and resumePreload share a flag and lock that the
 * download loop checks between chunks, and removeAllPreloadTask cancels every queued or running
 * task.
 */
package com.solbevel.newmaterial.utils.cache;

import android.content.Context;

import com.solbevel.newmaterial.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 短视频预加载：播放过的视频在后台完整下载到缓存目录，再次播放时直接用本地文件。
 * 列表滑动期间暂停下载，停下后继续
 */
public class PreloadManager {
    private static PreloadManager sInstance;

    private final File mCacheDir;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by URL. An entry lives from submission until download's finally removes it, so a URL
     * is not queued twice while it is pending.
     */
    private final Map<String, Future<?>> mTasks = new ConcurrentHashMap<>();
    private final Object mLock = new Object();
    private volatile boolean mPaused;

    private PreloadManager(Context context) {
        mCacheDir = ProxyVideoCacheManager.getCacheDir(context);
    }

    /**
     * The first caller's context fixes the cache folder; contexts passed later are ignored.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreloadManager(context);
        }
        return sInstance;
    }

    /** 已缓存完整的返回本地文件路径，否则开始缓存并返回原地址 */
    public String getPlayUrl(final String url) {
        // The cache name is MD5Utils.md5 of the URL, so the same URL always maps to the same file.
        final File file = new File(mCacheDir, MD5Utils.md5(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (!mTasks.containsKey(url)) {
            mTasks.put(url, mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    download(url, file);
                }
            }));
        }
        return url;
    }

    public void pausePreload(int position, boolean isReverseScroll) {
        // Only the flag is set; the downloader notices it after its next read and then waits on
        // mLock.
        mPaused = true;
    }

    public void resumePreload(int position, boolean isReverseScroll) {
        synchronized (mLock) {
            mPaused = false;
            // Wakes any download blocked in the wait loop so it rereads mPaused.
            mLock.notifyAll();
        }
    }

    public void removeAllPreloadTask() {
        for (Future<?> task : mTasks.values()) {
            // cancel(true) interrupts a running download, so its wait on mLock throws
            // InterruptedException and the partial file is deleted.
            task.cancel(true);
        }
        // Cleared here because tasks cancelled before they start never reach download's finally.
        mTasks.clear();
    }

    private void download(String url, File file) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Checked after each read and before the write, so a pause holds back at most
                    // one 8 KB chunk; the inner loop waits again if woken while still paused.
                    synchronized (mLock) {
                        while (mPaused) mLock.wait();
                    }
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // Only a complete download is renamed into place. If the rename fails, the temp file
            // is removed and a later getPlayUrl queues the URL again.
            if (!tmp.renameTo(file)) tmp.delete();
        } catch (Exception e) {
            // 中断(取消)或网络错误：丢弃未完成的文件，下次播放时重新缓存
            tmp.delete();
        } finally {
            mTasks.remove(url);
        }
    }
}
