package selrorix.video.maker.LyricalVideo.Ui

import app.slideshow.ui.AdHelper

/**
 * Leaving the lyrical slide screens: shows the full-screen ad when one is loaded (never waits for
 * it) and closes the photo screen that Back was pressed on.
 */
object AppExit {

    @JvmStatic
    fun showInterstitial() {
        AdHelper.instance.show()
    }

    @JvmStatic
    fun onBack() {
        showInterstitial()
        ShowPhotosUI.showPhotosUI.finish()
    }
}
