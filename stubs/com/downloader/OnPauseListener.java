// Stand-in for PRDownloader's OnPauseListener (not served by the registry). The app never pauses a
// download, so the stand-in only keeps the listener it is given.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
