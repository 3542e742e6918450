package app.spectrum.callback;

import android.view.View;

import selrorix.video.maker.SpactrumEffect.Ui.SpactumEffectCreateVideoUI;

public final class AdHideListener extends i.h.b.b.a.b {
    public final SpactumEffectCreateVideoUI ui;

    public AdHideListener(SpactumEffectCreateVideoUI spactumEffectCreateVideoUI) {
        this.ui = spactumEffectCreateVideoUI;
    }

    /**
     * For any code value, the ad area is set to GONE, so it also frees its layout space.
     */
    @Override
    public void a(int i) {
        this.ui.getAdsLayout().setVisibility(View.GONE);
    }
}
