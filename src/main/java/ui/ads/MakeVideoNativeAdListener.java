package ui.ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import i.h.b.b.a.n.j_2;

import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity;
import selrorix.video.maker.R;

public class MakeVideoNativeAdListener implements j_2.b {

    public final MakeVdieoActivity activity;

    public MakeVideoNativeAdListener(MakeVdieoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j_2 ad) {
        // The old ad, if any, gets a() before its reference is overwritten.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.a();
        }
        this.activity.nativeAd = ad;
        LinearLayout ll = this.activity.findViewById(R.id.native_ad_container);
        // With a null parent the XML root's layout params are dropped; the container's defaults
        // apply.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified_tmp, null);
        this.activity.populateNativeAdView(ad, adView);
        // Clearing first keeps one ad view in the container however often an ad loads.
        ll.removeAllViews();
        ll.addView(adView);
    }

}
