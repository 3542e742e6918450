/*
 * Receives each loaded unified native ad for MakeVdieoActivity. The ad becomes the activity's
 * nativeAd, is bound to a freshly inflated ad view and replaces whatever native_ad_container
 * showed.
 */
package ui.ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity;
import selrorix.video.maker.R;

public class MakeVideoNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MakeVdieoActivity activity;

    public MakeVideoNativeAdListener(MakeVdieoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // The old ad, if any, gets destroy() before its reference is overwritten.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.destroy();
        }
        this.activity.nativeAd = ad;
        LinearLayout ll = this.activity.findViewById(R.id.native_ad_container);
        // Inflated without a parent, so the view takes its layout params only when it is added to
        // the container below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified_tmp, null);
        this.activity.populateNativeAdView(ad, adView);
        // Emptied first, so the container holds just the newest ad view.
        ll.removeAllViews();
        ll.addView(adView);
    }

}
