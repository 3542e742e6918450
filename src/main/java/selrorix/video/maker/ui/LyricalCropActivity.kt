/*
 * Lets the user crop an image, named by the "Path" intent extra, to a 9:16 frame and saves the
 * result as a timestamped JPEG in a public external folder. The crop button passes the cropped
 * bitmap to saveBitmapToFile, which writes the file, stores its path in imagePath and asks the
 * media scanner to index it. When the scan completes, the callback copies imagePath into the
 * MediaUtils slot chosen by MediaUtils.selectedIndex, finishes the GetFolderUI and ShowPhotosUI
 * screens if they are set, clears the shared selection store and closes this screen. A null bitmap
 * or a failed save shows a "Failed" toast instead.
 */
package selrorix.video.maker.ui

import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.MediaUtils
import com.naver.android.helloyako.imagecrop.view.ImageCropView
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import selrorix.video.maker.LyricalVideo.Ui.GetFolderUI
import selrorix.video.maker.LyricalVideo.Ui.ShowPhotosUI
import selrorix.video.maker.R

class LyricalCropActivity : AppCompatActivity() {
    /**
     * Set by saveBitmapToFile before the scan starts and read later in the scan callback, so the
     * callback sees the path of the file just written.
     */
    lateinit var imagePath: String

    lateinit var cropImageView: ImageCropView
    lateinit var backButton: ImageView
    lateinit var cropButton: ImageView

    /**
     * Returns the written file, or null if any step throws; the slot update and screen closing
     * happen later, when the scan callback runs, not before this returns.
     */
    fun saveBitmapToFile(bitmap: Bitmap): File? {
        var output: File? = null
        var filename: String?
        var fos: FileOutputStream? = null
        try {
            val path = Environment.getExternalStoragePublicDirectory("image_crop_sample")
            val dir = File(path, "")
            if (!dir.exists())
                dir.mkdir()

            // The name has one-second resolution, so two saves within the same second get the same
            // name and the later one overwrites the earlier file.
            val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
            filename = "IMG_$timeStamp.jpg"

            output = File(dir, filename)
            imagePath = output.toString()

            fos = FileOutputStream(output)

            // Quality 100 is the highest JPEG setting; the bytes go straight into the open stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)

            MediaScannerConnection.scanFile(
                this,
                arrayOf(output.absolutePath),
                null,
                object : MediaScannerConnection.MediaScannerConnectionClient {
                    // Runs asynchronously after scanning finishes, possibly on another thread, so
                    // everything here happens after the click handler has returned.
                    override fun onScanCompleted(path: String, uri: Uri?) {
                        // Store the cropped image path in the slot that was selected for editing
                        if (MediaUtils.selectedIndex == "1") {
                            Log.e("Tag","Check--${MediaUtils.selectedIndex}---Path--$imagePath")
                            MediaUtils.slot1Path  = imagePath
                        } else if (MediaUtils.selectedIndex == "2") {
                            MediaUtils.slot2Path = imagePath
                        } else if (MediaUtils.selectedIndex == "3") {
                            MediaUtils.slot3Path = imagePath
                        } else if (MediaUtils.selectedIndex == "4") {
                            MediaUtils.slot4Path = imagePath
                        } else if (MediaUtils.selectedIndex == "5") {
                            MediaUtils.slot5Path = imagePath
                        } else if (MediaUtils.selectedIndex == "6") {
                            MediaUtils.slot6Path = imagePath
                        } else if (MediaUtils.selectedIndex == "7") {
                            MediaUtils.slot7Path = imagePath
                        } else if (MediaUtils.selectedIndex == "8") {
                            MediaUtils.slot8Path = imagePath
                        }
                        // Closes the picker screens so the user does not return to them after
                        // cropping.
                        if (GetFolderUI.activity != null) {
                            GetFolderUI.activity!!.finish()
                        }
                        if (ShowPhotosUI.showPhotosUI != null) {
                            ShowPhotosUI.showPhotosUI.finish()
                        }
                        BitmapLoader.SelectionStore.items.clear()
                        finish()
                    }

                    override fun onMediaScannerConnected() {}
                })

        } catch (e: Exception) {
            e.printStackTrace()
            // A null result makes the crop click handler show the "Failed" toast.
            output = null
        } finally {
            // Runs on both success and failure; errors while closing are swallowed so they cannot
            // replace the return value.
            try {

                if (fos != null) {
                    fos.flush()
                    fos.close()
                }
            } catch (e: Exception) {
            }

        }
        return output
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar; hideSystemUi then hides the navigation bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.crop_image_layout)
        setup()
    }

    private fun setup() {
        hideSystemUi()
        backButton = findViewById(R.id.ib_back)
        cropButton = findViewById(R.id.tv_crop)
        backButton.setOnClickListener {
            finish()
        }
        cropImageView = findViewById(R.id.image)
        // Fixes the crop frame to a 9 wide by 16 high portrait ratio.
        cropImageView.setAspectRatio(9,16)
        // Throws if the activity was started without a "Path" extra.
        cropImageView.setImageFilePath(intent.getStringExtra("Path")!!)
        cropButton.setOnClickListener{
            // Ignores taps while a pinch-zoom is still in progress.
            if (!cropImageView.isChangingScale()) {
                val cropBitmap = cropImageView.getCroppedImage()
                if (cropBitmap == null || saveBitmapToFile(cropBitmap) == null)
                    Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun hideSystemUi() {
        val sdkInt = Build.VERSION.SDK_INT
        val decorView = window.decorView
        // Sticky immersive mode lets a swipe reveal the navigation bar briefly, after which it
        // hides again.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
