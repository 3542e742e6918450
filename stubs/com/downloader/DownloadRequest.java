// Stand-in for PRDownloader's DownloadRequest (not served by the registry): start() fetches the URL
// with HttpURLConnection on a background thread into dirPath/fileName (creating the folder; the data
// goes to a ".temp" file renamed at the end) and posts the listeners' calls to the main Looper.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    /** Least time between two onProgress calls, so the main thread is not flooded. */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    /**
     * This stub stores the pause listener but never calls it, and it offers no way to pause a
     * download; PRDownloader can pause a running download, and it then calls onPause.
     */
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        int id = NEXT_ID.getAndIncrement();
        EXECUTOR.execute(() -> run(listener));
        return id;
    }

    private void run(OnDownloadListener listener) {
        OnStartOrResumeListener startListener = onStartOrResumeListener;
        if (startListener != null) {
            mainHandler.post(startListener::onStartOrResume);
        }
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(target.getPath() + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20_000);
            connection.setReadTimeout(20_000);
            int status = connection.getResponseCode();
            if (status >= 400) {
                String message = status + " " + connection.getResponseMessage();
                mainHandler.post(() -> listener.onError(new Error(true, message)));
                return;
            }
            long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long received = 0;
            long lastReport = Long.MIN_VALUE / 2;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    received += n;
                    long now = System.nanoTime() / 1_000_000;
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(received, total);
                    }
                }
            }
            postProgress(received, total > 0 ? total : received);
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            mainHandler.post(listener::onDownloadComplete);
        } catch (IOException | RuntimeException e) {
            temp.delete();
            String message = e.toString();
            mainHandler.post(() -> listener.onError(new Error(false, message)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reports progress only once the size is known: the app's listeners divide by totalBytes. */
    private void postProgress(long received, long total) {
        OnProgressListener progressListener = onProgressListener;
        if (progressListener != null && total > 0) {
            Progress progress = new Progress(received, total);
            mainHandler.post(() -> progressListener.onProgress(progress));
        }
    }
}
