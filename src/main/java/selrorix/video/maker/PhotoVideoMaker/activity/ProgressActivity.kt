/*
 * Shows the progress of a video export and, once it finishes, opens MyStoryActivity with the
 * finished file. The activity registers itself on the application as the export listener in
 * onResume and clears that registration in onStop, so callbacks reach it only while it is in the
 * foreground. Progress arrives in two phases: onProgress fills the display from 0 to 25 % and
 * onTimeChanged from 25 to 100 %. Each update is posted to the UI thread. onStatusChanged receives
 * the output path, closes the earlier screens, starts the story screen and shows an interstitial
 * ad if one has loaded.
 */
package selrorix.video.maker.PhotoVideoMaker.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.slideshow.ui.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import media.export.VideoExportListener
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.videores.VideoService
import selrorix.video.maker.R

@SuppressLint("WrongConstant")
class ProgressActivity : AppCompatActivity(), VideoExportListener {
    /**
     * Stays null until initInterstitialAd runs in onCreate, and loadInterstitialAd depends on it
     * through !!.
     */
    var interstitialAd: InterstitialAd? = null
    var myApplication: MyApplication? = null
    lateinit var progressText: TextView
    lateinit var removeBorderLayout: RelativeLayout
    var clickHereText: TextView? = null
    var videoPath: String? = null
    var msgText: TextView? = null
    /**
     * Sets the ad unit and listener before the first load, because loadInterstitialAd expects a
     * non-null ad.
     */
    private fun initInterstitialAd() {
        interstitialAd = InterstitialAd(this).apply {
            setAdUnitId(getString(R.string.interstitial_full_screen))
            setAdListener(InterstitialListener())
        }
        loadInterstitialAd()
    }

    /**
     * It is an inner class so that onAdClosed can reach loadInterstitialAd, which requests the
     * next ad and keeps one ready for a later show.
     */
    inner class InterstitialListener : AdListener() {
        override fun onAdClosed() {
            loadInterstitialAd()
        }

        override fun onAdClicked() {}

        override fun onAdLoaded() {}
    }

    private fun loadInterstitialAd() {
        val ad = interstitialAd!!
        val builder = AdRequest.Builder()
        builder.addTestDevice("CF139DEABCA216A95A74E948933C9B7D")
        ad.loadAd(builder.build())
    }

    /**
     * Sticky immersive mode hides the navigation bar, and swipes bring it back only for a short
     * time. The check is there because these flags need API 19.
     */
    fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_progress)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        initInterstitialAd()
        // Keeps the display awake while the export runs, because there may be no user input for a
        // long time.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        myApplication = MyApplication.instance
        val nativeContainer = findViewById<View>(R.id.native_ad_container) as LinearLayout

        val nativeContainer2 = findViewById<View>(R.id.native_ad_container_1) as LinearLayout
        removeBorderLayout = findViewById<View>(R.id.rl_remove_border) as RelativeLayout
        val removeBorderLayout2 = findViewById<View>(R.id.rl_remove_border_1) as RelativeLayout
        // Ad-free users do not see the remove-border layout.
        if (AdHelper.isAdFree(applicationContext)) {
            removeBorderLayout.visibility = View.GONE
        }
        progressText = findViewById<View>(R.id.tvprogress) as TextView
        clickHereText = findViewById(R.id.tv_click_here)
        msgText = findViewById(R.id.tvMsg)
        hideSystemUi()
    }

    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(parent, name, context, attrs)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return super.onCreateView(name, context, attrs)
    }

    override fun onProgress(percent: Float) {
        runOnUiThread {
            // The first export phase fills only the bottom quarter of the bar: percent from 0 to 100
            // becomes 0 to 25, truncated by toInt, so percent = 40 shows "10 %".
            progressText.text = "" + (percent * 25.0f / 100.0f).toInt() + " %"
        }
    }

    override fun onTimeChanged(percent: Float) {
        runOnUiThread {
            // The second phase continues from 25 up to 100, so percent = 40 shows 25 + 30 = "55 %".
            progressText.text =
                "" + (25.0f + (percent * 75.0f / 100.0f)).toInt() + " %"

        }
    }

    /**
     * The path is stored before the intent is built, because both extras read videoPath.
     */
    override fun onStatusChanged(path: String) {
        videoPath = path
        clickHereText!!.visibility = View.VISIBLE
        // Closes the earlier screens of the flow so that Back from the story screen does not
        // return to them.
        Get_Folder_Photo_to_Video_Activity.activity.finish()
        ShowPhotosPhotoActivity.currentActivity?.finish()
        ImageEditActivity.activity.finish()
        val intent = Intent(this, MyStoryActivity::class.java)
        intent.putExtra(Intent.EXTRA_TEXT, videoPath)
        intent.putExtra("VideoPath", videoPath)
        startActivity(intent)

        finish()
        // The ad is shown after the story screen starts and this one finishes, so it appears on
        // top of the new screen.
        if (interstitialAd != null && interstitialAd!!.isLoaded) {
            interstitialAd!!.show()
        }
        msgText!!.visibility = View.GONE

    }

    /**
     * Back closes only this screen.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Registration happens here and not in onCreate, so the listener is set again each time
        // the activity comes back after onStop removed it.
        myApplication!!.setVideoExportListener(this)

    }

    override fun onStop() {
        super.onStop()
        myApplication!!.setVideoExportListener(null)
        MyApplication.isServiceRunning(this, VideoService::class.java)
    }
}
