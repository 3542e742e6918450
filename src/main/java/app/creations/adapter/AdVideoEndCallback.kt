package app.creations.adapter

import com.google.android.gms.ads.VideoController

/**
 * Passed to the video controller in populateAdView. onVideoEnd() does nothing.
 */
class AdVideoEndCallback : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
    }
}
