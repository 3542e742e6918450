/*
 * Handles a loaded native ad for MyStoryActivity. The ad is stored on the activity, rendered into
 * an inflated ad_unified view by populateNativeAdView and placed in the container passed to the
 * constructor, rather than in a container looked up by id.
 */
package app.ui.video

import android.widget.LinearLayout
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import selrorix.video.maker.R

class MyStoryNativeAdListener  constructor(
        private val activity: MyStoryActivity
        , private val adContainer: LinearLayout
) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd?) {
        // destroy() is called on the activity's previous ad before it is replaced by the new one.
        val oldNativeAd: UnifiedNativeAd? = activity.nativeAd
        oldNativeAd?.destroy()
        activity.nativeAd = unifiedNativeAd

        val nativeAdView: UnifiedNativeAdView = activity.layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
        activity.populateNativeAdView(unifiedNativeAd!!, nativeAdView)

        // Clearing first keeps only the latest ad in the container.
        adContainer.removeAllViews()
        adContainer.addView(nativeAdView)


    }
}
