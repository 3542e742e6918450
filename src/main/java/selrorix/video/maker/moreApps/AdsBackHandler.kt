package selrorix.video.maker.moreApps

import app.slideshow.ui.AdHelper

/**
 * Run when the user leaves the More apps screen: shows the full-screen ad if one has loaded
 * (never waits for one); AdsActivity then closes itself.
 */
object AdsBackHandler {

    @JvmStatic
    fun handleBack() {
        AdHelper.instance.show()
    }
}
