/*
 * Opens MyStoryActivity from the launcher after asking the activity to load its interstitial ad.
 */
package app.slideshow.ui;

import android.content.Intent;
import android.view.View;

import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;

/**
 * Click listener for My Story action.
 */
public class MyStoryClickListener implements View.OnClickListener {
    public final LauncherActivity activity;

    public MyStoryClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadInterstitialAd();
        // The intent is built on the application context but launched through the activity, so no
        // new-task flag is needed.
        activity.startActivity(new Intent(activity.getApplicationContext(), MyStoryActivity.class));
    }
}
