/*
 * Plays a preview video and, on request, downloads a second video into the app cache before moving
 * on to an arrange screen. onCreate reads the intent extras and points the video view at the demo
 * URL, and onPrepared starts playback once it loads. Tapping the create button calls
 * showProgressDialog. It opens a dialog that cannot be dismissed by touch or back and loads a
 * native ad into it. It then sets readyToNavigate and runs DownloadVideoTask on videoUrl. A timer
 * thread started in onPreExecute advances the shown percentage, and onPostExecute closes the
 * dialog and starts the next activity only if the download succeeded and readyToNavigate is still
 * set.
 */
package selrorix.video.maker.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import app.slideshow.ui.AdHelper
import app.slideshow.ui.MediaUtils
import app.banner.HidingAdListener
import app.banner.PreviewAdListener

import androidx.appcompat.app.AppCompatActivity

import io.fabric.sdk.android.Fabric

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import selrorix.video.maker.LyricalVideo.Ui.AppExit
import selrorix.video.maker.LyricalVideo.Ui.ImageArrangeActivity
import selrorix.video.maker.R
import selrorix.video.maker.SpactrumEffect.Ui.SpatumImageArrangeActivity

/**
 * Registered with the video view as its OnPreparedListener, so the view calls onPrepared on this
 * activity once the source is ready.
 */
class PreviewActivity : AppCompatActivity(), OnPreparedListener {
    /**
     * Read from the "overlay_file" extra and passed on unchanged to the next activity.
     */
    var overlayFile: String? = null
    private var videoView: VideoView? = null
    private var backButton: ImageView? = null
    private var createVideoButton: ImageView? = null
    /**
     * Used both as the preview source and as the "demo_video" extra handed to the next activity.
     */
    var demoUrl: String? = null
    /**
     * The address DownloadVideoTask fetches, read only from the "videoUrl" extra.
     */
    private var videoUrl: String? = null
    var watermarkFile: String? = null
    /**
     * Assigned only in showProgressDialog, which is the only caller of startDownload, so it is set
     * before onPostExecute uses it.
     */
    lateinit var progressDialog: Dialog
    /**
     * Percentage from 0 to 100, written by the timer thread and read by runnables posted to the
     * main thread.
     */
    @JvmField var progress = 0
    /** Counts the timer threads started, so an earlier one stops once a later download starts. */
    @Volatile private var progressRun = 0
    /**
     * Set true just before a download starts and cleared by the dialog's cancel button, so a
     * cancel made during the download also blocks navigation.
     */
    var readyToNavigate = false
    /**
     * Kept so the cancel button can reach the task; once cancelled, AsyncTask calls onCancelled
     * instead of onPostExecute, so no navigation comes from it.
     */
    private var downloadTask: AsyncTask<*, *, *>? = null
    /**
     * Created with the activity on the main thread, so runnables posted here from the timer thread
     * can touch views.
     */
    private val handler = Handler()
    var nativeAd: UnifiedNativeAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.preview_layout)
        // Uri.parse rejects null, so the "Demourl" extra is required for the preview.
        demoUrl = intent.getStringExtra("Demourl")
        hideSystemUi()
        val nativeAdLayout = findViewById<View>(R.id.native_ad_container) as LinearLayout
        val removeBorderLayout = findViewById<View>(R.id.rl_remove_border) as RelativeLayout
        AdHelper.init(applicationContext)

        //--- native Ad
        removeBorderLayout.visibility = View.GONE

        videoUrl = intent.getStringExtra("videoUrl")
        watermarkFile = intent.getStringExtra("watermarkfile")
        overlayFile = intent.getStringExtra("overlay_file")
        videoView = findViewById<View>(R.id.video_view_medio) as VideoView
        // The listener is set before the URI so that the prepared callback for this source reaches
        // onPrepared.
        videoView!!.setOnPreparedListener(this)
        videoView!!.setVideoURI(Uri.parse(demoUrl))
        backButton = findViewById<View>(R.id.img_back) as ImageView
        createVideoButton = findViewById<View>(R.id.img_create_video) as ImageView
        backButton!!.setOnClickListener {
            onBackPressed()
        }
        // Each tap builds a new dialog and starts a new download task.
        createVideoButton!!.setOnClickListener { view ->

            showProgressDialog()

        }

    }

    /**
     * Order matters here because execute() runs onPreExecute synchronously on this thread.
     * progressBar and progressText must be assigned before startDownload, since onPreExecute
     * writes to progressBar.
     */
    fun showProgressDialog() {
        progressDialog = Dialog(this)
        progressDialog.setCanceledOnTouchOutside(false)
        // With cancelable off, the back key cannot close the dialog; only the cancel button or
        // onPostExecute closes it.
        progressDialog.setCancelable(false)
        progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog.setContentView(R.layout.create_dialog_with_pro_layout)
        val nativeAdLayout = progressDialog.findViewById<View>(R.id.native_ad_container) as LinearLayout
        val removeBorderLayout = progressDialog.findViewById<View>(R.id.rl_remove_border) as RelativeLayout

        //--- native Ad
        val adUnitId = getString(R.string.dilog_ad_native)
        var adLoader: AdLoader? = null
        val builder = AdLoader.Builder(this, adUnitId)
        // The loaded native ad is delivered to this listener, which is given the dialog's ad
        // container.
        val listener = PreviewAdListener(this, nativeAdLayout)
        builder.forUnifiedNativeAd(listener)
        // Native ad options carrying video options with the flag set.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        builder.withNativeAdOptions(nativeAdOptions)
        val adListener = HidingAdListener(removeBorderLayout)
        builder.withAdListener(adListener)
        adLoader = builder.build()

        // Loading is asynchronous, so the dialog is shown and the download starts without waiting
        // for the ad.
        adLoader?.loadAd(AdRequest.Builder().build())

        val lp = WindowManager.LayoutParams()
        // Existing attributes are copied first, then width, height and gravity are overridden so
        // the dialog spans the screen width and sits centered.
        lp.copyFrom(progressDialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        progressDialog.window!!.attributes = lp
        progressText = progressDialog.findViewById<View>(R.id.ttx_cur_progress) as TextView
        progressBar = progressDialog.findViewById<View>(R.id.progress) as ProgressBar

        val cancelButton = progressDialog.findViewById<View>(R.id.rl_cancel) as RelativeLayout
        // Clears readyToNavigate before cancelling. cancel(false) does not interrupt a copy
        // already running, so the file may still be written.
        cancelButton.setOnClickListener {
            readyToNavigate = false
            downloadTask?.cancel(false)
            progressDialog.cancel()
        }
        videoView!!.pause()
        // Set before the task starts so a fast success can still navigate.
        readyToNavigate = true
        startDownload()
        progressDialog.show()

    }

    /**
     * Binds each asset view by id into adView and fills it from the ad, hiding views whose asset
     * is null. setNativeAd is called last, once every asset view is registered.
     */
    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Register the views that show the ad assets.
        adView.mediaView = adView.findViewById(R.id.ad_media) as MediaView

        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline

        // Assets missing from the ad get their views hidden.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the view's space in the layout; only the icon below uses GONE and
            // gives up its space.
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

        // The rating comes back as a Double and is converted to float for the RatingBar.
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

        adView.setNativeAd(nativeAd)

        val vc = nativeAd.videoController

        // Attach video callbacks only when the ad has video content.
        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(VideoEndListener())
        }
    }


    /**
     * Starts playback as soon as the source set in onCreate is ready.
     */
    override fun onPrepared() {
        videoView!!.start()
    }

    override fun onPause() {
        super.onPause()
        videoView!!.pause()
    }
    /**
     * Does not call super; it shows the AppExit interstitial, pauses playback, and then closes the
     * screen with finish().
     */
    override fun onBackPressed() {
        AppExit.showInterstitial()
        videoView!!.pause()
        finish()


    }


    fun hideSystemUi() {
        val sdk_int = Build.VERSION.SDK_INT
        val decorView: View = window.decorView
        // Hides the navigation bar; with IMMERSIVE_STICKY a swipe shows it only briefly.
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun startDownload() {
        // execute() uses AsyncTask's serial executor, so a second task waits until the first one
        // finishes.
        downloadTask = DownloadVideoTask().execute(videoUrl)
    }

    lateinit var progressBar: ProgressBar
    lateinit var progressText: TextView


    /**
     * An inner class, so it can reach the activity's fields. The prefix of its result string
     * signals success to onPostExecute.
     */
    inner class DownloadVideoTask : AsyncTask<String?, String?, String>() {
        override fun onPostExecute(result: String?) {
            // Runs for both the success and the error return; only a finished download moves on,
            // and only while readyToNavigate is set.
            progressDialog.dismiss()
            // result is never null here because doInBackground returns one of two literals. The
            // prefix must match the one built in doInBackground, or navigation never happens.
            if (readyToNavigate && result!!.startsWith("Downloaded at: ")) {
                val intent: Intent
                // A mediaType of "3" opens ImageArrangeActivity; any other value opens
                // SpatumImageArrangeActivity.
                if (MediaUtils.mediaType == "3") {
                    intent = Intent(this@PreviewActivity, ImageArrangeActivity::class.java)
                } else {
                    intent = Intent(this@PreviewActivity, SpatumImageArrangeActivity::class.java)
                }
                intent.putExtra("overlay_file", overlayFile)
                intent.putExtra("watermarkfile", watermarkFile)
                intent.putExtra("demo_video", demoUrl)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }

        protected override fun doInBackground(vararg urls: String?): String? {
            var count: Int
            try {
                // Any exception from here on, including a bad or missing URL, is caught below and
                // turns into the error string.
                val url = URL(urls[0])
                val connection = url.openConnection()
                connection.connect()
                // contentLength is -1 when the server sends no length, and that value is passed to
                // the copy as is.
                val lengthOfFile = connection.contentLength
                // openStream opens its own connection, separate from the one used above to read
                // the length.
                val input = BufferedInputStream(url.openStream(), 8192)
                val timeStamp = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Date())
                var sd: File? = null
                sd = applicationContext.cacheDir
                val tmpDir = File(sd, "Tmp")
                if (!tmpDir.exists()) {
                    // mkdir creates only the "Tmp" level, which is enough because cacheDir already
                    // exists.
                    tmpDir.mkdir()
                }
                // The file name is fixed, so each download overwrites the last one. Its path is
                // handed to AdHelper before the copy begins.
                val outputFile = File(tmpDir, "overlay.mp4")
                AdHelper.setInputPath(outputFile.toString())
                val output: OutputStream = FileOutputStream(outputFile)
                count = 0
                MediaUtils.copyWithProgress(
                    count,
                    input,
                    lengthOfFile,
                    output
                )
                publishProgress(MediaUtils.progressText)
                output.flush()
                output.close()
                input.close()
                // Success string; the prefix is what onPostExecute tests.
                return "Downloaded at: " + outputFile
            } catch (e: Exception) {
                Log.e("Error: ", e.toString())
            }
            // Reached only after a caught exception, so onPostExecute neither matches the prefix
            // nor navigates.
            return "Something went wrong"
        }

        override fun onProgressUpdate(vararg progress: String?) {
        }

        /**
         * Runs on the calling thread inside execute(). The bar starts at 20, and the first tick
         * from the timer replaces that value. The timer adds 1 every 500 ms, so it reaches 100
         * after about 50 s no matter how many bytes have been copied. Each task captures run from
         * the incremented progressRun. When a second task makes progressRun 2, a thread holding
         * run 1 fails its loop check and stops.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.setProgress(20)
            progress = 0
            val run = ++progressRun
            Thread(Runnable {
                while (progress < 100 && run == progressRun) {
                    progress += 1
                    // Sleep for 500 milliseconds.
                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // The posted runnable reads progress when it runs on the main thread, so it
                    // can show a value a little newer than the one just set.
                    handler.post(Runnable { // Update the progress status
                        progressBar.progress = progress
                        progressText.text = progress.toString() + " %"
                    })
                }
            }).start()
        }


    }

    /**
     * Passed to ad videos in populateNativeAdView; it overrides only onVideoEnd.
     */
    class VideoEndListener : VideoController.VideoLifecycleCallbacks() {
        override fun onVideoEnd() {
            // No action is taken on this video callback.
        }
    }
}
