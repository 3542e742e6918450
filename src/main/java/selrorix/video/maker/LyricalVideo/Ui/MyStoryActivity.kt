/*
 * Shows a fullscreen list of saved videos with a native ad above it. onCreate sets up crash
 * reporting, immersive mode and the full-screen ad. It then requests a native ad through
 * loadNativeAd, whose listeners are bound to this activity and the ad container. Next it scans a
 * folder on external storage and keeps .mp4 files larger than 1024 bytes, newest first, in
 * videoPaths, which it hands to CreationsAdapter. populateNativeAdView reads nativeAdContainer, so
 * that field must be assigned before any ad is bound, which onCreate does before it calls
 * loadNativeAd.
 */
package selrorix.video.maker.LyricalVideo.Ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import app.slideshow.ui.AdHelper
import app.slideshow.ui.BitmapLoader
import app.ui.video.MyStoryNativeAdListener
import app.ui.video.MyStoryAdFailedListener
import app.creations.adapter.CreationsAdapter

import io.fabric.sdk.android.Fabric

import java.io.File

import selrorix.video.maker.LauncherActivity
import selrorix.video.maker.R

class MyStoryActivity : AppCompatActivity(), CreationsAdapter.CreationClickListener {

    private lateinit var shareButton: ImageView
    private lateinit var videoButton: ImageView
    lateinit var nativeAdContainer: LinearLayout
    lateinit var removeBorderLayout: RelativeLayout
    lateinit var myCreationRecycler: RecyclerView
    lateinit var myCreationAdapter: CreationsAdapter

    companion object Companion {
        /**
         * Holds the most recently created instance, assigned in onCreate; reading it before any
         * onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Activity
    }

    var nativeAd: UnifiedNativeAd? = null
    /**
     * Filled only in onCreate, newest file first, and passed by reference to the adapter.
     */
    private var videoPaths: ArrayList<String> = ArrayList()
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        // The fullscreen flag goes on the window before setContentView, so the layout is first
        // measured without the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.gallery_layout)
        instance = this
        hideSystemUi()

        (findViewById<View>(R.id.img_back) as ImageView).setOnClickListener { finish() }

        // The helper is initialized with the application context before the full-screen ad is
        // requested.
        AdHelper.initialize(applicationContext)
        AdHelper.loadFullScreenAd()

        nativeAdContainer = findViewById<View>(R.id.native_ad_container) as LinearLayout
        removeBorderLayout = findViewById<View>(R.id.rl_remove_border) as RelativeLayout

        // Must follow the nativeAdContainer assignment above, because binding a loaded ad later
        // shows that container.
        loadNativeAd(applicationContext, nativeAdContainer)

        shareButton = findViewById(R.id.share);
        videoButton = findViewById(R.id.video);

        shareButton.setOnClickListener { }
        videoButton.setOnClickListener {
            val newIntent = Intent(this, LauncherActivity::class.java)
            startActivity(newIntent)
        }

        // Both lists are cleared so that a recreated activity rebuilds them from disk instead of
        // appending duplicates.
        BitmapLoader.getImagePaths().clear()
        videoPaths.clear()

        // The scan path is the external storage root joined with the folder_name string resource.
        val targetPath: String = Environment.getExternalStorageDirectory().path + "/" + resources.getString(R.string.folder_name)
        val targetDirectory = File(targetPath)
        // listFiles gives null when the directory is missing or unreadable; otherwise the array is
        // sorted in place, oldest modification time first.
        val files: Array<out File>? = targetDirectory.listFiles()?.apply { sortBy { it.lastModified() } }
        if (files != null) {
            // Walks the sorted array backwards to get newest-first order; for files modified at
            // times 1, 2 and 3, i starts at 2 and adds them as 3, 2, 1.
            var i = files.size
            i -= 1
            while (i >= 0) {
                val currentFilePath: String = files[i].toString()
                val currentFile: File = File(currentFilePath)

                "${currentFile.length()}".toString()

                // Files of 1024 bytes or less are skipped.
                if (currentFile.length() > 1024) {
                    // Matches ".mp4" anywhere in the full path, not only at the end of the name.
                    if (currentFile.toString().indexOf(".mp4") >= 0) {
                        videoPaths.add(currentFilePath)
                    }
                }
                i = (i - 1)
                println(currentFilePath)
            }
        }
        else{
            println("Empty Folder")
        }

        myCreationRecycler = findViewById(R.id.rv_mycreation)
        myCreationRecycler.setHasFixedSize(true)
        // A span count of 1 lays the grid out as a single column.
        myCreationRecycler.layoutManager = GridLayoutManager(this, 1)
        myCreationAdapter = CreationsAdapter(this, this, videoPaths)
        myCreationRecycler.adapter = myCreationAdapter
    }

    /**
     * Builds the loader for the dash_broad_native_ad unit. It registers MyStoryNativeAdListener bound to
     * parent, then the options and MyStoryAdFailedListener, and then sends one request.
     */
    fun loadNativeAd(context: Context, parent: LinearLayout) {
        // The unit id is read through the passed context, but the builder itself always uses the
        // application context.
        val adUnitId = context.getString(R.string.dash_broad_native_ad)
        val adLoaderBuilder: AdLoader.Builder = AdLoader.Builder(applicationContext, adUnitId)

        val adLoadedListener = MyStoryNativeAdListener(this, parent)
        // Each builder step is wrapped separately, so a RemoteException is logged and the
        // remaining steps still run.
        try {
            adLoaderBuilder.forUnifiedNativeAd(adLoadedListener)
        } catch (e: RemoteException) {
            Log.w("Failed to add google native ad listener", e)
        }

        // Ad videos start muted.
        val videoOptionsBuilder = VideoOptions.Builder()
        videoOptionsBuilder.setStartMuted(true)
        val videoOptions = videoOptionsBuilder.build()
        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.setVideoOptions(videoOptions)
        val adOptions = adOptionsBuilder.build()
        try {
            adLoaderBuilder.withNativeAdOptions(adOptions)
        } catch (e: RemoteException) {
            Log.w("Failed to specify native ad options", e)
        }

        val adListener = MyStoryAdFailedListener(this)
        try {
            adLoaderBuilder.withAdListener(adListener)
        } catch (e: RemoteException) {
            Log.w("Failed to set AdListener.", e)
        }

        // A failed build yields null, and the safe call below then sends no request.
        val adLoader: AdLoader? = try {
            adLoaderBuilder.build()
        } catch (e: RemoteException) {
            Log.w("Failed to build AdLoader.", e)
            null
        }
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Registers each asset view on adView, fills it from nativeAd, and only then attaches the ad,
     * so the SDK knows which views belong to which asset.
     */
    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        // Set the media view.
        adView.mediaView = adView.findViewById(R.id.ad_media)

        // Set other ad assets.
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).setText(nativeAd.headline)

        // Optional assets are hidden when missing.
        if (nativeAd.body == null) {
            // INVISIBLE keeps the view's space in the layout, so the card keeps its shape when an
            // optional asset is absent.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).setText(nativeAd.callToAction)
        }

        // Unlike the other optional assets, a missing icon uses GONE and gives up its space.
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
            (adView.priceView as TextView).setText(nativeAd.price)
        }

        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).setText(nativeAd.store)
        }

        // The rating arrives as a Double and RatingBar takes a Float, hence the conversion.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).setText(nativeAd.advertiser)
            adView.advertiserView.visibility = View.VISIBLE
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd)

        // Get the video controller for the ad.
        val vc: VideoController = nativeAd.videoController

        // The container becomes visible only after the ad view has been fully bound.
        nativeAdContainer.visibility = View.VISIBLE

        // Only ads with video content get lifecycle callbacks.
        if (vc.hasVideoContent()) {
            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks()
            {
                override fun onVideoEnd() {

                }
            }
            )
        }
    }

    fun hideSystemUi()
    {
        val decorView: View = window.decorView
        // Hides the navigation bar; in sticky immersive mode, a swipe shows the bar for a short
        // time and it then hides again by itself.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Back closes the screen, the same as the img_back button.
     */
    override fun onBackPressed() {
        finish()
    }
}
