package selrorix.video.maker.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import app.slideshow.ui.MediaUtils
import app.banner.EmptyAdListener
import app.banner.PreviewStatusAdListener

import h.b.k.l_2
import h.s.w

import i.e.a.a.k.d
import i.h.b.b.a.k_2
import i.h.b.b.a.n.j_2
import i.h.b.b.h.a.d3
import i.h.b.b.h.a.g9
import i.h.b.b.h.a.m12
import i.h.b.b.h.a.m3
import i.h.b.b.h.a.r02
import i.h.b.b.h.a.t12
import i.h.b.b.h.a.w0

import j.a.a.a.f_2

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import selrorix.video.maker.R

/**
 * Plays the video from the "Demourl" extra. The download button shows a progress dialog with a
 * native ad, saves the file under the folder_name string, and then opens MyStoryActivity.
 */
class PreviewVideoStatusActivity : l_2(), d {
    lateinit var progressText: TextView
    lateinit var dialog: Dialog

    val handler = Handler()
    var progress = 0
    var isOpenStory: Boolean = false

    var nativeAd: j_2? = null

    var demoUrl: String? = null
    lateinit var videoView: VideoView
    lateinit var backButton: ImageView
    lateinit var downloadButton: ImageView
    lateinit var progressBar: ProgressBar

    private inner class ActionClickListener(
        val kind: Int,
        val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (kind) {
                // Kind 0 goes back and kind 1 opens the download dialog. Any other kind does
                // nothing. target must be this activity.
                0 -> (target as PreviewVideoStatusActivity).onBackPressed()
                1 -> (target as PreviewVideoStatusActivity).buildDialog()
                else -> { }
            }
        }
    }

    fun buildDialog() {
        dialog = Dialog(this)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(
            ColorDrawable(0)
        )
        dialog.setContentView(R.layout.create_dialog_with_pro_layout)
        val adFrame = dialog.findViewById(R.id.native_ad_container) as LinearLayout

        val adUnitId = getString(R.string.dilog_ad_native)
        w.a(this as Any, "context cannot be null" as Any)
        val adBuilder: t12 = m12.j.b.a(this, adUnitId, g9())
        val adListener = PreviewStatusAdListener(this, adFrame)
        // Each registration has its own try, so a RemoteException is logged and the remaining
        // builder steps still run.
        try {
            adBuilder.a(m3(adListener))
        } catch (e: RemoteException) {
            w.d("Failed to add google native ad listener", e)
        }
        val videoOptionsBuilder = i.h.b.b.a.l_2.a()
        videoOptionsBuilder.a = true
        val videoOptions = videoOptionsBuilder.a()
        val nativeOptionsBuilder = i.h.b.b.a.n.c.a()
        nativeOptionsBuilder.e = videoOptions
        val nativeOptions = nativeOptionsBuilder.a()
        try {
            adBuilder.a(w0(nativeOptions))
        } catch (e: RemoteException) {
            w.d("Failed to specify native ad options", e)
        }
        val emptyListener = EmptyAdListener()
        try {
            adBuilder.a(r02(emptyListener))
        } catch (e: RemoteException) {
            w.d("Failed to set AdListener.", e)
        }
        val adLoader: i.h.b.b.a.c? = try {
            i.h.b.b.a.c(this, adBuilder.l0())
        } catch (e: RemoteException) {
            w.c("Failed to build AdLoader.", e)
            null
        }

        adLoader!!
            .a(i.h.b.b.a.d.a().a())

        val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = -2
        layoutParams.gravity = 17
        window.attributes = layoutParams
        progressText = dialog.findViewById(R.id.ttx_cur_progress) as TextView

        progressBar = dialog.findViewById(R.id.progress) as ProgressBar
        val close: RelativeLayout = dialog.findViewById(R.id.rl_cancel) as RelativeLayout
         close.setOnClickListener(object: View.OnClickListener {
             override fun onClick(v: View?) {
                 // Clear the flag before cancelling so the finishing download does not launch
                 // MyStoryActivity.
                 isOpenStory = false
                 dialog.cancel()
             }
         })

        this.videoView.c()
        // This must be set before the task starts so that onPostExecute opens the story screen
        // unless the user cancels.
        isOpenStory = true
        startDownload()
        dialog.show()
    }

    class AdListenerStub : k_2.a() {
        override fun a() {}
    }

    fun populateNativeAdView(nativeAd: j_2,  adView: UnifiedNativeAdView) {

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

        (adView.getHeadlineView() as TextView).setText(nativeAd.e())

        // The remaining assets are hidden when the ad does not provide them.
        if (nativeAd.c() == null) {
            // INVISIBLE keeps the slot's space so the ad layout does not shift. The icon uses GONE
            // instead and collapses.
            adView.getBodyView().visibility = View.INVISIBLE
        } else {
            adView.getBodyView().visibility = View.VISIBLE
            (adView.getBodyView() as TextView).setText(nativeAd.c())
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().visibility = View.INVISIBLE
        } else {
            adView.getCallToActionView().visibility = View.VISIBLE
            (adView.getCallToActionView() as Button).setText(nativeAd.d())
        }

        // The icon is only reachable through the d3 field c. This cast throws if nativeAd is
        // another j_2 subtype.
        val nativeAdImpl = nativeAd as d3
        if (nativeAdImpl.c == null) {
            adView.getIconView().visibility = View.GONE
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(
                nativeAdImpl.c!!.b_3
            )
            adView.getIconView().visibility = View.VISIBLE
        }

        if (nativeAd.f() == null) {
            adView.getPriceView().visibility = View.INVISIBLE
        } else {
            adView.getPriceView().visibility = View.VISIBLE
            (adView.getPriceView() as TextView).setText(nativeAd.f())
        }

        if (nativeAd.h() == null) {
            adView.getStoreView().visibility = View.INVISIBLE
        } else {
            adView.getStoreView().visibility = View.VISIBLE
            (adView.getStoreView() as TextView).setText(nativeAd.h())
        }

        if (nativeAd.g() == null) {
            adView.getStarRatingView().visibility = View.INVISIBLE
        } else {
            (adView.getStarRatingView() as RatingBar).rating = nativeAd.g()!!.toFloat()
            adView.getStarRatingView().visibility = View.VISIBLE
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().visibility = View.INVISIBLE
        } else {
            (adView.getAdvertiserView() as TextView).setText(nativeAd.b())
            adView.getAdvertiserView().visibility = View.VISIBLE
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val vc = nativeAd.i()

        if (vc.a()) {

            // Attach lifecycle callbacks through the ad's video controller.
            vc.a(AdListenerStub())
        }
    }

    override fun onBackPressed() {
        End.onBack()

        this.videoView.c()
        finish()
    }

    fun hideSystemUi() {
        // With the sticky flag, a swipe shows the navigation bar only for a moment and it hides
        // again by itself.
        window.getDecorView().systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        f_2.a(this, i.d.a.a())

        setContentView(R.layout.preview_layout)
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

    private fun buildOutputFileName(): String {
        // Locale.ENGLISH keeps month abbreviations the same on every device. Names have one-second
        // resolution, so two saves in the same second get the same name.
        return "video_" + SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(
            Date()
        ) + ".mp4"
    }

    private fun startDownload() {
        DownloadTask().execute(demoUrl)
    }

    /**
     * The result string is never displayed. Completion only dismisses the dialog and may open the
     * story screen.
     */
    inner class DownloadTask : AsyncTask<String, String, String>() {
        override fun onPostExecute(result: String) {
            dialog!!.dismiss()
            // isOpenStory is cleared by the dialog's close button, so a cancelled dialog still
            // lets the download finish but does not open MyStoryActivity.
            if (isOpenStory) {
                val i = Intent(this@PreviewVideoStatusActivity, MyStoryActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.progress = 20
            // The counter is reset so that a second download starts the timer loop from 0 again.
            setProgress3(0)
            Thread(Runnable {
                // Progress is driven by time, not by bytes copied: one percent every 500 ms, so
                // the bar goes from 0 to 100 in about 50 seconds, and the loop ends once progress
                // reaches 100.
                while (progress < 100) {
                    progress += 1

                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    // Views may only be touched on the main thread, so each step is posted through
                    // the handler that was created when the activity was constructed.
                    handler.post(Runnable {
                        progressBar.progress = progress
                        progressText.text = "$progress %"
                    })
                }
            }).start()
        }

        override fun onProgressUpdate(vararg values: String) {}
        override fun doInBackground(vararg strings: String): String {
            return try {
                val url = URL(strings[0])
                val connection = url.openConnection()
                connection.connect()
                // URLConnection reports -1 here when the server sends no length.
                val lenghtOfFile = connection.contentLength
                val input: InputStream =
                    BufferedInputStream(url.openStream(), 8192)
                val timestamp = SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(Date())
                val folder = applicationContext.resources.getString(R.string.folder_name)
                val fileName = buildOutputFileName()
                // mkdir creates only the last folder level, so the storage root must already
                // exist.
                val file = File("/storage/emulated/0/" + folder)
                if (!file.exists()) {
                    file.mkdir()
                }
                val outputfile = File(file, fileName)
                val output: OutputStream = FileOutputStream(outputfile)
                MediaUtils.copyWithProgress(0, input, lenghtOfFile, output)
                publishProgress(MediaUtils.progressText)
                output.flush()
                output.close()
                input.close()
                "Downloaded at: $outputfile"
            } catch (e: Exception) {
                // Any failure, including I/O or a bad URL, ends here, and onPostExecute still
                // dismisses the dialog.
                Log.e("Error: ", e.message)
                "Something went wrong"
            }
        }
    }

    /**
     * This activity is registered as the video view's listener in onCreate.
     */
    override fun o() {
        videoView.f()
    }

    override fun onPause() {
        super.onPause()
        this.videoView.c()
    }


    /**
     * This writes the counter read by the timer thread in onPreExecute.
     */
    fun setProgress3(i: Int) {
        progress = i
    }
}
