package app.banner

import android.widget.LinearLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import selrorix.video.maker.R
import selrorix.video.maker.ui.PreviewActivity

class PreviewAdListener(
    val activity: PreviewActivity,
    val adContainer: LinearLayout
) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    /**
     * destroy() runs on the previous nativeAd while it can still be reached, before the reference is
     * replaced.
     */
    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        activity.nativeAd?.destroy()
        activity.nativeAd = unifiedNativeAd
        val adView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
        activity.populateNativeAdView(unifiedNativeAd, adView)
        // Clearing first leaves the container holding only the newest ad view.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }
}
