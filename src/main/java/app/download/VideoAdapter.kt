/*
 * Shows a mixed list of native ads and video items in a RecyclerView, and downloads a tapped video
 * before opening the next screen. A tap on a row's download icon or frame stores the item's paths
 * in VideoPaths, then startDownload fetches the video with PRDownloader into the cache's Tmp
 * folder. The fields canStartDownload, downloadItem, downloadIcon and percentLayout are shared by
 * binding, clicks and download callbacks. Together they allow one download at a time and let the
 * callbacks restore whichever row currently shows that item. The percent shown is simulated by a
 * background thread that counts up every half second and posts to the handler. On completion the
 * adapter starts GetFolderUI.
 */
package app.download

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.google.android.gms.ads.formats.UnifiedNativeAd

import app.model.VideoResponse
import app.slideshow.ui.AdHelper
import app.slideshow.ui.MediaUtils
import app.download.click.VideoListAdapter.VideoPaths

import java.io.File
import java.net.URI
import java.net.URISyntaxException

import selrorix.video.maker.LyricalVideo.Ui.GetFolderUI
import selrorix.video.maker.R
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI

/**
 * items may hold UnifiedNativeAd and VideoResponse.VideoItem entries; getItemViewType and
 * onBindViewHolder branch on that type.
 */
class VideoAdapter(
        private val context: Context,
        private val items: List<Any?>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Counts binds, not positions, so a row's frame depends on the order rows are bound, not on
     * its index.
     */
    private var frameIndex = 0
    /**
     * Simulated percent, written by the counting thread and read inside handler posts; reset to 0
     * on each start or resume.
     */
    private  var progress = 0
    /** Counts the starts, so a counting thread stops once a later download starts its own. */
    @Volatile private var progressRun = 0
    /**
     * downloadIcon and percentLayout belong to the row currently showing the downloading item; the
     * download callbacks dereference them with !!, so they must be set before startDownload runs.
     */
    private var downloadIcon: ImageView? = null
    private var percentLayout: RelativeLayout? = null

    init {
        val path: String = Environment.getExternalStorageDirectory()
                .absolutePath + "/" + MediaUtils.fileName
        File(path)
    }

    /**
     * Handler() binds to the looper of the thread that builds the adapter, so the adapter must be
     * created on the main thread for the posted view updates to be legal.
     */
    private val handler = Handler()
    /**
     * Shared by every row, so only one download runs at a time. It is cleared on click and set
     * back to true when the download completes or fails.
     */
    private var canStartDownload = true
    /** The item being downloaded; a row bound to it shows the progress layout. */
    private var downloadItem: Any? = null


    /**
     * getItemViewType returns 1 only for ads; every other type gets the video row layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // view type 1 marks a native ad row
        if (viewType != 1) {
            val view = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_video_layout, viewGroup, false)
            viewHolder = VideoViewHolder(view)
        } else {
            val adView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ad_unified_test, viewGroup, false)
            viewHolder = NativeAdViewHolder(adView)
        }
        return viewHolder
    }


    /**
     * Saves url to cacheDir/Tmp/overlay.mp4 under one fixed name, so each download replaces the
     * last. inputPath points at that file before the download starts. The bar and percent text
     * follow the counting thread, not the bytes received.
     */
    fun startDownload(url: String, percentageText: TextView, bar: ProgressBar) {

        val tmpDir = File(context.cacheDir, "Tmp")

        // mkdir creates only the last directory; cacheDir itself already exists.
        if (!tmpDir.exists())
            tmpDir.mkdir()


        // Starts the bar at 30 while the request is built; onStartOrResume then drops it to 20.
        bar.progress = 30
        bar.max = 100         // Maximum Progress

        val tmpFile = File(tmpDir, "overlay.mp4")
        Log.e("Tag", "" + tmpFile)
        // saveVideo keeps nothing, as with the click handler's saveVideo(videoUrl); only inputPath
        // below takes the local path.
        VideoPaths.saveVideo(tmpFile.toString())
        SpactumEffectCreateVideoUI.inputPath = tmpFile.toString()

        val fileName = "overlay.mp4"

        // Builds a request for the URL with the target directory and file name; the listeners
        // below must be set before start.
        val request = PRDownloader.download(url, tmpDir.toString(), fileName)

        val downloader = request.build()
        // start listener: simulates progress until the download finishes
        downloader.setOnStartOrResumeListener(object : OnStartOrResumeListener {
            // Each start or resume bumps progressRun, and a thread captures its own run number.
            // For example, a resume making the count 2 ends the thread that holds run 1 at its
            // next loop check.
            override fun onStartOrResume() {
                bar.progress = 20
                progress = 0
                val run = ++progressRun

                val thread = Thread(Runnable {
                    // Stops at 100 whatever the real state: 100 steps of 500 ms take about 50
                    // seconds, so completion may come before or after the bar fills.
                    while (progress < 100 && run == progressRun) {
                        progress++
                        try {
                            Thread.sleep(500)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                        // Views may only be touched on the main thread, so the update is posted;
                        // progress is read when the post runs and may already be higher.
                        handler.post {

                            bar.progress = progress
                            percentageText.setText("" + progress + " %")
                        }
                    }

                })
                thread.start()
            }

        })
        // Pausing changes nothing on screen, and byte progress goes only to ProgressPrinter, never
        // to the bar.
        downloader.setOnPauseListener(NoOpPauseListener)
        downloader.setOnProgressListener(ProgressPrinter)
        downloader.start(
                object : OnDownloadListener {
                    // Releases the one-download lock, restores the current row, records the
                    // selection, then opens GetFolderUI. FLAG_ACTIVITY_NEW_TASK lets this context
                    // start an activity even when it is not an Activity.
                    override fun onDownloadComplete() {

                        canStartDownload = true

                        downloadIcon!!.visibility = View.VISIBLE
                        percentLayout!!.visibility  = View.GONE


                        MediaUtils.selectedIndex = "1"
                        AdHelper.tracker.track("2")
                        val intent = Intent(context, GetFolderUI::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)


                    }

                    // Failure restores the row and the lock without opening the next screen.
                    override fun onError(error: Error) {
                        Log.e("Tag", "Error FRom")
                        canStartDownload = true
                        downloadIcon!!.visibility = View.VISIBLE
                        percentLayout!!.visibility  = View.GONE
                    }
                }
        )
    }


    /**
     * Ads fill the native ad view's assets; video items fill the counts, name, thumbnail, download
     * state, click handlers and a rotating frame.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (items[position] is UnifiedNativeAd) {
            val ad = items[position] as UnifiedNativeAd

            // This cast holds because getItemViewType returns 1 for the same instance check, so
            // this holder came from the ad layout.
            val adHolder = holder as NativeAdViewHolder

            val adView = adHolder.adView

            (adView.headlineView as TextView).text = ad.headline

            (adView.bodyView as TextView).text = ad.body

            (adView.callToActionView as Button).text = ad.callToAction

            val icon = ad.icon
            // Missing optional assets are made INVISIBLE, not GONE, so the ad layout keeps its
            // spacing; each following asset does the same.
            if (icon == null) {
                adView.iconView.visibility = View.INVISIBLE
            } else {
                (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                adView.iconView.visibility = View.VISIBLE
            }

            if (ad.price == null) {
                adView.priceView.visibility = View.INVISIBLE
            } else {
                adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = ad.price
            }

            if (ad.store == null) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = ad.store
            }

            if (ad.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = ad.starRating.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }

            if (ad.advertiser == null) {
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = ad.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            // Registers the ad with the view after every asset view is filled.
            adView.setNativeAd(ad)

        } else {


            // Any exception while binding, such as an item that is neither ad nor VideoItem, is
            // caught and dropped, leaving the row partly bound.
            try {
                val videoItem = items[position] as VideoResponse.VideoItem

                val videoHolder = holder as VideoViewHolder

                videoHolder.viewCountText.setText(MediaUtils.formatCount(videoItem.videoView))
                videoHolder.heartCountText.setText(MediaUtils.formatCount(videoItem.videoLike))
                videoHolder.shareCountText.setText(MediaUtils.formatCount(videoItem.videoShare))

                videoHolder.nameText.setText(videoItem.videoName)

                Glide.with(context)
                        .load(videoItem.thumbnail)
                        .into(videoHolder.viewIcon)
                // Compares by identity. If the downloading item scrolls away and is rebound into
                // another holder, that holder shows progress and takes over downloadIcon and
                // percentLayout, so completion restores the visible row. A recycled holder bound
                // to another item shows its icon again.
                val busy = !canStartDownload && downloadItem === videoItem
                videoHolder.downloadIcon.visibility = if (busy) View.GONE else View.VISIBLE
                videoHolder.percentLayout.visibility = if (busy) View.VISIBLE else View.GONE
                if (busy) {
                    downloadIcon = videoHolder.downloadIcon
                    percentLayout = videoHolder.percentLayout
                }

                // Only one tap can start a download; canStartDownload stays false until
                // onDownloadComplete or onError.
                videoHolder.downloadIcon.setOnClickListener{

                    if(canStartDownload){
                        canStartDownload = false
                        downloadItem = videoItem
                        videoHolder.percentageText.setText("O %")

                        val watermark = videoItem.watermark
                        // Watermark, demo URL and remote video URL go to VideoPaths before the
                        // download. startDownload later stores the local temp path through
                        // saveVideo.
                        VideoPaths.saveWatermark(watermark)

                        VideoPaths.saveDemo(videoItem.demoVideoUrl)


                        VideoPaths.saveVideo(videoItem.videoUrl)

                        videoHolder.downloadIcon.visibility=View.GONE
                        videoHolder.percentLayout.visibility=View.VISIBLE

                        VideoPaths.setOverlay(videoItem.overlayGg)


                        // Spaces in the overlay URL become %20, e.g. "a b.png" becomes
                        // "a%20b.png". If URI still rejects the value, uri is null and the text
                        // "null" is stored below.
                        val uri = try {
                            URI(VideoPaths.getOverlay()!!.replace(" ".toRegex(), "%20"))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            null
                        }

                        VideoPaths.setOverlay(uri.toString())
                        // Records this row's views for the download callbacks before startDownload
                        // begins.
                        downloadIcon = videoHolder.downloadIcon
                        percentLayout = videoHolder.percentLayout

                        val url: String = videoItem.videoUrl!!
                        startDownload(url, videoHolder.percentageText, videoHolder.progressBar)

                    }else{
                        Toast.makeText(context,"Please wait another video download..",Toast.LENGTH_SHORT).show()
                    }
                }

                // Tapping the frame runs the same steps as tapping the download icon, sharing the
                // same lock.
                videoHolder.frameLayout.setOnClickListener {
                    if(canStartDownload){
                        canStartDownload = false
                        downloadItem = videoItem
                        videoHolder.percentageText.setText("O %")

                        val watermark = videoItem.watermark
                        VideoPaths.saveWatermark(watermark)

                        VideoPaths.saveDemo(videoItem.demoVideoUrl)


                        VideoPaths.saveVideo(videoItem.videoUrl)

                        videoHolder.downloadIcon.visibility=View.GONE
                        videoHolder.percentLayout.visibility=View.VISIBLE

                        VideoPaths.setOverlay((videoItem.overlayGg))



                        val uri = try {
                            URI(VideoPaths.getOverlay()!!.replace(" ".toRegex(), "%20"))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                            null
                        }

                        VideoPaths.setOverlay(uri.toString())
                        downloadIcon = videoHolder.downloadIcon
                        percentLayout = videoHolder.percentLayout

                        val url: String = videoItem.videoUrl!!
                        startDownload(url, videoHolder.percentageText, videoHolder.progressBar)

                    }else{
                        Toast.makeText(context,"Please wait another video download..",Toast.LENGTH_SHORT).show()
                    }
                }

                // Successive binds use frames 1, 2, 3, then 4. On the fourth, frameIndex resets
                // from 4 to 0 so the cycle starts again.
                frameIndex = frameIndex + 1

                val drawable: Drawable
                if (frameIndex == 1) {
                    drawable = context.resources.getDrawable(R.drawable.ic_frame_1)
                } else if (frameIndex == 2) {
                    drawable = context.resources.getDrawable(R.drawable.ic_frame_2)
                } else if (frameIndex == 3) {
                    drawable = context.resources.getDrawable(R.drawable.ic_frame_3)
                } else {
                    frameIndex = 0
                    drawable = context.resources.getDrawable(R.drawable.ic_frame_4)
                }


                videoHolder.frameLayout.background = drawable

            } catch (e: Exception) {
                e.message
            }

            // Taps on the rest of the row are swallowed; only the icon and frame start downloads.
            holder.itemView.setOnClickListener(NoOpClickListener)
        }
    }


    /**
     * Counts ad and video items alike, since both occupy rows.
     */
    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * Looks up every view once when the holder is created; each cast assumes row_video_layout has
     * that id with that view type.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val frameLayout: RelativeLayout = itemView.findViewById<View>(R.id.rl_frame) as RelativeLayout
        val heartCountText: TextView = itemView.findViewById<View>(R.id.txt_heart) as TextView
        val shareCountText: TextView = itemView.findViewById<View>(R.id.txt_share) as TextView
        val viewCountText: TextView = itemView.findViewById<View>(R.id.txt_view) as TextView
        val nameText: TextView = itemView.findViewById<View>(R.id.txt_name) as TextView
        val percentageText: TextView = itemView.findViewById<View>(R.id.txt_percantage) as TextView
        val viewIcon: ImageView = itemView.findViewById<View>(R.id.img_viewe) as ImageView
        val downloadIcon: ImageView = itemView.findViewById<View>(R.id.img_download) as ImageView
        val percentLayout: RelativeLayout = itemView.findViewById<View>(R.id.rl_per) as RelativeLayout
        val progressBar: ProgressBar = itemView.findViewById<View>(R.id.progressBar) as ProgressBar
    }

    /**
     * Must agree with the checks in onCreateViewHolder and onBindViewHolder: 1 for a
     * UnifiedNativeAd, 0 for anything else.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is UnifiedNativeAd) {
            1
        } else 0
    }


}
