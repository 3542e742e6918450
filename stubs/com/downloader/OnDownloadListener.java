// Stand-in for PRDownloader's OnDownloadListener (not served by the registry): told on the main
// Looper when the file is complete or the download failed.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
