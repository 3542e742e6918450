/*
 * Turns one arranged image and an overlay video into an effect video by running an ffmpeg filter
 * graph, and shows a native ad on the same screen. onCreate loads the ffmpeg binary and resets
 * shared application state. It then copies an overlay asset to storage and posts the effect
 * command to run one second later on the main thread. VideoExportListener callbacks update the
 * progress text, and onResume hands this activity to the application object as that listener each
 * time. The image path, the overlay video path and the output folder are all read from static or
 * resource values at call time.
 */
package selrorix.video.maker.SpactrumEffect.Ui

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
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

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import app.slideshow.ui.MediaUtils
import media.export.VideoExportListener
import app.spectrum.callback.AdHideListener
import app.spectrum.callback.EffectLoadBinaryHandler
import com.videomaker.app.slideshow.util.FileUtils
import androidx.appcompat.app.AppCompatActivity
import com.crashlytics.android.Crashlytics
import io.fabric.sdk.android.Fabric

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R

/**
 * Full-screen activity that keeps the screen on. It is also the export listener, so its callbacks
 * can arrive whenever the application object invokes them after onResume.
 */
class SpactumEffectCreateVideoUI : AppCompatActivity(),
    VideoExportListener {
    /**
     * Set from FileUtils in onCreate; in this class it feeds only the args list, while the effect
     * command writes to its own timestamped output.
     */
    lateinit var videoPath: String
    /**
     * The library instance from getInstance; loadBinary is started on it in onCreate, and execute
     * is called on the same instance a second later.
     */
    lateinit var ffmpeg: FFmpeg
    /**
     * Shows the "(0/1)" effect label set once in onCreate.
     */
    lateinit var txtEffect: TextView
    /**
     * Written by both onProgress and onTimeChanged, so it shows whichever value arrived last.
     */
    lateinit var txtProgress: TextView
    /**
     * Hidden in onCreate, and nothing in this class shows it again.
     */
    lateinit var rlRemoveBorder: RelativeLayout
    lateinit var rlAds: RelativeLayout
    /**
     * Set from MyApplication.instance in onCreate and later used with !!, so a null instance
     * throws there and again in onResume.
     */
    var app: MyApplication? = null
    /**
     * Holds the most recently loaded native ad; it is replaced each time the loader's listener
     * fires.
     */
    var nativeAd: UnifiedNativeAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Crash reporting is set up first, so failures later in onCreate are covered.
        Fabric.with(this, Crashlytics())
        // Fullscreen hides the status bar, and the next flag keeps the display awake while this
        // window is visible, including during the encode.
        this.getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.create_video_layout)
        Toast.makeText(
            this@SpactumEffectCreateVideoUI,
            "1111 ===>>>>", Toast.LENGTH_SHORT
        ).show()
        hideSystemUi()
        // The shared instance obtained here is the one the delayed task calls execute on.
        ffmpeg =
            FFmpeg.getInstance(this@SpactumEffectCreateVideoUI)
        // loadBinary reports through EffectLoadBinaryHandler. Only FFmpegNotSupportedException is
        // caught, and it leads to a toast plus the non-cancelable dialog.
        try {
            ffmpeg.loadBinary(EffectLoadBinaryHandler(this@SpactumEffectCreateVideoUI))
        } catch (e: FFmpegNotSupportedException) {
            Toast.makeText(
                this@SpactumEffectCreateVideoUI,
                e.message + "",
                Toast.LENGTH_SHORT
            ).show()
            // The dialog does not stop onCreate: the views, the command scheduling and the ad
            // loading below still run.
            showUnsupportedDialog()
        }

        app = MyApplication.instance
        // Clearing imageList and resetting processing change state shared through the application
        // object, so any other screen reading them sees an empty list and false from here on.
        app!!.imageList.clear()
        MyApplication.processing = false
        txtEffect = findViewById<TextView>(R.id.txtEffect)
        txtProgress = findViewById<TextView>(R.id.txtProgress)
        rlRemoveBorder = findViewById<RelativeLayout>(R.id.rl_remove_border)
        // These casts throw ClassCastException unless the views with these ids in
        // create_video_layout are Buttons; the results are not kept.
        findViewById<View>(R.id.textView) as Button
        findViewById<View>(R.id.button2) as Button
        // Container that each loaded native ad view replaces the contents of.
        val adContainer = findViewById<LinearLayout>(R.id.native_ad_container)
        rlAds = findViewById<RelativeLayout>(R.id.rl_adssss)
        rlRemoveBorder.visibility = View.GONE
        // The label starts at one effect pass, "(0/1)", and the count is not changed anywhere in
        // this class.
        txtEffect.text = "Photo Effect Applying...(0/" + 1 + ")"
        videoPath = FileUtils.videopathnavu.getAbsolutePath()
        // Seven-item argument list that encodes the arranged image with libx264 at 25 fps into
        // videoPath; the delayed task executes cmd, not this list.
        val args = arrayOfNulls<String>(7)
        args[0] = "-i"
        args[1] = SpatumImageArrangeActivity.getImagePath()
        args[2] = "-c:v"
        args[3] = "libx264"
        args[4] = "-vf"
        args[5] = "fps=25"
        args[6] = videoPath
        // Created on the main thread in onCreate, so the posted task and its toasts run on the
        // main looper.
        val handler = Handler()
        // With a null image path, no command is built or posted, and only the ad loading below
        // runs.
        if (SpatumImageArrangeActivity.getImagePath() != null) {
            // The overlay video path comes from the static inputPath of the same-named class in
            // the tmp package, not from this class.
            val inputPath = selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI.inputPath
            Log.e("Tag", "Demo" + selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI.inputPath)
            val folderName = getResources().getString(R.string.folder_name)
            // The output goes into the resource-named folder directly under /storage/emulated/0,
            // named by createFileName with ".mp4" appended.
            val output = "/storage/emulated/0/" + folderName + "/" + createFileName() + ".mp4"
            val dir = File("/storage/emulated/0/" + folderName)
            // mkdir creates only this last level, so the storage root itself must already exist.
            if (!dir.exists()) {
                dir.mkdir()
            }
            // Input 0 is the arranged image and input 1 the overlay video. Because input 1's audio
            // is mapped with 1:a, input 1 must carry an audio stream, or ffmpeg rejects the
            // mapping. The graph scales input 1 to 720x1280 and keys near-black to transparent. It
            // scales input 0 into 42 copies, desaturating some with hue=s=0, zooms each with
            // zoompan, and concatenates them into one silent stream. The keyed overlay is then
            // laid on top at 0:0. -y overwrites an existing output, and -t 26 caps the result at
            // 26 seconds.
            val cmd =
                arrayOf<String?>(
                    "-y",
                    "-i",
                    SpatumImageArrangeActivity.getImagePath(),
                    "-i",
                    inputPath,
                    "-filter_complex",
                    "[1]scale=720:1280,setsar=1,colorkey=0x000000:0.3:0.3[ovrly];[0]scale=720:1280,setsar=1[0_scalled];[0]scale=720:1280,setsar=1,hue=s=0[1_scalled];[0]scale=720:1280,setsar=1,hue=s=0[2_scalled];[0]scale=720:1280,setsar=1[3_scalled];[0]scale=720:1280,setsar=1,hue=s=0[4_scalled];[0]scale=720:1280,setsar=1,hue=s=0[5_scalled];[0]scale=720:1280,setsar=1[6_scalled];[0]scale=720:1280,setsar=1,hue=s=0[7_scalled];[0]scale=720:1280,setsar=1,hue=s=0[8_scalled];[0]scale=720:1280,setsar=1[9_scalled];[0]scale=720:1280,setsar=1,hue=s=0[10_scalled];[0]scale=720:1280,setsar=1,hue=s=0[11_scalled];[0]scale=720:1280,setsar=1[12_scalled];[0]scale=720:1280,setsar=1,hue=s=0[13_scalled];[0]scale=720:1280,setsar=1,hue=s=0[14_scalled];[0]scale=720:1280,setsar=1[15_scalled];[0]scale=720:1280,setsar=1,hue=s=0[16_scalled];[0]scale=720:1280,setsar=1[17_scalled];[0]scale=720:1280,setsar=1,hue=s=0[18_scalled];[0]scale=720:1280,setsar=1,hue=s=0[19_scalled];[0]scale=720:1280,setsar=1[20_scalled];[0]scale=720:1280,setsar=1,hue=s=0[21_scalled];[0]scale=720:1280,setsar=1[22_scalled];[0]scale=720:1280,setsar=1,hue=s=0[23_scalled];[0]scale=720:1280,setsar=1,hue=s=0[24_scalled];[0]scale=720:1280,setsar=1[25_scalled];[0]scale=720:1280,setsar=1,hue=s=0[26_scalled];[0]scale=720:1280,setsar=1[27_scalled];[0]scale=720:1280,setsar=1,hue=s=0[28_scalled];[0]scale=720:1280,setsar=1,hue=s=0[29_scalled];[0]scale=720:1280,setsar=1[30_scalled];[0]scale=720:1280,setsar=1,hue=s=0[31_scalled];[0]scale=720:1280,setsar=1[32_scalled];[0]scale=720:1280,setsar=1,hue=s=0[33_scalled];[0]scale=720:1280,setsar=1,hue=s=0[34_scalled];[0]scale=720:1280,setsar=1[35_scalled];[0]scale=720:1280,setsar=1,hue=s=0[36_scalled];[0]scale=720:1280,setsar=1,hue=s=0[37_scalled];[0]scale=720:1280,setsar=1[38_scalled];[0]scale=720:1280,setsar=1,hue=s=0[39_scalled];[0]scale=720:1280,setsar=1,hue=s=0[40_scalled];[0]scale=720:1280,setsar=1[41_scalled];[0_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=10:s=720x1280[v0];[1_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v1];[2_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v2];[3_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v3];[4_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v4];[5_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v5];[6_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v6];[7_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v7];[8_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v8];[9_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v9];[10_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v10];[11_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v11];[12_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v12];[13_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v13];[14_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v14];[15_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v15];[16_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v16];[17_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v17];[18_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v18];[19_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v19];[20_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v20];[21_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v21];[22_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v22];[23_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v23];[24_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v24];[25_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v25];[26_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v26];[27_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v27];[28_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v28];[29_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v29];[30_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v30];[31_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v31];[32_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v32];[33_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v33];[34_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v34];[35_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v35];[36_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v36];[37_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v37];[38_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=15:s=720x1280[v38];[39_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v39];[40_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v40];[41_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v41];[v0][v1][v2][v3][v4][v5][v6][v7][v8][v9][v10][v11][v12][v13][v14][v15][v16][v17][v18][v19][v20][v21][v22][v23][v24][v25][v26][v27][v28][v29][v30][v31][v32][v33][v34][v35][v36][v37][v38][v39][v40][v41]concat=n=42:v=1:a=0,format=yuv420p[video];[video][ovrly]overlay=0:0[final]",
                    "-map",
                    "[final]",
                    "-map",
                    "1:a",
                    "-t",
                    "26",
                    "-threads",
                    "8",
                    "-preset",
                    "ultrafast",
                    output
                )

            // Copies the asset overlayimage3.png to overlayimage.png at the external storage root,
            // replacing any earlier copy. This runs on the main thread before the command is
            // posted.
            val assetManager = getAssets()
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                // To load image
                inputStream = assetManager.open("overlayimage3.png")

                // Create a new file output stream
                outputStream =
                    FileOutputStream(Environment.getExternalStorageDirectory().toString() + "/overlayimage.png")
                // Transfer bytes from in-stream to out-stream
                val buf = ByteArray(1024)
                var len: Int
                // read returns -1 at end of stream; len carries each chunk's real size, so the
                // final short chunk is written without padding.
                while ((inputStream.read(buf).also { len = it }) != -1) {
                    outputStream.write(buf, 0, len)
                }
            } catch (e: Exception) {
                // Any open, read or write failure is swallowed here, and the command is still
                // posted afterwards.
                e.message
            } finally {
                try {
                    // Both streams are closed in finally; the null-safe calls cover a failure
                    // before either stream was opened.
                    inputStream?.close()
                    outputStream?.close()
                } catch (e: Exception) {
                    e.message
                }
            }
            // The effect command runs a second later, after the ffmpeg load started above; a
            // failure is told to the user.
            handler.postDelayed({
                try {
                    // Only onFailure is handled, so success and progress from this execute give no
                    // feedback here. FFmpegCommandAlreadyRunningException, thrown while the shared
                    // instance is busy, shows the exception text in a short toast.
                    ffmpeg.execute(cmd, object : ExecuteBinaryResponseHandler() {
                        override fun onFailure(message: String?) {
                            Toast.makeText(this@SpactumEffectCreateVideoUI, "Video making failed", Toast.LENGTH_LONG).show()
                        }
                    })
                } catch (e: FFmpegCommandAlreadyRunningException) {
                    Toast.makeText(this@SpactumEffectCreateVideoUI, "======" + e, Toast.LENGTH_SHORT).show()
                }
            }, 1000)

            // Shown right after posting, so it appears before the delayed command has even
            // started.
            Toast.makeText(
                this@SpactumEffectCreateVideoUI,
                "Done ===>>>>", Toast.LENGTH_SHORT
            ).show()
        }


        // Native ad loading runs whether or not the effect command was scheduled.
        val adUnitId = getString(R.string.dilog_ad_native)
        val adLoaderBuilder = AdLoader.Builder(
            this,
            adUnitId
        )
        // Each loaded ad replaces the stored nativeAd and everything in the container, so only one
        // ad view is shown at a time.
        val nativeAdLoadedListener = UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { ad ->
            nativeAd = ad
            val adView = layoutInflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
            populateNativeAdView(ad, adView)
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
        adLoaderBuilder.forUnifiedNativeAd(nativeAdLoadedListener)
        val videoOptionsBuilder = VideoOptions.Builder()
        // Video ads start muted.
        videoOptionsBuilder.setStartMuted(true)
        val videoOptions = videoOptionsBuilder.build()
        val nativeAdOptions =
            NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        adLoaderBuilder.withNativeAdOptions(nativeAdOptions)
        // AdHideListener receives the loader's ad events and is given this activity.
        val adHideListener = AdHideListener(
            this
        )
        adLoaderBuilder.withAdListener(adHideListener)
        val adLoader: AdLoader? = adLoaderBuilder.build()
        // One request is made per onCreate, so a recreated activity loads a fresh ad.
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Binds the ad's assets to the views in ad_unified. Every asset view is registered first and
     * the headline is always set; each optional asset is shown when present and hidden when null.
     * Hidden assets use INVISIBLE and keep their space, except the icon, which uses GONE and
     * collapses.
     */
    fun populateNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)
        (adView.headlineView as TextView).text = nativeAd.headline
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
        // let runs its block even when icon is null; the inner check is what chooses between GONE
        // and the drawable.
        nativeAd.icon.let {
            if (nativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon
                        .drawable
                )

                adView.iconView.visibility = View.VISIBLE
            }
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
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!
                .toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Called only after every asset view is registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(nativeAd)
        val vc = nativeAd.videoController
        // Callbacks are attached only for ads with video content, and onVideoEnd does nothing.
        if (vc.hasVideoContent()) {
            vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                override fun onVideoEnd() {}
            }
        }
    }

    /**
     * Immersive sticky with hidden navigation: a swipe brings the bars back briefly, and they hide
     * again on their own. This is applied once, from onCreate.
     */
    private fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
    }

    /**
     * The timestamp has second resolution and English month abbreviations, so two names made in
     * the same second match, and -y lets the later output replace the earlier one.
     */
    fun createFileName(): String {
        return "video_" + SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(Date()) + ".mp4"
    }

    /**
     * Non-cancelable alert: back presses and outside touches cannot dismiss it, and its OK button
     * finishes the activity.
     */
    fun showUnsupportedDialog() {
        AlertDialog.Builder(this@SpactumEffectCreateVideoUI)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Not supported...!")
            .setMessage("Device not supported")
            .setCancelable(false)
            .setPositiveButton(
                android.R.string.ok
            ) { dialog, which -> finish() }
            .create()
            .show()
    }

    /**
     * Prints the raw float followed by " %".
     */
    override fun onProgress(progress: Float) {
        txtProgress.text = "$progress %"
    }

    /**
     * Writes to the same view as onProgress with the same suffix, so the two callbacks overwrite
     * each other.
     */
    override fun onTimeChanged(timeMs: Float) {
        txtProgress.text = "$timeMs %"
    }

    // Prepares the overlay effect command; the command is not run here.
    override fun onStatusChanged(videoPath: String) {
        // The overlay video is read from overlay.mp4 inside MediaUtils.outputPath on the
        // external storage root.
        val overlayVideo = "/storage/emulated/0/" + MediaUtils.outputPath + "/overlay.mp4"
        // Uses the same output folder and naming as onCreate, so both paths write into one folder.
        val folderName = getResources().getString(R.string.folder_name)
        val output = "/storage/emulated/0/" + folderName + "/" + createFileName() + ".mp4"
        val dir = File("/storage/emulated/0/" + folderName)
        if (!dir.exists()) {
            dir.mkdir()
        }
        // Same filter graph and options as the command in onCreate, with overlayVideo as input 1.
        // Each zoompan segment emits d frames per input frame at zoompan's default 25 fps. For a
        // single-frame image, the 42 d values sum to 637 frames, about 25.5 s, just under the -t
        // 26 cap. Steady segments keep the zoom unchanged (zoom+0.00). Pulsing segments add 0.0090
        // or 0.0100 per frame while on mod 42 is at most 10, and subtract 0.0065 otherwise. With
        // d=5 they only rise, by 0.045; with d=40 they rise for 11 frames (0.11), then fall for 29
        // frames (about 0.19).
        val cmd =
            arrayOf<String?>(
                "-y",
                "-i",
                SpatumImageArrangeActivity.getImagePath(),
                "-i",
                overlayVideo,
                "-filter_complex",
                "[1]scale=720:1280,setsar=1,colorkey=0x000000:0.3:0.3[ovrly];[0]scale=720:1280,setsar=1[0_scalled];[0]scale=720:1280,setsar=1,hue=s=0[1_scalled];[0]scale=720:1280,setsar=1,hue=s=0[2_scalled];[0]scale=720:1280,setsar=1[3_scalled];[0]scale=720:1280,setsar=1,hue=s=0[4_scalled];[0]scale=720:1280,setsar=1,hue=s=0[5_scalled];[0]scale=720:1280,setsar=1[6_scalled];[0]scale=720:1280,setsar=1,hue=s=0[7_scalled];[0]scale=720:1280,setsar=1,hue=s=0[8_scalled];[0]scale=720:1280,setsar=1[9_scalled];[0]scale=720:1280,setsar=1,hue=s=0[10_scalled];[0]scale=720:1280,setsar=1,hue=s=0[11_scalled];[0]scale=720:1280,setsar=1[12_scalled];[0]scale=720:1280,setsar=1,hue=s=0[13_scalled];[0]scale=720:1280,setsar=1,hue=s=0[14_scalled];[0]scale=720:1280,setsar=1[15_scalled];[0]scale=720:1280,setsar=1,hue=s=0[16_scalled];[0]scale=720:1280,setsar=1[17_scalled];[0]scale=720:1280,setsar=1,hue=s=0[18_scalled];[0]scale=720:1280,setsar=1,hue=s=0[19_scalled];[0]scale=720:1280,setsar=1[20_scalled];[0]scale=720:1280,setsar=1,hue=s=0[21_scalled];[0]scale=720:1280,setsar=1[22_scalled];[0]scale=720:1280,setsar=1,hue=s=0[23_scalled];[0]scale=720:1280,setsar=1,hue=s=0[24_scalled];[0]scale=720:1280,setsar=1[25_scalled];[0]scale=720:1280,setsar=1,hue=s=0[26_scalled];[0]scale=720:1280,setsar=1[27_scalled];[0]scale=720:1280,setsar=1,hue=s=0[28_scalled];[0]scale=720:1280,setsar=1,hue=s=0[29_scalled];[0]scale=720:1280,setsar=1[30_scalled];[0]scale=720:1280,setsar=1,hue=s=0[31_scalled];[0]scale=720:1280,setsar=1[32_scalled];[0]scale=720:1280,setsar=1,hue=s=0[33_scalled];[0]scale=720:1280,setsar=1,hue=s=0[34_scalled];[0]scale=720:1280,setsar=1[35_scalled];[0]scale=720:1280,setsar=1,hue=s=0[36_scalled];[0]scale=720:1280,setsar=1,hue=s=0[37_scalled];[0]scale=720:1280,setsar=1[38_scalled];[0]scale=720:1280,setsar=1,hue=s=0[39_scalled];[0]scale=720:1280,setsar=1,hue=s=0[40_scalled];[0]scale=720:1280,setsar=1[41_scalled];[0_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=10:s=720x1280[v0];[1_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v1];[2_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v2];[3_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v3];[4_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v4];[5_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v5];[6_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v6];[7_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v7];[8_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v8];[9_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v9];[10_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v10];[11_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v11];[12_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v12];[13_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v13];[14_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v14];[15_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v15];[16_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v16];[17_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v17];[18_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v18];[19_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v19];[20_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v20];[21_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v21];[22_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v22];[23_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v23];[24_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v24];[25_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v25];[26_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v26];[27_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v27];[28_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v28];[29_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v29];[30_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v30];[31_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v31];[32_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v32];[33_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v33];[34_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v34];[35_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v35];[36_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v36];[37_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v37];[38_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=15:s=720x1280[v38];[39_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v39];[40_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=40:s=720x1280[v40];[41_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v41];[v0][v1][v2][v3][v4][v5][v6][v7][v8][v9][v10][v11][v12][v13][v14][v15][v16][v17][v18][v19][v20][v21][v22][v23][v24][v25][v26][v27][v28][v29][v30][v31][v32][v33][v34][v35][v36][v37][v38][v39][v40][v41]concat=n=42:v=1:a=0,format=yuv420p[video];[video][ovrly]overlay=0:0[final]",
                "-map",
                "[final]",
                "-map",
                "1:a",
                "-t",
                "26",
                "-threads",
                "8",
                "-preset",
                "ultrafast",
                output
            )
    }

    /**
     * The body is empty and super is not called, so back does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registers this activity as the export listener on every resume; app is set in onCreate,
        // which always runs before the first onResume.
        app!!.setVideoExportListener(this)
    }

}
