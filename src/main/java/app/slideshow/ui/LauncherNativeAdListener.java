package app.slideshow.ui;

import android.util.Log;

import i.h.b.b.a.n.j_2;

import selrorix.video.maker.LauncherActivity;

public class LauncherNativeAdListener implements j_2.b {
    public final LauncherActivity activity;

    public LauncherNativeAdListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(j_2 ad) {
        // Each loaded ad is appended to the static nativeAds list, then adLoader.a() is called
        // again. Nothing here removes entries.
        LauncherActivity.nativeAds.add(ad);
        Log.e("Tag", "size--mNativeAds--" + LauncherActivity.nativeAds.size());
        activity.adLoader.a();
    }
}
