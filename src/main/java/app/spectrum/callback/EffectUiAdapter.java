package app.spectrum.callback;

import i.g.a.a.j_2;

import selrorix.video.maker.SpactrumEffect.Ui.SpactumEffectCreateVideoUI;

/**
 * Bridges the effect screen: b() shows the unsupported dialog, and c() does nothing.
 */
public final class EffectUiAdapter extends j_2 {
    public final SpactumEffectCreateVideoUI ui;

    public EffectUiAdapter(SpactumEffectCreateVideoUI spactumEffectCreateVideoUI) {
        this.ui =spactumEffectCreateVideoUI;
    }

    @Override
    public void b() {
        SpactumEffectCreateVideoUI.showUnsupportedDialogFor(this.ui);
    }

    @Override
    public void c() {
    }
}
