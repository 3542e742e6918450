package app.slideshow.ui;

import android.content.Intent;
import android.view.View;

import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.moreApps.AdsActivity;

/**
 * Click listener for the home screen's Sticker button: opens the More apps screen, the app's list
 * of other apps with their store pages (the launcher has no other way there).
 */
public class StickerClickListener implements View.OnClickListener {
    public final LauncherActivity activity;

    public StickerClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity.getApplicationContext(), AdsActivity.class));
    }
}
