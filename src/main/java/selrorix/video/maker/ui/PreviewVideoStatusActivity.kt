/*
 * Plays a video from the "Demourl" intent extra and, when the download button is pressed,
 * downloads that same URL into a folder on external storage while a dialog shows a native ad and a
 * progress figure. onCreate wires the VideoView and the two buttons; the download button leads to
 * buildDialog, which pauses playback, sets isOpenStory and starts DownloadTask. The task's
 * onPreExecute starts a timer thread that raises the shared progress counter and posts it to the
 * dialog through handler, while doInBackground copies the stream. onPostExecute closes the dialog
 * and opens MyStoryActivity only if the copy succeeded and isOpenStory is still true. The dialog's
 * close control clears that flag and cancels the task, so a closed dialog does not lead to
 * MyStoryActivity.
 */
package selrorix.video.maker.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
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

import app.slideshow.ui.MediaUtils
import app.banner.EmptyAdListener
import app.banner.PreviewStatusAdListener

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
import java.util.Locale

import selrorix.video.maker.LyricalVideo.Ui.AppExit
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import selrorix.video.maker.R

/**
 * Registers itself as the VideoView's OnPreparedListener, so playback starts only once the stream
 * is prepared.
 */
class PreviewVideoStatusActivity : AppCompatActivity(), OnPreparedListener {
    lateinit var progressText: TextView
    lateinit var dialog: Dialog

    /**
     * Created when the activity is constructed on the main thread, so the timer thread can post
     * view updates back to that thread.
     */
    val handler = Handler()
    /**
     * Percent shown in the dialog, from 0 to 100; written by the timer thread and read in the
     * posted UI updates.
     */
    @JvmField var progress = 0
    /** Counts the timer threads started, so an earlier one stops once a later download starts. */
    @Volatile private var progressRun = 0
    /**
     * Set when the dialog opens and cleared by its close control, so a download that finishes
     * after closing does not open MyStoryActivity.
     */
    var isOpenStory: Boolean = false
    /**
     * Kept so the dialog's close control can cancel the running download.
     */
    private var downloadTask: AsyncTask<*, *, *>? = null

    var nativeAd: UnifiedNativeAd? = null

    var demoUrl: String? = null
    lateinit var videoView: VideoView
    lateinit var backButton: ImageView
    lateinit var downloadButton: ImageView
    lateinit var progressBar: ProgressBar

    /**
     * Maps kind 0 to going back and kind 1 to the download dialog; other kinds do nothing, and
     * target must be this activity for kinds 0 and 1.
     */
    private inner class ActionClickListener(
        val kind: Int,
        val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                0 -> (target as PreviewVideoStatusActivity).onBackPressed()
                1 -> (target as PreviewVideoStatusActivity).buildDialog()
                else -> { }
            }
        }
    }

    /**
     * The progress views are looked up before startDownload, because execute runs onPreExecute
     * right away on this thread and it writes to progressBar.
     */
    fun buildDialog() {
        dialog = Dialog(this)
        // Only rl_cancel can close the dialog, so the dialog, the task and isOpenStory change
        // together.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        dialog.setContentView(R.layout.create_dialog_with_pro_layout)
        val adFrame = dialog.findViewById(R.id.native_ad_container) as LinearLayout

        // The ad loads asynchronously; PreviewStatusAdListener receives the ad together with the
        // frame inside the dialog, and any ad video starts muted.
        val adUnitId = getString(R.string.dilog_ad_native)
        val adBuilder = AdLoader.Builder(this, adUnitId)
        val adListener = PreviewStatusAdListener(this, adFrame)
        adBuilder.forUnifiedNativeAd(adListener)
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val nativeOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        adBuilder.withNativeAdOptions(nativeOptions)
        val emptyListener = EmptyAdListener()
        adBuilder.withAdListener(emptyListener)
        val adLoader = adBuilder.build()

        adLoader
            ?.loadAd(AdRequest.Builder().build())

        // Copies the dialog's current window attributes, then makes it full width, as tall as its
        // content and centred.
        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialog.window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        dialog.window!!.attributes = layoutParams
        progressText = dialog.findViewById(R.id.ttx_cur_progress) as TextView

        progressBar = dialog.findViewById(R.id.progress) as ProgressBar
        val close: RelativeLayout = dialog.findViewById(R.id.rl_cancel) as RelativeLayout
         close.setOnClickListener(object: View.OnClickListener {
             override fun onClick(v: View?) {
                 isOpenStory = false
                 // cancel(false) does not interrupt the copy, but AsyncTask then skips
                 // onPostExecute, so the dialog is cancelled here instead.
                 downloadTask?.cancel(false)
                 dialog.cancel()
             }
         })

        // Stops the preview so it does not keep playing behind the dialog.
        this.videoView.pause()
        isOpenStory = true
        startDownload()
        dialog.show()
    }

    class VideoEndListener : VideoController.VideoLifecycleCallbacks() {
        override fun onVideoEnd() {}
    }

    /**
     * Binds each asset view by id, fills it or hides it when the ad lacks that asset, then
     * registers the view with the ad. A missing icon uses GONE so it frees its space, while the
     * other assets use INVISIBLE and keep the layout's size.
     */
    fun populateNativeAdView(nativeAd: UnifiedNativeAd,  adView: UnifiedNativeAdView) {

        // Set the media view.
        adView.setMediaView(adView.findViewById(R.id.ad_media) as MediaView)

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(R.id.ad_app_icon))
        adView.setPriceView(adView.findViewById(R.id.ad_price))
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars))
        adView.setStoreView(adView.findViewById(R.id.ad_store))
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser))

        (adView.getHeadlineView() as TextView).setText(nativeAd.headline)

        // The remaining assets are hidden when the ad does not provide them.
        if (nativeAd.body == null) {
            adView.getBodyView().visibility = View.INVISIBLE
        } else {
            adView.getBodyView().visibility = View.VISIBLE
            (adView.getBodyView() as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView.getCallToActionView().visibility = View.INVISIBLE
        } else {
            adView.getCallToActionView().visibility = View.VISIBLE
            (adView.getCallToActionView() as Button).setText(nativeAd.callToAction)
        }

        if (nativeAd.icon == null) {
            adView.getIconView().visibility = View.GONE
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.getIconView().visibility = View.VISIBLE
        }

        if (nativeAd.price == null) {
            adView.getPriceView().visibility = View.INVISIBLE
        } else {
            adView.getPriceView().visibility = View.VISIBLE
            (adView.getPriceView() as TextView).setText(nativeAd.price)
        }

        if (nativeAd.store == null) {
            adView.getStoreView().visibility = View.INVISIBLE
        } else {
            adView.getStoreView().visibility = View.VISIBLE
            (adView.getStoreView() as TextView).setText(nativeAd.store)
        }

        if (nativeAd.starRating == null) {
            adView.getStarRatingView().visibility = View.INVISIBLE
        } else {
            (adView.getStarRatingView() as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.getStarRatingView().visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.getAdvertiserView().visibility = View.INVISIBLE
        } else {
            (adView.getAdvertiserView() as TextView).setText(nativeAd.advertiser)
            adView.getAdvertiserView().visibility = View.VISIBLE
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val vc = nativeAd.videoController

        // Lifecycle callbacks are attached only when the ad carries video content.
        if (vc.hasVideoContent()) {

            // Attach lifecycle callbacks through the ad's video controller.
            vc.setVideoLifecycleCallbacks(VideoEndListener())
        }
    }

    /**
     * Shows the exit interstitial, pauses playback and finishes without calling super, since
     * finish already closes the activity.
     */
    override fun onBackPressed() {
        AppExit.showInterstitial()

        this.videoView.pause()
        finish()
    }

    /**
     * Sticky immersive mode hides the navigation bar; a swipe shows it for a short time before it
     * hides again.
     */
    fun hideSystemUi() {
        window.getDecorView().systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Fabric.with(this, Crashlytics())

        setContentView(R.layout.preview_layout)
        // The same URL is used for the preview and as the download source.
        demoUrl = getIntent().getStringExtra("Demourl")

        hideSystemUi()

        getIntent().getStringExtra("videoUrl")
        getIntent().getStringExtra("watermarkfile")
        getIntent().getStringExtra("overlay_file")

        videoView = findViewById(R.id.video_view_medio) as VideoView
        videoView.setOnPreparedListener(this)
        videoView.setVideoURI(Uri.parse(demoUrl))
        backButton = findViewById(R.id.img_back) as ImageView
        downloadButton = findViewById(R.id.img_create_video) as ImageView
        downloadButton.setImageResource(R.drawable.ic_downloadbtn)
        backButton.setOnClickListener(ActionClickListener(0, this))
        downloadButton.setOnClickListener(ActionClickListener(1, this))
    }

    /**
     * Builds a name of the form video_<year>_<Mon>_<day>_<hh>_<mm>_<ss>.mp4; the English locale
     * keeps the month abbreviation the same whatever the device language is.
     */
    private fun buildOutputFileName(): String {
        return "video_" + SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(
            Date()
        ) + ".mp4"
    }

    /**
     * demoUrl is passed as the task's only parameter, and the returned task is stored so it can be
     * cancelled.
     */
    private fun startDownload() {
        downloadTask = DownloadTask().execute(demoUrl)
    }

    inner class DownloadTask : AsyncTask<String, String, String>() {
        /**
         * Runs on the main thread only for tasks that were not cancelled; success is recognised by
         * the prefix that doInBackground puts on its result.
         */
        override fun onPostExecute(result: String) {
            dialog.dismiss()
            if (isOpenStory && result.startsWith("Downloaded at: ")) {
                val i = Intent(this@PreviewVideoStatusActivity, MyStoryActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            }
        }

        /**
         * Each call takes a new run number, and its timer thread stops when progress reaches 100
         * or a later download has taken a newer number. For example, the first download gets run
         * 1; if the dialog is closed and reopened, progressRun becomes 2 and the first thread
         * leaves its loop after its current sleep. At one step per 500 ms, 0 to 100 takes about 50
         * seconds, whatever the real transfer speed.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.progress = 20
            setProgressValue(0)
            val run = ++progressRun
            Thread(Runnable {
                while (progress < 100 && run == progressRun) {
                    progress += 1

                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    // Views may be touched only on the main thread, so each tick is posted through
                    // handler.
                    handler.post(Runnable {
                        progressBar.progress = progress
                        progressText.text = "$progress %"
                    })
                }
            }).start()
        }

        override fun onProgressUpdate(vararg values: String) {}
        /**
         * Runs on a worker thread, so a long download does not block the UI; it returns a text
         * that starts with "Downloaded at: " on success and "Something went wrong" on any
         * exception.
         */
        override fun doInBackground(vararg strings: String): String {
            var outputFile: File? = null
            return try {
                val url = URL(strings[0])
                // The content length comes from this connection and is -1 if the server does not
                // send it; the bytes themselves are read through a second request made by
                // url.openStream.
                val connection = url.openConnection()
                connection.connect()
                val lengthOfFile = connection.contentLength
                val input =
                    BufferedInputStream(url.openStream(), 8192)
                val timestamp = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Date())
                val folder = applicationContext.resources.getString(R.string.folder_name)
                val fileName = buildOutputFileName()
                // The folder sits at the root of external storage and is named by the folder_name
                // string; mkdir creates only that last level.
                val folderDir = File(Environment.getExternalStorageDirectory(), folder)
                if (!folderDir.exists()) {
                    folderDir.mkdir()
                }
                outputFile = File(folderDir, fileName)
                val output: OutputStream = FileOutputStream(outputFile)
                MediaUtils.copyWithProgress(0, input, lengthOfFile, output)
                // Hands MediaUtils.progressText to onProgressUpdate, which does nothing with it.
                publishProgress(MediaUtils.progressText)
                output.flush()
                output.close()
                input.close()
                "Downloaded at: $outputFile"
            } catch (e: Exception) {
                // Any failure ends up here, including a bad URL, a network error or a storage
                // error.
                Log.e("Error: ", e.toString())
                // A copy that broke off leaves no part of the video for My Creations to list.
                outputFile?.delete()
                "Something went wrong"
            }
        }
    }

    /**
     * Starts playback as soon as the video view reports that the stream is prepared.
     */
    override fun onPrepared() {
        videoView.start()
    }

    /**
     * Pauses playback when the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        this.videoView.pause()
    }


    /**
     * Called before a new timer thread starts, so its count begins at 0.
     */
    fun setProgressValue(i: Int) {
        progress = i
    }
}
