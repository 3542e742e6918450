/*
 * Crops one image at a 9:16 ratio and passes the result on to SpactumEffectCreateVideoUI. The crop
 * button's CropClickListener calls saveCroppedImage, which writes the crop as a JPEG and stores
 * its path in imagePath. Once the media scan finishes, it puts that path into a MediaUtils slot,
 * closes the picker screens and resets BitmapLoader.photos to slot1Path. saveSelectedPhotos then
 * resizes each listed photo to 1280x720, saves it, registers it with MyApplication and starts the
 * video screen. All hand-offs go through static holders in MediaUtils, BitmapLoader and
 * SpatumImageArrangeActivity, so the order of these steps matters.
 */
package selrorix.video.maker.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.MediaUtils
import model.ImageModel
import com.naver.android.helloyako.imagecrop.view.ImageCropView
import androidx.appcompat.app.AppCompatActivity
import selrorix.video.maker.LyricalVideo.Ui.GetFolderUI
import selrorix.video.maker.LyricalVideo.Ui.ShowPhotosUI
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import selrorix.video.maker.SpactrumEffect.Ui.SpatumImageArrangeActivity
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar

class CropActivity : AppCompatActivity() {

    lateinit var backButton: ImageView
    lateinit var cropButton: ImageView
    lateinit var cropImageView: ImageCropView
    /**
     * Taken from MyApplication.instance in onCreate; saveSelectedPhotos dereferences it with !!,
     * so it must run after onCreate.
     */
    var myApplication: MyApplication? = null
    /**
     * Set by saveCroppedImage to the crop's file; saveSelectedPhotos reads it for finalPath and
     * throws UninitializedPropertyAccessException if no crop has been saved yet.
     */
    lateinit var imagePath: String

    fun saveSelectedPhotos() {
        if (BitmapLoader.photos.size > 0) {
            for (i in 0 until BitmapLoader.photos.size) {

                var imagePath = BitmapLoader.photos[i]
                var decodedBitmap = BitmapLoader.decodeSampledBitmap(imagePath)
                // A null decode throws NullPointerException here; resizeBitmap also recycles the
                // decoded bitmap.
                var bitmap = resizeBitmap(decodedBitmap!!, 1280, 720)
                // Names are zero-padded indexes, so photo 0 becomes IMG_000.jpg.
                val name = String.format("%03d", i)

                saveBitmapAsJpeg(bitmap, name, applicationContext)

            }

            for (i in 0 until BitmapLoader.photos.size) {
                var imageModel = ImageModel()
                // For i = 0 this yields a path ending in /IMG_000.jpg, the same file name the
                // first loop wrote.
                imageModel.imagePath = getImageDirectory(applicationContext)
                    .toString() + "/IMG_" + "00" + i + ".jpg"
                myApplication!!.addImage(imageModel)
                var path = imageModel.imagePath
                // Overwritten on each pass, so tmpPath ends as the last photo's path.
                SpatumImageArrangeActivity.tmpPath = path

            }
            var root = Environment.getExternalStorageDirectory().toString()
            var myDir = File(root, "tmp/gg")
            myDir.mkdirs()
            var fname = "gg.png"
            File(myDir, fname)
            // imagePath here is the field set by saveCroppedImage, not the loop local.
            SpatumImageArrangeActivity.finalPath = imagePath

            MediaUtils.quality = ""
            startActivity(Intent(applicationContext, SpactumEffectCreateVideoUI::class.java))

        }


    }

    /**
     * Writes the bitmap as JPEG at quality 100, named by a 14-digit timestamp down to the second,
     * so two crops in the same second share a name. Returns null if anything fails; the failure is
     * printed.
     */
    fun saveCroppedImage(bitmap: Bitmap): File? {
        var file: File? = null
        var outStream: FileOutputStream? = null
        try {
            val directory = Environment.getExternalStoragePublicDirectory("image_crop_sample")
            val imageDirectory = File(directory, "")
            if (!imageDirectory.exists()) {
                imageDirectory.mkdir()
            }
            val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().time)
            val imageFileName = "IMG_$timeStamp.jpg"
            file = File(imageDirectory, imageFileName)
            // Set before writing, so the field keeps this path even if compress or the stream
            // throws afterwards.
            imagePath = file.toString()
            outStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
            // The scan is asynchronous: onScanCompleted runs after this method has returned, reads
            // imagePath at that moment and goes on to start the video screen.
            MediaScannerConnection.scanFile(
                this, arrayOf(file.absolutePath), null,
                object : MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {}
                    override fun onScanCompleted(path: String, uri: Uri?) {
                        // A selectedIndex from "1" to "8" chooses which slot gets the path; any
                        // other value leaves every slot unchanged, but the steps below still run.
                        if (MediaUtils.selectedIndex == "1") {
                            MediaUtils.slot1Path = imagePath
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
                        // Closes the picker screens and resets the photo list to the single
                        // slot1Path entry, which is the new crop only when selectedIndex is
                        // "1".
                        GetFolderUI.activity?.finish()
                        ShowPhotosUI.showPhotosUI.finish()
                        BitmapLoader.pathCache.clear()
                        BitmapLoader.SelectionStore.items.clear()
                        BitmapLoader.photos.clear()
                        BitmapLoader.photos.add(MediaUtils.slot1Path)
                        // At this point photos holds just slot1Path, so saveSelectedPhotos
                        // processes one image.
                        saveSelectedPhotos()
                    }
                })
        } catch (e: Exception) {
            // Any failure before the return gives null, which CropClickListener reports with a
            // "Failed" toast.
            e.printStackTrace()
            file = null
        } finally {
            // Flush and close errors are ignored and do not change the returned file.
            try {
                if (outStream != null) {
                    outStream.flush()
                    outStream.close()
                }
            } catch (e: Exception) {
                // DO nothing
            }
        }
        return file
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.crop_image_layout)
        myApplication = MyApplication.instance
        setFullScreen()
        backButton = findViewById(R.id.ib_back)
        cropButton = findViewById(R.id.tv_crop)
        backButton.setOnClickListener(CropClickListener(0, this))

        cropImageView = findViewById(R.id.image)
        // The crop frame is fixed at 9 wide by 16 high.
        cropImageView.setAspectRatio(9, 16)


        try {
            // Without a Path extra the view stays empty; exceptions from loading the file are
            // swallowed.
            val strExtra = intent.getStringExtra("Path")
            if (strExtra != null) {
                cropImageView.setImageFilePath(strExtra)
            }
        } catch (e: Exception) {
        }

        cropButton.setOnClickListener(CropClickListener(1, this))
    }

    fun getImageDirectory(context: Context): File {
        val root = Environment.getExternalStorageDirectory().toString()
        context.getString(R.string.app_name)
        // Builds <external storage>/<MediaUtils.outputPath>/Images and returns it whether or not
        // mkdirs succeeded.
        val myDir = File(root, MediaUtils.outputPath + "/Images")
        myDir.mkdirs()
        myDir.exists()
        return myDir
    }

    fun resizeBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // Width and height scale separately, so the aspect ratio is not kept: 1000x2000 gives
        // factors 1.28 and 0.36 and a 1280x720 result.
        val scaleWidth = newWidth / width.toFloat()
        val scaleHeight = newHeight / height.toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        // The input is recycled, so callers must not use it after this call.
        bitmap.recycle()
        return resizedBitmap
    }

    fun saveBitmapAsJpeg(bitmap: Bitmap, name: String, context: Context): String {
        val myDir = SpatumImageArrangeActivity.getImageDirectory(context)
        val fname = "IMG_$name.jpg"
        val file = File(myDir, fname)
        val path = file.absolutePath

        // An IOException is swallowed, and the path is returned whether or not the file was
        // written; the log line prints the file's size after writing.
        try {
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            Log.e("After compress", "" + File(myDir, fname).length())

        } catch (e: IOException) {
        }

        return path
    }

    fun setFullScreen() {
        val decorView: View = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }
}
