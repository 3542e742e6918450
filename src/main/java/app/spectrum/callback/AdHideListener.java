/*
 * Hides the create-video screen's ad container, reached through getRlAds, when an ad fails to
 * load. No other ad event is handled.
 */
package app.spectrum.callback;

import android.view.View;

import selrorix.video.maker.SpactrumEffect.Ui.SpactumEffectCreateVideoUI;

public final class AdHideListener extends com.google.android.gms.ads.AdListener {
    public final SpactumEffectCreateVideoUI ui;

    public AdHideListener(SpactumEffectCreateVideoUI spactumEffectCreateVideoUI) {
        this.ui = spactumEffectCreateVideoUI;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        this.ui.getRlAds().setVisibility(View.GONE);
    }
}
