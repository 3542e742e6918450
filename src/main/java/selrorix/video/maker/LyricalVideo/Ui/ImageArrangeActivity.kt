/*
 * Lets the user fill up to eight image slots while a demo video plays, then turns the filled slots
 * into numbered JPEG files for the slideshow builder. onCreate resets the static slot state in
 * MediaUtils and BitmapLoader and starts the video from the "demo_video" extra. When both overlay
 * and watermark URLs arrive as extras, it also downloads them into the output folder. Each slot
 * tap records its number in MediaUtils.selectedIndex and opens GetFolderUI, and when the activity
 * returns to the foreground, onResume decodes that slot's stored path into its ImageView. The
 * Create button runs prepareSlideshow, which needs at least two filled slots before it writes
 * files through the companion helpers and opens CreateVideoUI.
 */
package selrorix.video.maker.LyricalVideo.Ui

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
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

import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.downloader.PRDownloader
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import app.slideshow.ui.AdHelper
import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.MediaUtils

import model.ImageModel

import app.ui.video.NoOpDownloadListener
import app.ui.video.NoOpStartOrResumeListener
import app.ui.video.NoOpPauseListener
import app.ui.video.ProgressPercentCallback

import io.fabric.sdk.android.Fabric

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Screen with up to eight image slots shown over a demo video. Tapping the Create button turns the filled
 * slots into the image list used by CreateVideoUI.
 */
class ImageArrangeActivity : AppCompatActivity(), OnPreparedListener {

    private lateinit var imgClick1: ImageView
    private lateinit var imgClick2: ImageView
    private lateinit var imgClick3: ImageView
    private lateinit var imgClick4: ImageView
    private lateinit var imgClick5: ImageView
    private lateinit var imgClick6: ImageView
    private lateinit var imgClick7: ImageView
    private lateinit var imgClick8: ImageView
    private lateinit var createButton: ImageView
    private lateinit var imgBack: ImageView
    private lateinit var rlClick2: RelativeLayout
    private lateinit var rlClick3: RelativeLayout
    private lateinit var rlClick4: RelativeLayout
    private lateinit var rlClick5: RelativeLayout
    private lateinit var rlClick6: RelativeLayout
    private lateinit var rlClick7: RelativeLayout
    private lateinit var rlClick8: RelativeLayout
    /**
     * Base names of the downloaded overlay and watermark files; a ".png" suffix is added when each
     * download is built.
     */
    private val overlayName = "gg"
    private val watermarkName = "watermark"
    /**
     * Remote URLs read from the "overlay_file" and "watermarkfile" extras; they are set only when
     * both extras are present.
     */
    private var overlayFile: String? = null
    private var watermarkFile: String? = null
    private var interstitialAd: InterstitialAd? = null
    private var application: MyApplication? = null
    /**
     * Playback state stored under the keys "play_when_ready", "window" and "position"; onCreate
     * fills it and onSaveInstanceState writes it out.
     */
    private var playWhenReady = false
    private var windowIndex = 0
    private var playbackPosition: Long = 0
    private lateinit var videoView: VideoView
    private var demoVideo: String? = null

    /**
     * Behaves like the back icon: it shows the exit interstitial, pauses the demo video and closes
     * the screen.
     */
    override fun onBackPressed() {
        AppExit.showInterstitial()
        videoView.pause()
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Fabric.with(this, Crashlytics())
        // The fullscreen window flag together with the hidden navigation bar from hideSystemUi
        // gives the video the whole screen.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.image_arrange_layout)
        val mProgressBar = findViewById<View>(R.id.progressBar) as ProgressBar
        val playerPause = findViewById<View>(R.id.img_pause) as ImageView
        val rlView = findViewById<View>(R.id.rl_view) as RelativeLayout
        hideSystemUi()
        demoVideo = intent.getStringExtra("demo_video")
        videoView = findViewById<View>(R.id.video_view_medio) as VideoView
        videoView.setOnPreparedListener(this)
        // Playback does not start here; it waits for onPrepared, which starts the video once the
        // URI is ready.
        videoView.setVideoURI(Uri.parse(demoVideo))

        val nativeAdContainer = findViewById<View>(R.id.native_ad_container) as LinearLayout
        (findViewById<View>(R.id.rl_remove_border) as RelativeLayout).visibility = View.GONE
        // Kept in the companion so that prepareSlideshow can show its toast through it.
        currentActivity = this@ImageArrangeActivity
        application = MyApplication.instance
        // Resets the static slot state shared with the picker screens, so paths from an earlier
        // visit are neither shown nor used again; selectedIndex "0" means that no slot is waiting
        // for a picture.
        BitmapLoader.getImagePaths().clear()
        BitmapLoader.setImagePaths(ArrayList())
        AdHelper.setVideoType("main")
        MediaUtils.selectedIndex = "0"
        MediaUtils.slot1Path = ""
        MediaUtils.slot2Path = ""
        MediaUtils.slot3Path = ""
        MediaUtils.slot4Path = ""
        MediaUtils.slot5Path = ""
        MediaUtils.slot6Path = ""
        MediaUtils.slot7Path = ""
        MediaUtils.slot8Path = ""

        application = MyApplication.instance

        // Empties the application's image list and selection before any new slot is filled.
        application!!.imageList.clear()
        application!!.clearSelection()
        application!!.resetData()
        imgClick1 = findViewById<View>(R.id.img_click_1) as ImageView
        imgClick2 = findViewById<View>(R.id.img_click_2) as ImageView
        imgClick3 = findViewById<View>(R.id.img_click_3) as ImageView
        imgClick4 = findViewById<View>(R.id.img_click_4) as ImageView
        imgClick5 = findViewById<View>(R.id.img_click_5) as ImageView
        imgClick6 = findViewById<View>(R.id.img_click_6) as ImageView
        imgClick7 = findViewById<View>(R.id.img_click_7) as ImageView
        imgClick8 = findViewById<View>(R.id.img_click_8) as ImageView
        createButton = findViewById<View>(R.id.clicka_lay) as ImageView

        val rlClick1 = findViewById<View>(R.id.rl_click_1) as RelativeLayout
        rlClick2 = findViewById<View>(R.id.rl_click_2) as RelativeLayout
        rlClick3 = findViewById<View>(R.id.rl_click_3) as RelativeLayout
        rlClick4 = findViewById<View>(R.id.rl_click_4) as RelativeLayout
            rlClick5 = findViewById<View>(R.id.rl_click_5) as RelativeLayout
        rlClick6 = findViewById<View>(R.id.rl_click_6) as RelativeLayout
        rlClick7 = findViewById<View>(R.id.rl_click_7) as RelativeLayout
        rlClick8 = findViewById<View>(R.id.rl_click_8) as RelativeLayout


        // For the Spectrum and Partical video types only slot 1 stays visible, so only one image
        // can be picked there.
        if (AdHelper.getVideoType() == "Spectrum") {
            rlClick2.visibility = View.GONE
            rlClick3.visibility = View.GONE
            rlClick4.visibility = View.GONE
            rlClick5.visibility = View.GONE
            rlClick6.visibility = View.GONE
            rlClick7.visibility = View.GONE
            rlClick8.visibility = View.GONE
        } else if (AdHelper.getVideoType() == "Partical") {
            rlClick2.visibility = View.GONE
            rlClick3.visibility = View.GONE
            rlClick4.visibility = View.GONE
            rlClick5.visibility = View.GONE
            rlClick6.visibility = View.GONE
            rlClick7.visibility = View.GONE
            rlClick8.visibility = View.GONE
        }


        imgBack = findViewById<View>(R.id.img_back) as ImageView

        // Images are written and CreateVideoUI is opened only from this button.
        createButton.setOnClickListener(View.OnClickListener {
            prepareSlideshow()
        })


        imgBack.setOnClickListener {
            AppExit.showInterstitial()
            videoView.pause()
            finish()

        }

        // Both downloads start only when both extras are non-null. Each download uses no-op
        // listeners apart from the percent progress callback, so nothing in this activity waits
        // for them to finish.
        if (intent.getStringExtra("overlay_file") != null && intent.getStringExtra("watermarkfile") != null) {
            overlayFile = intent.getStringExtra("overlay_file")
            watermarkFile = intent.getStringExtra("watermarkfile")
            val overlayUrl = overlayFile!!
            // The target folder is the external storage root plus MediaUtils.outputPath, created
            // first if it is missing.
            val path = Environment.getExternalStorageDirectory().toString() + "/" + MediaUtils.outputPath + "/"
            val dir = File(path)
            if (!dir.exists())
                dir.mkdirs()

            val fileName = "/"+overlayName
            Log.e("Tag", ""+dir+fileName+".png")
            val overlayRequest = PRDownloader.download(overlayUrl,dir.getPath(),fileName+".png")
            val overlayDownload = overlayRequest.build()
            overlayDownload.setOnStartOrResumeListener(NoOpStartOrResumeListener.instance)
            overlayDownload.setOnPauseListener(NoOpPauseListener.instance)
            overlayDownload.setOnProgressListener(ProgressPercentCallback.instance)
            overlayDownload.start(NoOpDownloadListener())


            val downloadManager: DownloadManager
            val watermarkUrl = watermarkFile!!
            val watermarkPath = Environment.getExternalStorageDirectory().toString() + "/" + MediaUtils.outputPath + "/"
            val watermarkDir = File(watermarkPath)
            if (!watermarkDir.exists())
                watermarkDir.mkdirs()

            downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            val watermarkFileName = "/"+watermarkName
            Log.e("Tag", ""+watermarkDir+watermarkFileName+".png")
            // The watermark goes to the same folder as watermark.png, through the same kind of
            // request as the overlay.
            val watermarkRequest = PRDownloader.download(watermarkUrl,watermarkDir.getPath(),watermarkFileName+".png")
            val watermarkDownload = watermarkRequest.build()
            watermarkDownload.setOnStartOrResumeListener(NoOpStartOrResumeListener.instance)
            watermarkDownload.setOnPauseListener(NoOpPauseListener.instance)
            watermarkDownload.setOnProgressListener(ProgressPercentCallback.instance)
            watermarkDownload.start(NoOpDownloadListener())

        }



        // Every slot names itself in MediaUtils.selectedIndex and opens the same picker; the crop
        // stores its path for that slot and onResume redraws it.
        imgClick1.setOnClickListener {
                MediaUtils.selectedIndex = "1"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }


        imgClick2.setOnClickListener {
                MediaUtils.selectedIndex = "2"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }


        imgClick3.setOnClickListener {
                MediaUtils.selectedIndex = "3"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }


        imgClick4.setOnClickListener {
                MediaUtils.selectedIndex = "4"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }


        imgClick5.setOnClickListener {
                MediaUtils.selectedIndex = "5"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }


        imgClick6.setOnClickListener {
                MediaUtils.selectedIndex = "6"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }

        imgClick7.setOnClickListener {
                MediaUtils.selectedIndex = "7"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }


        imgClick8.setOnClickListener {
                MediaUtils.selectedIndex = "8"
                startActivity(Intent(this@ImageArrangeActivity, GetFolderUI::class.java))
        }

        // A fresh start plays from the beginning; a restore reads back the values saved in
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            playWhenReady = true
            playbackPosition = 0
            windowIndex = 0
        } else {
            playWhenReady = savedInstanceState.getBoolean("play_when_ready")
            playbackPosition = savedInstanceState.getLong("position")
            windowIndex = savedInstanceState.getInt("window")
        }





    }

    /**
     * These keys must match the ones read back in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("play_when_ready", playWhenReady)
        outState.putInt("window", windowIndex)
        outState.putLong("position", playbackPosition)
        super.onSaveInstanceState(outState)
    }

    private fun hideSystemUi() {
        // Hides the navigation bar; the sticky immersive flag lets it reappear briefly on a swipe
        // and then hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }
    }

    /**
     * Called by the video view once the URI set in onCreate is ready; playback begins right away.
     */
    override fun onPrepared() {


        videoView.start()
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Runs each time the screen comes back, including after the picker returns. Only the slot
     * named by selectedIndex is redrawn, and "0" or any other value ends the method without
     * touching the views.
     */
    override fun onResume() {
        super.onResume()


        Log.e("Tag", if (BitmapLoader.getImagePaths().size > 0) BitmapLoader.getImagePaths()[0] else "Empty")

        val imgView: ImageView
        val imagePath: String
        if (MediaUtils.selectedIndex == "1") {
            imgView = imgClick1
            imagePath = MediaUtils.slot1Path
        } else if (MediaUtils.selectedIndex == "2") {
            imgView = imgClick2
            imagePath = MediaUtils.slot2Path
        } else if (MediaUtils.selectedIndex == "3") {
            imgView = imgClick3
            imagePath = MediaUtils.slot3Path
        } else if (MediaUtils.selectedIndex == "4") {
            imgView = imgClick4
            imagePath = MediaUtils.slot4Path
        } else if (MediaUtils.selectedIndex == "5") {
            imgView = imgClick5
            imagePath = MediaUtils.slot5Path
        } else if (MediaUtils.selectedIndex == "6") {
            imgView = imgClick6
            imagePath = MediaUtils.slot6Path
        } else if (MediaUtils.selectedIndex == "7") {
            imgView = imgClick7
            imagePath = MediaUtils.slot7Path
        } else if (MediaUtils.selectedIndex == "8") {
            imgView = imgClick8
            imagePath = MediaUtils.slot8Path
        } else
            return

        // decodeFile gives null when the path is empty or the file cannot be decoded, in which
        // case the slot shows no image.
        val myBitmap = BitmapFactory.decodeFile(imagePath)
        imgView.setImageBitmap(myBitmap)
    }


    override fun onPause() {
        super.onPause()

        // Pausing here stops the demo video while the picker or CreateVideoUI is in front.
        videoView.pause()
    }


    override fun onStop() {
        super.onStop()

    }

    /**
     * Gathers the filled slots in order 1 to 8, saves them as 720x1280 JPEGs and registers them
     * with the application before opening CreateVideoUI. Each call starts from an empty list.
     */
    private fun prepareSlideshow() {
        BitmapLoader.getImagePaths().clear()
        // collect every filled slot into the list of selected images
        if (MediaUtils.slot1Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot1Path)
            Log.e("Tag", "Sizee--" + MediaUtils.slot1Path)
        }
        if (MediaUtils.slot2Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot2Path)
            Log.e("Tag", "Sizee--" + MediaUtils.slot2Path)
        }
        if (MediaUtils.slot3Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot3Path)
        }
        if (MediaUtils.slot4Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot4Path)
        }
        if (MediaUtils.slot5Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot5Path)
        }
        if (MediaUtils.slot6Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot6Path)
        }
        if (MediaUtils.slot7Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot7Path)
        }
        if (MediaUtils.slot8Path != "") {
            BitmapLoader.getImagePaths().add(MediaUtils.slot8Path)
        }
        if (BitmapLoader.getImagePaths() != null) {
            // With fewer than two filled slots the user gets only a toast; nothing is written and
            // CreateVideoUI is not opened.
            if (BitmapLoader.getImagePaths().size >= 2) {

                for (i in 0 until BitmapLoader.getImagePaths().size) {
                    // Caps processing at eight images, the number of slots.
                    if (i < 8) {
                        // Every image is forced to 720x1280 whatever its own size; resizeBitmap
                        // shows how the aspect ratio is treated.
                        val demoWidth = 720
                        val demoHeight = 1280

                        Log.e("Tag", "Tmp:----" + (BitmapLoader.getImagePaths()[i]))

                        try {

                            val path = BitmapLoader.getImagePaths()[i]

                                // A null decode returns from prepareSlideshow at once, so later
                                // images are not written and CreateVideoUI is not opened.
                                val decodedBitmap = BitmapLoader.decodeSampledBitmap(path)
                                if (decodedBitmap == null) {
                                    return
                                }
                                val resizedBitmap = resizeBitmap(decodedBitmap, demoWidth, demoHeight)
                                // The index is zero-padded to three digits, so the image at index
                                // 2 becomes IMG_002.jpg inside getImageDirectory.
                                saveBitmap(
                                    resizedBitmap,
                                    String.format("%03d", i),
                                    this@ImageArrangeActivity
                                )

                        } catch (e: Exception) {

                        }
                    }
                }



                // Clears the application's selection so that only this run's images are
                // registered.
                application!!.clearSelection()
                try {
                    for (i in BitmapLoader.getImagePaths().indices) {
                        try {
                            val imageModel = ImageModel()
                            // This name must match the one saveBitmap wrote. For index 5, "IMG_00"
                            // + 5 gives IMG_005.jpg, the same as "%03d" of 5. The two agree for
                            // indices 0 to 9, which covers all eight slots.
                            imageModel.imagePath =
                                getImageDirectory(this@ImageArrangeActivity).toString() + "/IMG_00" + i + ".jpg"
                            application!!.addImage(imageModel)
                        } catch (e: Exception) {
                        }

                    }
                } catch (e: Exception) {

                }

                // Resetting the index means that when this screen resumes after CreateVideoUI,
                // onResume redraws no slot.
                MediaUtils.selectedIndex = "0"

                startActivity(Intent(this@ImageArrangeActivity, CreateVideoUI::class.java))
            } else
                Toast.makeText(currentActivity, "Please select more then one images..", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Scales each axis separately, so the aspect ratio is not kept. A 1080x1920 photo scales by
     * 0.667 on both axes to 720x1280, while a 1000x1000 photo scales by 0.72 and 1.28 and comes
     * out stretched vertically.
     */
    fun resizeBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val originalWidth = bm.width
        val originalHeight = bm.height
        val scaleWidth = newWidth.toFloat() / originalWidth
        val scaleHeight = newHeight.toFloat() / originalHeight
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, originalWidth, originalHeight, matrix, false)
        // The input bitmap is recycled, so callers must not use bm after this returns.
        bm.recycle()
        return resizedBitmap
    }

    /**
     * Creates an interstitial and shows it as soon as it finishes loading, through the listener
     * below.
     */
    private fun initAds() {
        interstitialAd = InterstitialAd(this)
        interstitialAd!!.setAdUnitId("")
        val adRequest = AdRequest.Builder().build()
        interstitialAd!!.loadAd(adRequest)


        interstitialAd!!.setAdListener(object : AdListener() {

            override fun onAdLoaded() {
                interstitialAd!!.show()
            }
        })
    }

    companion object {
        /**
         * Set in onCreate; prepareSlideshow's toast uses it as its context.
         */
        lateinit var currentActivity: Activity

        /**
         * Returns the Images folder under the external storage root and MediaUtils.outputPath,
         * creating it if needed. saveBitmap and the paths registered in prepareSlideshow both go
         * through this method, which keeps written and registered files in the same folder.
         */
        fun getImageDirectory(context: Context): File {
            val path = Environment.getExternalStorageDirectory().toString()
            val appName: String
            appName = context.getString(R.string.app_name)
            val dir = File(path, MediaUtils.outputPath + "/Images")
            dir.mkdirs()
            dir.exists()
            return dir
        }

        /**
         * Writes the bitmap as a quality-100 JPEG named IMG_ plus number plus ".jpg" in
         * getImageDirectory, overwriting any file of that name, and returns its absolute path. An
         * IOException is swallowed and the path is still returned.
         */
        fun saveBitmap(bitmap: Bitmap, number: String, context: Context): String {
            val dir = getImageDirectory(context)
            val filename = "IMG_$number.jpg"
            val file = File(dir, filename)
            val path = file.absolutePath
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out!!.flush()
                out.close()
                // Logs the byte size of the written file after the stream is closed.
                Log.e("After compress", "" + File(dir, filename).length())
            } catch (e: IOException) {
            }

            return path
        }
    }

}
