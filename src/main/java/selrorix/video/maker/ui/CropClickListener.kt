/*
 * Handles clicks for CropActivity's two buttons: action 0 finishes the host, and action 1 saves
 * its current crop unless the view is still scaling, showing a "Failed" toast when there is no
 * crop or saving returns null.
 */
package selrorix.video.maker.ui

import android.view.View
import android.widget.Toast

class CropClickListener(private val action: Int, private val host: Any) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> (host as CropActivity).finish()
            1 -> {
                if (!(host as CropActivity).cropImageView.isChangingScale()) {
                    val croppedImage = host.cropImageView.croppedImage
                    if (croppedImage == null || host.saveCroppedImage(croppedImage) == null) {
                        Toast.makeText(host, "Failed", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
