package app.banner

import android.widget.LinearLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import i.h.b.b.a.n.j_2
import selrorix.video.maker.R
import selrorix.video.maker.ui.PreviewActivity

class PreviewAdListener(
    val activity: PreviewActivity,
    val adContainer: LinearLayout
) : j_2.b {

    /**
     * a() runs on the previous nativeAd while it can still be reached, before the reference is
     * replaced.
     */
    override fun a(unifiedNativeAd: j_2) {
        activity.nativeAd?.a()
        activity.nativeAd = unifiedNativeAd
        val adView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
        activity.populateNativeAdView(unifiedNativeAd, adView)
        // Clearing first leaves the container holding only the newest ad view.
        adContainer.removeAllViews()
        adContainer.addView(adView)
    }
}
