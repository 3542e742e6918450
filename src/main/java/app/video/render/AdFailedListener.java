/*
 * Ad listener for the render screen that ignores load failures. Its constructor keeps no reference
 * to the activity.
 */
package app.video.render;

import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;

public class AdFailedListener extends com.google.android.gms.ads.AdListener {
    public AdFailedListener(SpactumEffectCreateVideoUI activity) {
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }
}
