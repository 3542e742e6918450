package app.slideshow.ui;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import selrorix.video.maker.LauncherActivity;

/**
 * Ad listener for handling native ad failures and retrying.
 */
public class NativeAdFailedListener extends AdListener {
    public final LauncherActivity activity;

    public NativeAdFailedListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
        // errorCode is ignored. adLoader.isLoading() is only queried; nothing is requested again.
        activity.adLoader.isLoading();
    }
}
