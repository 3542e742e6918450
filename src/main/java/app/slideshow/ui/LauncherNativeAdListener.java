package app.slideshow.ui;

import android.util.Log;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import selrorix.video.maker.LauncherActivity;

public class LauncherNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final LauncherActivity activity;

    public LauncherNativeAdListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // Each loaded ad is appended to the static nativeAds list, then adLoader.isLoading() is
        // queried. Nothing here removes entries.
        LauncherActivity.nativeAds.add(ad);
        Log.e("Tag", "size--mNativeAds--" + LauncherActivity.nativeAds.size());
        activity.adLoader.isLoading();
    }
}
