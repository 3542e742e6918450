/*
 * Hides the launcher's borderRemoveLayout when a banner ad fails to load.
 */
package app.slideshow.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import selrorix.video.maker.LauncherActivity;

/**
 * Ad listener for handling banner ad failures.
 */
public class BannerAdFailedListener extends AdListener {
    public final LauncherActivity activity;

    public BannerAdFailedListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE, unlike INVISIBLE, also gives up the space the layout held. errorCode is not read,
        // so every failure is handled the same way.
        activity.borderRemoveLayout.setVisibility(View.GONE);
    }
}
