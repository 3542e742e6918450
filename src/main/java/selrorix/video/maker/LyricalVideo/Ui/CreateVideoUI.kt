/*
 * Drives the video-creation screen. It starts an image-building service, loads a native ad, and
 * waits for the application object to report through the VideoExportListener callbacks. When
 * onStatusChanged fires, it writes an FFmpeg concat list of the application's current images,
 * blends a cached overlay clip onto them and encodes an MP4 into the external folder. FFmpeg
 * progress and time updates are shown as percentage text. The listener is registered in onResume,
 * and the FFmpeg binary is loaded in onCreate, so both must happen before a render request can
 * arrive.
 */
package selrorix.video.maker.LyricalVideo.Ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import app.slideshow.ui.AdHelper
import app.encode.InterstitialAds
import media.export.VideoExportListener

import io.fabric.sdk.android.Fabric

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import selrorix.video.maker.PhotoVideoMaker.service.ImageCreatorService
import app.ui.video.AdEmptyListener
import app.ui.video.CreateVideoAdListener
import app.ui.video.CreateVideoCallback
import app.ui.video.RenderCallback

/**
 * Activity that renders the slideshow and also implements the export listener the application
 * object calls back into.
 */
class CreateVideoUI : AppCompatActivity(), VideoExportListener {
    /**
     * Seconds passed to FFmpeg's -t option, capping the length of the encoded output; 26 unless
     * something changes it before onStatusChanged runs.
     */
    var duration: Int = 26
    /**
     * Obtained and loaded in onCreate; executeFfmpeg depends on that having happened first.
     */
    private lateinit var ffmpeg: FFmpeg
    lateinit var txtEffect: TextView
    lateinit var txtProgress: TextView
    private var app: MyApplication? = null
    private lateinit var removeBorderLayout: RelativeLayout

    /**
     * Public holder for a loaded native ad; it is not read or written in this class.
     */
    var nativeAd: UnifiedNativeAd? = null


    /**
     * Binds each asset of a loaded unified native ad to its matching child of the ad layout. Each
     * sub-view is registered on the ad view before setNativeAd is called, so the SDK knows which
     * views belong to which asset.
     */
    fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
        // The media view must be registered before setNativeAd so the SDK can render the main
        // image or video into it.
        adView.setMediaView(mediaView)


        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        // The icon uses GONE so it gives up its layout space, while the other missing assets use
        // INVISIBLE and keep their space.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.GONE
        } else {
                (adView.iconView as ImageView).setImageDrawable(

                    nativeAd.icon.drawable
                )
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
        }

        // starRating is a boxed Double; it is converted to Float because RatingBar.rating takes a
        // Float.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Called after every view is filled and registered, so the SDK attaches click and
        // impression tracking to the finished layout.
        adView.setNativeAd(nativeAd)

        val vc = nativeAd.videoController

        // A lifecycle listener is attached only when the ad actually carries video.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(VideoEndListener())
        }
    }


    /**
     * Video lifecycle callback whose onVideoEnd does nothing, so the ad's video ending leaves the
     * screen unchanged.
     */
    class VideoEndListener : VideoController.VideoLifecycleCallbacks() {
 override fun onVideoEnd() {
            // no action on video lifecycle events
        }
    }

    /**
     * Builds and launches the FFmpeg render when the export listener reports a status change. The
     * videoPath argument is not used; inputs come from the application's image list and the cached
     * overlay file.
     */
    override fun onStatusChanged(videoPath: String) {

        AdHelper.instance.reset()
        val folderName = resources.getString(R.string.folder_name)
        val videoName =
            "video_" + SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(Date()) + ".mp4" + ".mp4"
        val videoFilePath = "/storage/emulated/0/$folderName/$videoName"
        val dir = File(Environment.getExternalStorageDirectory(), folderName)
        if (!dir.exists()) dir.mkdirs()
        // Second FFmpeg input: a clip in the cache directory whose black pixels are keyed out and
        // whose audio becomes the output audio.
        val overlayFile = File(cacheDir, "Tmp/overlay.mp4")

        val imageSizesText = "Image Sizes ==>>>" + MyApplication.getInstance().videoImages.size
        println(imageSizesText)
        println("=======>>>>>>>>>> " + 26)
        // The output name uses second-level timestamps, so two renders started within the same
        // second write to the same file, and -y overwrites it.
        val finalVideoPath =
            File(dir, SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".mp4")
        val file = File(InterstitialAds.workingDir, "Themes")
        println("Totle Image Count ===>>>> " + file.listFiles())
        val concatListFile = File(InterstitialAds.workingDir, "video.txt")
        // The list file is deleted first because appendConcatEntry opens it in append mode;
        // without this, entries from an earlier render would be read again.
        concatListFile.delete()

        // Writes one concat-demuxer entry per image.
        for (j in MyApplication.getInstance().videoImages.indices) {

            // Uses the concat demuxer's line syntax, file 'path', one line per image in list
            // order, which sets the frame order of the video.
            appendConcatEntry(String.format("file '%s'", MyApplication.getInstance().videoImages[j]))
            Log.e("Tag",MyApplication.getInstance().videoImages[j])
        }

        // The input and output rate is FPS divided by the image duration. For example, 30 / 2
        // gives "15.0" frames per second. colorkey makes near-black overlay pixels transparent
        // with similarity and blend of 0.5. -safe 0 lets the list hold absolute paths. -t caps the
        // length at duration. Video comes from [output] and audio from the overlay (1:a),
        // downmixed to one channel.
        val cmd = arrayOf("-y",
                "-r",
                (FPS.toFloat() / MyApplication.getInstance().getImageDuration()).toString(),
                "-f",
                "concat",
                "-safe",
                "0",
                "-i",
                concatListFile.absolutePath,
                "-i",
                overlayFile.absolutePath,
                "-filter_complex",
                "[1:v]colorkey=0x000000:0.5:0.5[colorOverlay];[0:v][colorOverlay]overlay[output]",
                "-strict",
                "experimental",
                "-r",
                (FPS.toFloat() / MyApplication.getInstance().getImageDuration()).toString(),
                "-t",
                duration.toString(),
                "-map", "[output]", "-map", "1:a", "-c:v", "libx264",
                "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac", "1", finalVideoPath.absolutePath)
        println(Arrays.deepToString(cmd))
       executeFfmpeg(cmd)
    }

    /**
     * Sets up a full-screen window that stays awake, loads FFmpeg, starts the image service with
     * the selected theme and requests a native ad.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Keeps the display on so the device does not sleep during a long render.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        Fabric.with(this, Crashlytics())

        setContentView(R.layout.create_video_layout)
        ffmpeg = FFmpeg.getInstance(this)
        // Loading is asynchronous and reports to CreateVideoCallback. On devices the library
        // rejects, the user gets a blocking dialog that closes the screen.
        try {
            ffmpeg.loadBinary(CreateVideoCallback(this@CreateVideoUI))
        } catch (e: FFmpegNotSupportedException) {
            // handle for unsupported devices
            Toast.makeText(this, e.message + "", Toast.LENGTH_SHORT).show()
            showNotSupportedDialog()
        }

        app = MyApplication.getInstance()
        MyApplication.isImageSelected = false
        txtEffect = findViewById(R.id.txtEffect)
        txtProgress = findViewById(R.id.txtProgress)
        removeBorderLayout = findViewById<View>(R.id.rl_remove_border) as RelativeLayout

        val creatingVideoButton: Button = findViewById(R.id.textView)
        val pleaseWaitButton: Button = findViewById(R.id.button2)

        txtEffect.text = "Photo Effect Applying...(0/1)"
        // Any exception from building or starting the service intent is swallowed, so the screen
        // still opens without the image work.
        try {
            val imageService = Intent(applicationContext, ImageCreatorService::class.java)
            imageService.putExtra("selected_theme", app!!.getSelectedTheme())
            startService(imageService)
        } catch (ignored: Exception) {
        }

        val nativeAdContainer = findViewById<View>(R.id.native_ad_container) as LinearLayout
        // Starts hidden; nothing in this class shows it again.
        removeBorderLayout.visibility = View.GONE

        val adUnitId = this.getString(R.string.mycreation_native_ad)

        // Native ad loader setup
        val builder = AdLoader.Builder(this, adUnitId)

        val adListener = CreateVideoAdListener(this)
        try {
            builder.forUnifiedNativeAd(adListener)
        } catch (e: RemoteException) {
            Log.w("Failed to add google native ad listener", e)
        }

        // Video ads start muted.
        val videoOptionsBuilder = VideoOptions.Builder()
        videoOptionsBuilder.setStartMuted(true)
        val videoOptions = videoOptionsBuilder.build()

        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.setVideoOptions(videoOptions)
        val adOptions = adOptionsBuilder.build()

        try {
            builder.withNativeAdOptions(adOptions)
        } catch (e: RemoteException) {
            Log.w("Failed to specify native ad options", e)
        }

        val adEmptyListener = AdEmptyListener()
        try {
            builder.withAdListener(adEmptyListener)
        } catch (e: RemoteException) {
            Log.w("Failed to set AdListener.", e)
        }

        var adLoader: AdLoader?
        try {
            adLoader = builder.build()
        } catch (e: RemoteException) {
            Log.w("Failed to build AdLoader.", e)
            adLoader = null
        }
        adLoader!!.loadAd(AdRequest.Builder().build())
        return
    }

    /**
     * Non-cancelable dialog whose only button finishes the activity, so the user cannot stay on a
     * screen that cannot render.
     */
    fun showNotSupportedDialog() {
        AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Not supported...!")
            .setMessage("Device not supported")
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog, which -> this@CreateVideoUI.finish() }.create().show()
    }

    /**
     * Shows the reported value followed by a percent sign; for example, 42.5 appears as "42.5 %".
     */
    @SuppressLint("SetTextI18n")
    override fun onProgress(timeMs: Float) {
        txtProgress.text = "$timeMs %"
    }

    /**
     * Runs the command asynchronously with RenderCallback receiving its events. If another command
     * is still running, the exception is caught and this command is dropped rather than queued.
     */
    fun executeFfmpeg(cmd: Array<String>) {
        try {
            ffmpeg.execute(cmd, RenderCallback(this))
        } catch (e: FFmpegCommandAlreadyRunningException) {
            // a command is already running
        }

    }

    /**
     * Updates the same progress text as onProgress, with the same format.
     */
    override fun onTimeChanged(timeMs: Float) {
        txtProgress.text = "$timeMs %"
    }

    /**
     * Appends one line to video.txt in the shared working directory, creating the directory and
     * file when needed. Each call opens and closes the writer, so lines build up across calls
     * until onStatusChanged deletes the file.
     */
    fun appendConcatEntry(path: String) {
        if (!InterstitialAds.workingDir.exists()) {
            InterstitialAds.workingDir.mkdirs()
        }

        val file = File(InterstitialAds.workingDir, "video.txt")
        // A failed create is only logged; the append below then fails the same way and is logged
        // too.
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        try {
            // The second argument true opens the file in append mode instead of truncating it.
            val buf = BufferedWriter(FileWriter(file, true))

            buf.append(path)
            buf.newLine()
            buf.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * super is not called, so the back button does not leave the screen while the video is being
     * made.
     */
    override fun onBackPressed() {
        // back presses are ignored on this screen
    }

    public override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Registers this activity with the application object every time it resumes, so export
     * callbacks reach the current instance.
     */
    override fun onResume() {
        super.onResume()
        app!!.setVideoExportListener(this)
    }

    companion object {

        /**
         * Base frame rate, divided by the image duration to get FFmpeg's -r value.
         */
        private val FPS = 30


    }

}
