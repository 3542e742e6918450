package app.spectrum.callback;

import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import selrorix.video.maker.SpactrumEffect.Ui.SpactumEffectCreateVideoUI;

/**
 * Bridges the effect screen: onFailure() shows the unsupported dialog, and onSuccess() does nothing.
 */
public final class EffectLoadBinaryHandler extends LoadBinaryResponseHandler {
    public final SpactumEffectCreateVideoUI ui;

    public EffectLoadBinaryHandler(SpactumEffectCreateVideoUI spactumEffectCreateVideoUI) {
        this.ui =spactumEffectCreateVideoUI;
    }

    @Override
    public void onFailure() {
        this.ui.showUnsupportedDialog();
    }

    @Override
    public void onSuccess() {
    }
}
