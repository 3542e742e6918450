/*
 * Ad listener for MyStoryActivity: a failed load, whatever the error code, hides the activity's
 * remove-border layout with GONE, so that the layout no longer takes up space.
 */
package app.ui.video;

import android.view.View;

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;

public final class MyStoryAdFailedListener extends com.google.android.gms.ads.AdListener {
    public final MyStoryActivity activity;

    public MyStoryAdFailedListener(MyStoryActivity myStoryActivity) {
        this.activity = myStoryActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.getRemoveBorderLayout().setVisibility(View.GONE);
    }
}
