/*
 * Ad listener that hides the given banner container when an ad fails to load. GONE frees the space
 * the banner took.
 */
package app.banner;

import android.view.View;
import android.widget.RelativeLayout;

public final class HidingAdListener extends com.google.android.gms.ads.AdListener {
    public final RelativeLayout layout;

    public HidingAdListener(final RelativeLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        layout.setVisibility(View.GONE);
    }
}
