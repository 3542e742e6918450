/*
 * Finds the native ad layout's root UnifiedNativeAdView once per inflated row and registers its
 * media and asset child views on it, so the ad SDK knows which view shows which asset.
 * VideoStatusAdapter then fills these views for each ad and calls setNativeAd.
 */
package app.download

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import selrorix.video.maker.R

class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val adView: UnifiedNativeAdView

    init {
        adView = view.findViewById(R.id.ad_view) as UnifiedNativeAdView

        // The media view is registered here so that the ad's main image or video has a place to
        // render once setNativeAd is called.
        adView.mediaView = adView.findViewById(R.id.ad_media) as MediaView

        // Register the view used for each individual asset.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
    }
}
