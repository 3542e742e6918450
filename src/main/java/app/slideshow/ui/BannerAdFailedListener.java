package app.slideshow.ui;

import android.view.View;

import i.h.b.b.a.b;

import selrorix.video.maker.LauncherActivity;

/**
 * Ad listener for handling banner ad failures.
 */
public class BannerAdFailedListener extends b {
    public final LauncherActivity activity;

    public BannerAdFailedListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int errorCode) {
        // Any error code hides the layout with GONE, so it also gives up its space.
        activity.borderRemoveLayout.setVisibility(View.GONE);
    }
}
