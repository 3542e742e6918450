/*
 * Takes a loaded native ad for CreateVideoUI and stores it on the screen so the earlier ad can be
 * destroyed. It then fills an inflated ad_unified view through the screen's populateAdView and
 * makes that view the only child of native_ad_container.
 */
package app.ui.video

import android.widget.LinearLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import selrorix.video.maker.LyricalVideo.Ui.CreateVideoUI
import selrorix.video.maker.R

class CreateVideoAdListener constructor(private val ui: CreateVideoUI) :
    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd?) {
        // destroy() is called on the ad already held before the reference is replaced.
        val oldNativeAd: UnifiedNativeAd? = ui.nativeAd
        oldNativeAd?.destroy()

        ui.nativeAd = unifiedNativeAd

        val adContainer: LinearLayout = ui.findViewById(R.id.native_ad_container)

        val adView: UnifiedNativeAdView = ui.layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
        // A null ad throws at the !! after nativeAd has already been set to null.
        ui.populateAdView(unifiedNativeAd!!, adView)


        adContainer.removeAllViews()
        adContainer.addView(adView)

    }

}
