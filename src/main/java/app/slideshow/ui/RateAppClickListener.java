/*
 * Opens this app's own store listing, built from its package name at click time.
 */
package app.slideshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import selrorix.video.maker.LauncherActivity;

/**
 * Click listener for Rate App action.
 */
public class RateAppClickListener implements View.OnClickListener {
    public final LauncherActivity activity;

    public RateAppClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package name is read from the running app, so a build with another application id
        // still points at its own listing. If nothing handles the URI, startActivity throws.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()));
        activity.startActivity(intent);
    }
}
