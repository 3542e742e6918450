package app.slideshow.ui;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import i.h.b.b.a.n.j_2;

import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.R;

public class NativeAdLoadedContainerListener implements j_2.b {
    public final LauncherActivity activity;
    public final LinearLayout adContainer;

    public NativeAdLoadedContainerListener(LauncherActivity activity, LinearLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    @Override
    public void a(j_2 unifiedNativeAd) {
        // a() is called on the previous ad before the field is overwritten, since no other
        // reference to it is kept here.
        if (activity.selectedNativeAd != null) {
            activity.selectedNativeAd.a();
        }

        activity.selectedNativeAd = unifiedNativeAd;
        UnifiedNativeAdView unifiedNativeAdView;
        // Inflated with a null parent, so layout_ attributes on the root of ad_unified are not
        // applied.
        unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);
        activity.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
        // Clearing first keeps at most one ad view in the container.
        adContainer.removeAllViews();
        adContainer.addView(unifiedNativeAdView);
    }
}
