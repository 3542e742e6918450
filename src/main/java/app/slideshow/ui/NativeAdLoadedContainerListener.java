/*
 * Shows each newly loaded native ad in a given container on the launcher. It swaps the activity's
 * selectedNativeAd, inflates ad_unified as the ad view and lets the activity fill it. It then
 * replaces whatever the container showed before.
 */
package app.slideshow.ui;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.R;

public class NativeAdLoadedContainerListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final LauncherActivity activity;
    public final LinearLayout adContainer;

    public NativeAdLoadedContainerListener(LauncherActivity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // destroy() is called on the previous ad before the field is overwritten, since no other
        // reference to it is kept here.
        if (activity.selectedNativeAd != null) {
            activity.selectedNativeAd.destroy();
        }

        activity.selectedNativeAd = unifiedNativeAd;
        UnifiedNativeAdView unifiedNativeAdView;
        // Inflated with a null parent, so the root's layout params from the XML are dropped and
        // addView gives it the container's defaults.
        unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        activity.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
        // Clearing the container first keeps exactly one ad view in it, however many ads arrive.
        adContainer.removeAllViews();
        adContainer.addView(unifiedNativeAdView);
    }
}
