// Stand-in for PRDownloader (not served by the registry): PRDownloader.download(url, dirPath,
// fileName).build() gives a DownloadRequest that fetches the URL over HTTP on a background thread.
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private PRDownloader() {
    }

    /** The application calls this once; this stand-in has no shared queue or settings to set up. */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
