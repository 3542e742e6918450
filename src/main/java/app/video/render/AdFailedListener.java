package app.video.render;

import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;

/**
 * Ignores the error code, and the constructor argument is never stored.
 */
public class AdFailedListener extends i.h.b.b.a.b {
    public AdFailedListener(SpactumEffectCreateVideoUI spectrumEffectVideoMakerActivity) {
    }

    @Override
    public void a(int i) {
    }
}
