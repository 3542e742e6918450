/*
 * Click listener that forwards a tap to the activity's onBackPressed, so the tapped view acts like
 * the system back action.
 */
package app.ads;

import android.view.View;

import selrorix.video.maker.moreApps.AdsActivity;

public final class BackButtonListener implements View.OnClickListener {
    public final AdsActivity activity;

    public BackButtonListener(final AdsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.onBackPressed();
    }
}
