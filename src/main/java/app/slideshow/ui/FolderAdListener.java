/*
 * Shows the adapter's interstitial as soon as it has loaded.
 */
package app.slideshow.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for Folder category interstitial ad.
 */
public class FolderAdListener extends AdListener {
    public final FolderCategoryAdapter adapter;

    public FolderAdListener(FolderCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded() {
        // Reads the adapter field at load time, so the ad shown is whichever one the latest click
        // stored.
        adapter.interstitialAd.show();
    }
}
