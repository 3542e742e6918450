// Stand-in for PRDownloader's OnProgressListener (not served by the registry): told on the main
// Looper how many bytes have arrived.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
