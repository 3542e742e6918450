package app.slideshow.ui;

import android.util.Log;

import i.h.b.b.a.b;

import selrorix.video.maker.LauncherActivity;

/**
 * Ad listener for handling native ad failures and retrying.
 */
public class NativeAdFailedListener extends b {
    public final LauncherActivity activity;

    public NativeAdFailedListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
        // errorCode is ignored. Every failure calls adLoader.a() again at once, so the retry
        // repeats for as long as failures continue.
        activity.adLoader.a();
    }
}
