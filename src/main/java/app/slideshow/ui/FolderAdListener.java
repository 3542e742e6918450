package app.slideshow.ui;

import i.h.b.b.a.b;

/**
 * Ad listener for Folder category interstitial ad.
 */
public class FolderAdListener extends b {
    public final FolderCategoryAdapter adapter;

    public FolderAdListener(FolderCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void d() {
        // Reads adapter.interstitialAd at callback time, so an ad from a later click replaces this
        // one.
        adapter.interstitialAd.a.c();
    }
}
