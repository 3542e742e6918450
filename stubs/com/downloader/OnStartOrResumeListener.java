// Stand-in for PRDownloader's OnStartOrResumeListener (not served by the registry): told on the main
// Looper when a download starts.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
