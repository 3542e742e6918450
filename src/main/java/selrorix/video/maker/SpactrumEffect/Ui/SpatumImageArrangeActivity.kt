/*
 * Shows a demo video while the user fills a photo slot, then turns the picked photos into
 * fixed-size JPEGs and opens SpactumEffectCreateVideoUI. Tapping slot 1 sets
 * MediaUtils.selectedIndex and opens GetFolderUI. On return, onResume appends MediaUtils.slot1Path
 * to the shared BitmapLoader.photos list and draws the photo for the selected slot. The create
 * button runs processImages over that same list: it writes one file per entry, registers each path
 * with MyApplication, and leaves the last path in the companion's tmpPath and finalPath. Those
 * companion fields are static, so they outlive any one instance of this activity.
 */
package selrorix.video.maker.SpactrumEffect.Ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import com.devbrackets.android.exomedia.ui.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.MediaUtils
import model.ImageModel
import com.videomaker.app.slideshow.util.FileUtils

import com.crashlytics.android.Crashlytics
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import io.fabric.sdk.android.Fabric

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import selrorix.video.maker.LyricalVideo.Ui.GetFolderUI
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI

import selrorix.video.maker.R

class SpatumImageArrangeActivity : AppCompatActivity(), OnPreparedListener {

    private lateinit var videoView: VideoView
    /**
     * Saved in onSaveInstanceState and restored in onCreate, together with currentWindow and
     * position.
     */
    private var playWhenReady: Boolean = false
    private var currentWindow: Int = 0
    private var position: Long = 0

    lateinit var imgClick1: ImageView
    lateinit var rlClick2: RelativeLayout
    lateinit var rlClick3: RelativeLayout
    lateinit var rlClick4: RelativeLayout
    lateinit var rlClick5: RelativeLayout
    lateinit var rlClick6: RelativeLayout
    lateinit var rlClick7: RelativeLayout
    lateinit var rlClick8: RelativeLayout
    lateinit var imgClick2: ImageView
    lateinit var imgClick3: ImageView
    lateinit var imgClick4: ImageView
    lateinit var imgClick5: ImageView
    lateinit var imgClick6: ImageView
    lateinit var imgClick7: ImageView
    lateinit var imgClick8: ImageView
    lateinit var createButton: ImageView
    lateinit var imgBack: ImageView
    var application: MyApplication? = null
    var interstitialAd: InterstitialAd? = null

    companion object {
        /**
         * Set from the "demo_video" extra in onCreate and read again on every onResume to reload
         * the video.
         */
        var demoVideo: String? = null
        lateinit var instance: Activity
        lateinit var tmpPath: String
        lateinit var finalPath:String

        /**
         * Returns null until processImages has assigned finalPath, so callers can tell whether any
         * photos have been processed yet.
         */
        fun getImagePath(): String? = if (::finalPath.isInitialized) finalPath else null

        /**
         * processImages calls this for every photo, in both of its loops. mkdirs returns false when
         * the folder already exists, and its result is not checked.
         */
        fun getImageDirectory(context: Context): File {

            val path = Environment.getExternalStorageDirectory().toString()
            val appName = context.getString(R.string.app_name)

            // The folder is the external storage root plus MediaUtils.outputPath plus "/Images",
            // so every photo lands in the same directory.
            val file = File(path, MediaUtils.outputPath + "/Images")
            file.mkdirs()
            file.exists()
            return file
        }
    }

    /**
     * Does nothing when BitmapLoader.photos is empty, and the create button then stays visible.
     */
    fun processImages() {
        if (BitmapLoader.photos.size > 0) {

            for (i in 0 until BitmapLoader.photos.size) {
                // Resize the photo and save it as a JPEG.
                var bitmap = BitmapLoader.decodeSampledBitmap(BitmapLoader.photos[i])!!
                bitmap = resizeBitmap(bitmap, 1280, 720)
                // The index is zero-padded to three digits: i = 7 gives IMG_007.jpg. The second
                // loop rebuilds the name with the same format, so the two must stay in step.
                val imageFileName = "IMG_" + String.format("%03d", i) + ".jpg"
                val imageDir = getImageDirectory(this)
                val imageFile = File(imageDir, imageFileName)
                val imageFilePath: String = imageFile.absolutePath
                var os: OutputStream
                // A failed write is caught: the user is told, and nothing is registered or
                // rendered, so no missing or partial file is used.
                try {
                    os = FileOutputStream(imageFile)
                    // compress returns false when it cannot encode. Turning that into an
                    // IOException sends it through the same handler as a failed open or write.
                    if (!bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, os)) throw IOException("JPEG not written: $imageFilePath")
                    os.flush()
                    os.close()
                    Log.e("After compress", "" + File(imageDir, imageFileName).length())
                } catch (e: IOException) {

                    Toast.makeText(this, "Photo could not be saved", Toast.LENGTH_SHORT).show()
                    // Files already written for earlier indexes stay on disk, but no ImageModel is
                    // added and no navigation happens.
                    return
                }
                val imageNumber = String.format("%03d", i)
                onImageSaved()
            }


            // Runs only after every file was written. It registers the paths in list order, and
            // tmpPath ends as the path of the last photo.
            for (i in 0 until BitmapLoader.photos.size) {
                val imageModel = ImageModel()
                imageModel.imagePath = getImageDirectory(this).toString() + "/IMG_" + String.format("%03d", i) + ".jpg"
                application!!.addImage(imageModel)
                tmpPath = imageModel.imagePath

            }

            val path = Environment.getExternalStorageDirectory().toString()
            val tmpDir = File(path, "tmp/gg")
            // The result of mkdirs is not checked; it is also false when the folder already
            // exists.
            tmpDir.mkdirs()
            val tmpFile = File(tmpDir, "gg.png")

            // Makes the last saved image path available through getImagePath.
            finalPath = tmpPath

            // FFmpeg arguments that overlay the watermark in the top-right corner; they are built but
            // not run.
            val cmd = arrayOf<String>(
                FileUtils.getFFmpeg(this),
                "-i", //Add Image
                tmpPath,
                "-i",
                FileUtils.watermark.getAbsolutePath(),
                "-filter_complex",
                "overlay=main_w-overlay_w-5:5", finalPath // The output filename
            )

            // Once hidden, the button cannot start processImages again, because nothing in this
            // activity makes it visible.
            createButton.visibility = View.GONE
            MediaUtils.quality = ""
            startActivity(Intent(this, SpactumEffectCreateVideoUI::class.java))

        }
    }

    fun loadInterstitialAd() {
        interstitialAd = InterstitialAd(this@SpatumImageArrangeActivity)
        interstitialAd!!.setAdUnitId(resources
            .getString(R.string.photo_video_maker_full_ad))

        var adRequest = AdRequest.Builder().build()
        interstitialAd!!.loadAd(adRequest)

        interstitialAd!!.setAdListener(object : AdListener() {

            override fun onAdLoaded() {
                interstitialAd!!.show()
            }
        })
    }

    /**
     * Scales width and height independently, so the aspect ratio is not kept. For 2560x1440 the
     * factors are 0.5 and 0.5, giving 1280x720. For 1000x1000 they are 1.28 and 0.72, also giving
     * 1280x720.
     */
    fun resizeBitmap(source: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val originalWidth = source.width
        val originalHeight = source.height

        val matrix = Matrix()
        matrix.postScale(maxWidth / originalWidth.toFloat(), maxHeight / originalHeight.toFloat())

        val output =
            Bitmap.createBitmap(source, 0, 0, originalWidth, originalHeight, matrix, false)
        // Recycles the input, so callers must use only the returned bitmap; processImages
        // reassigns its variable for this reason.
        source.recycle()
        return output
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts Crashlytics reporting before any view is set up.
        Fabric.with(this@SpatumImageArrangeActivity, Crashlytics())

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.image_arrange_layout)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)

        val imgPause = findViewById<ImageView>(R.id.img_pause)
        val rlView = findViewById<RelativeLayout>(R.id.rl_view)

        // Sets immersive mode after setContentView, on the window's decor view.
        hideSystemUi()

        val nativeAdContainer = findViewById<LinearLayout>(R.id.native_ad_container)
        val removeBorder = findViewById<RelativeLayout>(R.id.rl_remove_border)
        removeBorder.visibility = View.GONE
        demoVideo = intent.getStringExtra("demo_video")
        videoView = findViewById(R.id.video_view_medio)
        // The listener is registered before the URI is set, so onPrepared can start playback once
        // loading completes.
        videoView.setOnPreparedListener(this)
        videoView.setVideoURI(Uri.parse(demoVideo))

        // Exposes this activity through the static companion field.
        instance = this
        application = MyApplication.instance

        val overlayFile = intent.getStringExtra("overlay_file")
        val watermarkFile = intent.getStringExtra("watermarkfile")
        imgClick1 = findViewById<ImageView>(R.id.img_click_1)
        imgClick2 = findViewById<ImageView>(R.id.img_click_2)
        imgClick3 = findViewById<ImageView>(R.id.img_click_3)
        imgClick4 = findViewById<ImageView>(R.id.img_click_4)
        imgClick5 = findViewById<ImageView>(R.id.img_click_5)
        imgClick6 = findViewById<ImageView>(R.id.img_click_6)
        imgClick7 = findViewById<ImageView>(R.id.img_click_7)
        imgClick8 = findViewById<ImageView>(R.id.img_click_8)
        // Only slot 1 is visible at start; slots 2 to 8 are hidden here and their containers
        // further down.
        imgClick2.visibility = View.GONE
        imgClick3.visibility = View.GONE
        imgClick4.visibility = View.GONE
        imgClick5.visibility = View.GONE
        imgClick6.visibility = View.GONE
        imgClick7.visibility = View.GONE
        imgClick8.visibility = View.GONE
        createButton = findViewById<ImageView>(R.id.clicka_lay)
        imgBack = findViewById<ImageView>(R.id.img_back)

        createButton.setOnClickListener({
            processImages()
        })
        imgBack.setOnClickListener({
            finish()
        })

        if (overlayFile != null && watermarkFile != null) {
            overlayFile
            watermarkFile
        }

        // Only slot 1 opens the picker; the other slots only record their index.
        imgClick1.setOnClickListener {
            MediaUtils.selectedIndex = "1"
            startActivity(Intent(this, GetFolderUI::class.java))
        }

        imgClick2.setOnClickListener { MediaUtils.selectedIndex = "2" }
        imgClick3.setOnClickListener { MediaUtils.selectedIndex = "3" }
        imgClick4.setOnClickListener { MediaUtils.selectedIndex = "4" }
        imgClick5.setOnClickListener { MediaUtils.selectedIndex = "5" }
        imgClick6.setOnClickListener { MediaUtils.selectedIndex = "6" }
        imgClick7.setOnClickListener { MediaUtils.selectedIndex = "7" }
        imgClick8.setOnClickListener { MediaUtils.selectedIndex = "8" }

        // A fresh start plays from the beginning. A recreated activity reads back the values
        // stored under the same keys in onSaveInstanceState.
        if (savedInstanceState == null) {
            playWhenReady = true
            currentWindow = 0
            position = 0
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready")
            currentWindow = savedInstanceState.getInt("window")
            position = savedInstanceState.getLong("position")
        }

        val rlClick1 = findViewById<RelativeLayout>(R.id.rl_click_1)
        rlClick2 = findViewById<RelativeLayout>(R.id.rl_click_2)
        rlClick3 = findViewById<RelativeLayout>(R.id.rl_click_3)
        rlClick4 = findViewById<RelativeLayout>(R.id.rl_click_4)
        rlClick5 = findViewById<RelativeLayout>(R.id.rl_click_5)
        rlClick6 = findViewById<RelativeLayout>(R.id.rl_click_6)
        rlClick7 = findViewById<RelativeLayout>(R.id.rl_click_7)
        rlClick8 = findViewById<RelativeLayout>(R.id.rl_click_8)
        rlClick2.visibility = View.GONE
        rlClick3.visibility = View.GONE
        rlClick4.visibility = View.GONE
        rlClick5.visibility = View.GONE
        rlClick6.visibility = View.GONE
        rlClick7.visibility = View.GONE
        rlClick8.visibility = View.GONE

    }

    /**
     * The keys must match the ones onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("play_when_ready", playWhenReady)
        outState.putInt("window", currentWindow)
        outState.putLong("position", position)
        super.onSaveInstanceState(outState)
    }

    private fun hideSystemUi() {
        // Sticky immersive mode lets a swipe reveal the navigation bar briefly, and it then hides
        // again.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    fun getVideoView(): VideoView {
        return videoView
    }

    /**
     * processImages calls this once after each JPEG is written.
     */
    fun onImageSaved() {

    }

    /**
     * Runs after each setVideoURI, from onCreate and from every onResume.
     */
    override fun onPrepared() {
        videoView.start()
    }

    override fun onPause() {
        super.onPause()

        // Pausing here stops playback while the picker screen is in front.
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()

        videoView.setOnPreparedListener(this)
        // Setting the URI again reloads the demo video, and onPrepared then starts it.
        videoView.setVideoURI(Uri.parse(demoVideo))

        // slot1Path is reset once appended, so a picked path is appended on one resume only.
        if (MediaUtils.slot1Path != "")
            // Each pick appends a new entry. After picking A and then B, photos is [A, B]: slot 1
            // still shows A, and processImages writes IMG_000 and IMG_001.
            BitmapLoader.photos.add(MediaUtils.slot1Path!!)
        MediaUtils.slot1Path = ""


        // Slot n shows photos[n - 1] only when the list has at least n entries. With selectedIndex
        // "1" and photos [A], slot 1 shows A; with an empty list nothing is drawn.
        if (MediaUtils.selectedIndex == "1") {
            if (BitmapLoader.photos.size > 0) {
                imgClick1.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[0]))
            }
        } else if (MediaUtils.selectedIndex == "2") {
            if (BitmapLoader.photos.size > 1) {
                imgClick2.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[1]))
            }

        } else if (MediaUtils.selectedIndex == "3") {
            if (BitmapLoader.photos.size > 2) {
                imgClick3.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[2]))
            }
        } else if (MediaUtils.selectedIndex == "4") {
            if (BitmapLoader.photos.size > 3) {
                imgClick4.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[3]))
            }
        } else if (MediaUtils.selectedIndex == "5") {
            if (BitmapLoader.photos.size > 4) {
                imgClick5.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[4]))
            }
        } else if (MediaUtils.selectedIndex == "6") {
            if (BitmapLoader.photos.size > 5) {
                imgClick6.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[5]))
            }
        } else if (MediaUtils.selectedIndex == "7") {
            if (BitmapLoader.photos.size > 6) {
                imgClick7.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[6]))
            }
        } else if (MediaUtils.selectedIndex == "8") {
            if (BitmapLoader.photos.size > 7) {
                imgClick8.setImageBitmap(BitmapFactory.decodeFile(BitmapLoader.photos[7]))
            }
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

    }

}
