package app.video.render;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import i.h.b.b.a.n.j_2;

import selrorix.video.maker.R;
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;

public class NativeAdLoadedListener implements j_2.b {
    public final SpactumEffectCreateVideoUI activity;


    public NativeAdLoadedListener(SpactumEffectCreateVideoUI spectrumEffectVideoMakerActivity) {
        activity = spectrumEffectVideoMakerActivity;
    }

    /**
     * A freshly inflated view replaces whatever the container held, so repeated loads never stack
     * ads. Inflating with a null parent drops the root's layout params.
     */
    @Override
    public void a(j_2 nativeAppInstallAd) {

        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        SpactumEffectCreateVideoUI.populateNativeAdStatic(activity, nativeAppInstallAd, adView);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
    }
}
