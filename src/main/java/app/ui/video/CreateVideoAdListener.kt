package app.ui.video

import android.widget.LinearLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import i.h.b.b.a.n.j_2
import selrorix.video.maker.LyricalVideo.Ui.CreateVideoUI
import selrorix.video.maker.R

class CreateVideoAdListener constructor(private val ui: CreateVideoUI) :
    j_2.b {

    override fun a(unifiedNativeAd: j_2?) {
        // a() is called on the ad already held before the reference is replaced.
        val oldNativeAd: j_2? = ui.nativeAd
        oldNativeAd?.a()

        ui.nativeAd = unifiedNativeAd

        val frameLayout: LinearLayout = ui.findViewById(R.id.native_ad_container)

        val adView: UnifiedNativeAdView = ui.layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
        ui.populateAdView(unifiedNativeAd!!, adView)


        // The container is emptied first so it holds only the newest ad view.
        frameLayout.removeAllViews()
        frameLayout.addView(adView)

    }

}
