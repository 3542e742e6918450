/*
 * Shows a loaded native ad on the render screen. It inflates the ad_unified layout, lets the
 * activity fill it from the ad, and puts it in the activity's ad container.
 */
package app.video.render;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import selrorix.video.maker.R;
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SpactumEffectCreateVideoUI activity;


    public NativeAdLoadedListener(SpactumEffectCreateVideoUI ui) {
        activity = ui;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        activity.populateNativeAd(nativeAd, adView);
        // Old views are removed first, so each new ad replaces the previous one instead of
        // stacking under it.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(adView);
    }
}
