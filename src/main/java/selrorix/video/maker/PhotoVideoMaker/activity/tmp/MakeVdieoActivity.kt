/*
 * Coordinates frame generation and rendering for the arranged photos. makeFrames clears the
 * application's frame list and starts ImageCreatorService with the current theme name. The service
 * reports back through the application's VideoExportListener, which this activity takes in
 * onResume, and onStatusChanged marks the frames ready. A tap on make video before then is
 * remembered in makePending and replayed from onStatusChanged, so rendering starts as soon as the
 * frames exist. Picking a frame through frameResId and a successful photo edit both restart frame
 * generation.
 */
package selrorix.video.maker.PhotoVideoMaker.activity.tmp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.FrameAdapter
import app.ui.adapter.ThemeAdapter
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import media.export.VideoExportListener
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.PhotoVideoMaker.activity.ImageEditActivity
import selrorix.video.maker.PhotoVideoMaker.activity.ProgressActivity
import selrorix.video.maker.PhotoVideoMaker.service.ImageCreatorService
import selrorix.video.maker.R
import selrorix.video.maker.videores.VideoService
import ui.ads.MakeVideoAdListener
import ui.ads.MakeVideoNativeAdListener

/**
 * The photo-to-video screen after the photos are arranged: picks the theme (ThemeAdapter) and the
 * frame (FrameAdapter), has the image service make the slideshow frames, lets the photos be edited
 * again, and "make video" starts the render service and ProgressActivity once the frames are made.
 */
class MakeVdieoActivity : AppCompatActivity(), VideoExportListener {

    lateinit var adLayout: View
    @JvmField var nativeAd: UnifiedNativeAd? = null

    lateinit var app: MyApplication
    /**
     * Set only by onStatusChanged and cleared when frames are remade or the theme changes, so
     * makeVideo waits for a new set.
     */
    private var framesReady = false
    private var makePending = false

    /**
     * Every assignment, even of the same value, restarts frame generation; -1 is the value before
     * any assignment.
     */
    var frameResId = -1
        set(value) {
            field = value
            makeFrames()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_video)
        app = MyApplication.getInstance()
        adLayout = findViewById(R.id.rl_ads)

        val themeList = findViewById<RecyclerView>(R.id.rvThemes)
        themeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        themeList.adapter = ThemeAdapter(this)
        val frameList = findViewById<RecyclerView>(R.id.rvFrames)
        frameList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        frameList.adapter = FrameAdapter(this)

        findViewById<View>(R.id.btn_edit).setOnClickListener {
            startActivityForResult(Intent(this, ImageEditActivity::class.java).putExtra("extra_from_preview", true), REQUEST_EDIT)
        }
        findViewById<View>(R.id.btn_make_video).setOnClickListener { makeVideo() }

        AdLoader.Builder(this, getString(R.string.dilog_ad_native))
            .forUnifiedNativeAd(MakeVideoNativeAdListener(this))
            .withAdListener(MakeVideoAdListener(this))
            .build()
            .loadAd(AdRequest.Builder().build())

        // The service reads the export listener only when its results reach the main thread, after
        // onResume has set it.
        makeFrames()
    }

    override fun onResume() {
        super.onResume()
        // MyApplication holds a single listener, so each resume takes it back from any other
        // screen that set itself in the meantime.
        app.setVideoExportListener(this)
    }

    fun getSelectedFrameId(): Int = frameResId

    fun onThemeChanged() {
        framesReady = false
    }

    private fun makeFrames() {
        framesReady = false
        // Emptying the shared list at once keeps the previous frames from being rendered; the
        // service refills it when it finishes.
        app.videoImages.clear()
        // The theme travels as its name string, so the service resolves it with Theme.of, which
        // falls back to Shine for an unknown name.
        startService(Intent(this, ImageCreatorService::class.java).putExtra("selected_theme", app.getCurrentTheme()))
    }

    private fun makeVideo() {
        // Before the frames exist, the request is deferred, not dropped: onStatusChanged calls
        // makeVideo again once they are ready.
        if (!framesReady) {
            makePending = true
            Toast.makeText(this, "Please wait...", Toast.LENGTH_SHORT).show()
            return
        }
        makePending = false
        startService(Intent(this, VideoService::class.java))
        startActivity(Intent(this, ProgressActivity::class.java))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit leaves the frames as they are; only RESULT_OK regenerates them.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            makeFrames()
        }
    }

    override fun onProgress(progress: Float) {}

    override fun onTimeChanged(seconds: Float) {}

    override fun onStatusChanged(description: String) {
        // The frames-folder path passed in is not used; any status call counts as frames ready.
        framesReady = true
        if (makePending) {
            makeVideo()
        }
    }

    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction
        // A missing icon collapses its view with GONE, while a missing rating keeps its space with
        // INVISIBLE, so the layout does not shift.
        adView.iconView.visibility = if (nativeAd.icon == null) View.GONE else View.VISIBLE
        nativeAd.icon?.let { (adView.iconView as ImageView).setImageDrawable(it.drawable) }
        adView.starRatingView.visibility = if (nativeAd.starRating == null) View.INVISIBLE else View.VISIBLE
        nativeAd.starRating?.let { (adView.starRatingView as RatingBar).rating = it.toFloat() }
        (adView.advertiserView as TextView).text = nativeAd.advertiser
        adView.setNativeAd(nativeAd)
    }

    companion object {
        const val REQUEST_EDIT = 1001
    }
}
