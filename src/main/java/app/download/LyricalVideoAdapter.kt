/*
 * Binds a mixed list to a RecyclerView: native ads fill an ad layout, and video items fill rows
 * with counts, name, thumbnail and a rotating frame background. Tapping a row's download icon
 * stores the item's watermark, demo and overlay URLs in AppFlags, swaps the icon for a progress
 * layout and passes the video URL to startDownload. That only happens when no other download is
 * running. startDownload saves the file as overlay.mp4 in the cache Tmp folder through
 * PRDownloader, while DownloadStarter runs a timed counter thread that posts percentages through
 * the handler. Completion or error resets the shared canStartDownload flag and restores the
 * remembered views, and completion also opens ImageArrangeActivity with the AppFlags values.
 */
package app.download

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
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
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import app.slideshow.ui.AdHelper
import app.slideshow.ui.MediaUtils
import app.creations.adapter.AppFlags
import app.model.VideoResponse

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.text.DecimalFormat

import selrorix.video.maker.LyricalVideo.Ui.ImageArrangeActivity
import selrorix.video.maker.R

class LyricalVideoAdapter(val context: Context, val items: List<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View of the row whose download is running, together with progressLayout; the download
     * callbacks toggle both, so they must be set before startDownload runs and are re-pointed
     * whenever the downloading item is bound to another recycled row.
     */
    lateinit var downloadImage: ImageView
    lateinit var progressLayout: RelativeLayout
    /**
     * Simulated percentage written by the counting thread and read in the runnables it posts; each
     * start or resume resets it to 0.
     */
    var progress = 0
    /** Counts the starts, so a counting thread stops once a later download starts its own. */
    @Volatile var progressRun = 0
    /**
     * Created without a Looper argument, so it posts to the thread that builds the adapter; the
     * counting thread uses it to touch views from that thread.
     */
    val handler = Handler()
    /**
     * Counts binds, not positions, so a row's frame depends on bind order: binds 1, 2 and 3 get
     * frames 1 to 3, and the fourth gets frame 4 and resets the count to 0.
     */
    var frameIndex = 0
    var canStartDownload = true
    /** The item being downloaded; a row bound to it shows the progress layout. */
    var downloadItem: Any? = null
    /**
     * Filled once at construction from AdHelper.getVideoItems().
     */
    val templates = ArrayList<VideoResponse.VideoItem>()

    init {
        val file = File(Environment.getExternalStorageDirectory().absolutePath + "/" + MediaUtils.fileName)
        templates.addAll(AdHelper.getVideoItems())

        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    /**
     * Looks up the row's views once per inflated row_video_layout so rebinding only sets their
     * contents.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var frameLayout:RelativeLayout = itemView.findViewById(R.id.rl_frame)
        var heartView: TextView = itemView.findViewById(R.id.txt_heart)
        var shareView: TextView = itemView.findViewById(R.id.txt_share)
        var viewsView: TextView = itemView.findViewById(R.id.txt_view)
        var nameView: TextView = itemView.findViewById(R.id.txt_name)
        var percentView:TextView=itemView.findViewById(R.id.txt_percantage)
        var viewerImage: ImageView = itemView.findViewById(R.id.img_viewe)
        var downloadImage: ImageView = itemView.findViewById(R.id.img_download)
        var percentLayout:RelativeLayout = itemView.findViewById(R.id.rl_per)
        var progressBar:ProgressBar=itemView.findViewById(R.id.progressBar)
    }


    /**
     * Expects downloadImage and progressLayout to already point at the tapping row's views, as the
     * click handler arranges. The fixed name overlay.mp4 means each download replaces the previous
     * file.
     */
    fun startDownload(videoUrl: String, percentView:TextView,progressBar: ProgressBar) {
        val folder =File(context.cacheDir, "Tmp")
        if (!folder.exists()) {
            folder.mkdir()
        }

        progressBar.progress=30
        progressBar.max=100
        val saveFile = File(folder, "overlay.mp4")
        // The target path is handed to AppFlags and AdHelper before the download begins.
        AppFlags.notifyFlagChanged(saveFile.toString())
        AdHelper.setOverlayPath(saveFile.toString())
        val request = PRDownloader.download(videoUrl, folder.toString(), "overlay.mp4")
        val downloader = request.build()
        downloader.setOnStartOrResumeListener(DownloadStarter(progressBar,percentView))
        downloader.setOnPauseListener(object : OnPauseListener {
            override fun onPause() {

            }
        })
        downloader.setOnProgressListener(object : OnProgressListener {
            override fun onProgress(progressEvent: Progress) {
                // Integer division gives whole percents, e.g. 2,500,000 of 10,000,000 bytes gives
                // 25.
                val per = (progressEvent.currentBytes * 100) / progressEvent.totalBytes
                println("$per")
                val progressPercentage=(progressEvent.currentBytes * 100) / progressEvent.totalBytes
                "$progressPercentage %"
            }
        })

        downloader.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                // Clearing the busy state first lets the next tap start another download.
                canStartDownload = true
                downloadImage.visibility = View.VISIBLE
                progressLayout.visibility = View.GONE
                val intent = Intent(context, ImageArrangeActivity::class.java)
                intent.putExtra("overlay_file",AppFlags.overlayUrl)
                intent.putExtra("watermarkfile",AppFlags.watermarkFile)
                intent.putExtra("demo_video",AppFlags.demoVideoUrl)
                // Required for starting an activity from a Context that is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

            // Restores the same views as on completion but opens nothing.
            override fun onError(error: Error) {
                canStartDownload = true
                downloadImage.visibility = View.VISIBLE
                progressLayout.visibility = View.GONE
            }
        })
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            // Type 1 inflates the ad layout; every other type gets a video row.
            return if (viewType != 1) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video_layout, parent, false)
                VideoViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.ad_unified_test, parent, false)
                NativeAdViewHolder(view)
            }


    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {

        // Must agree with onCreateViewHolder: ads are type 1, everything else 0.
        return if (items[position] is UnifiedNativeAd) 1 else 0
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (items[position] !is UnifiedNativeAd) {
            try {
                val item = items[position] as VideoResponse.VideoItem
                val videoViewHolder = holder as VideoViewHolder
                // A recycled row keeps no listener of the item it showed before.
                videoViewHolder.downloadImage.setOnClickListener(null)
                // formatCount parses the string, so non-numeric text or a null count throws; the
                // outer catch swallows it, leaving the row partly bound.
                videoViewHolder.viewsView.text = formatCount(item.videoView!!)
                videoViewHolder.heartView.text = formatCount(item.videoLike!!)
                videoViewHolder.shareView.text = formatCount(item.videoShare!!)
                videoViewHolder.nameView.text = item.videoName
                Glide.with(context).load(item.thumbnail).into(videoViewHolder.viewerImage)
                // Identity comparison with downloadItem marks only the row now showing the
                // downloading item; when that item is rebound to another recycled row, the
                // references below move with it so the callbacks update visible views.
                val busy = !canStartDownload && downloadItem === item
                videoViewHolder.downloadImage.visibility = if (busy) View.GONE else View.VISIBLE
                videoViewHolder.percentLayout.visibility = if (busy) View.VISIBLE else View.GONE
                if (busy) {
                    downloadImage = videoViewHolder.downloadImage
                    progressLayout = videoViewHolder.percentLayout
                }
                videoViewHolder.downloadImage.setOnClickListener {

                    // Only one download runs at a time across all rows. The flag is cleared here
                    // and set back to true when the download completes or fails.
                    if (canStartDownload) {

                        canStartDownload = false
                        downloadItem = item
                        videoViewHolder.percentView.text = "O %"
                        // onDownloadComplete reads these AppFlags values back as the activity's
                        // extras, so they must be set before startDownload.
                        AppFlags.watermarkFile = item.watermark!!
                        AppFlags.demoVideoUrl = item.demoVideoUrl!!
                        AppFlags.notifyFlagChanged(item.videoUrl!!)
                        videoViewHolder.downloadImage.visibility = View.GONE
                        videoViewHolder.percentLayout.visibility = View.VISIBLE
                        AppFlags.overlayUrl = item.overlayGg!!
                        var uri: URI? = null
                        try {
                            // java.net.URI rejects raw spaces, so "a b.png" becomes "a%20b.png"
                            // first.
                            uri = URI(AppFlags.overlayUrl.replace(" ".toRegex(), "%20"))
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        }

                        AppFlags.overlayUrl=(uri.toString())
                        // Remembered so the download callbacks can restore this row's icon.
                        downloadImage = videoViewHolder.downloadImage
                        progressLayout = videoViewHolder.percentLayout

                        setCaptionView(videoViewHolder.percentView)

                        startDownload(item.videoUrl!!,videoViewHolder.percentView,videoViewHolder.progressBar)

                    } else {
                        // Shown while another row's download holds canStartDownload.
                        Toast.makeText(context, "Please wait another video download..", Toast.LENGTH_SHORT).show()
                    }
                }




                // Advances the shared bind counter that chooses the frame drawable below.
                frameIndex++
                if (frameIndex == 1) {

                    videoViewHolder.frameLayout.background=context.resources.getDrawable(R.drawable.ic_frame_1)
                } else if (frameIndex == 2) {
                    videoViewHolder.frameLayout.background=context.resources.getDrawable(R.drawable.ic_frame_2)
                } else if (frameIndex == 3) {

                    videoViewHolder.frameLayout.background=context.resources.getDrawable(R.drawable.ic_frame_3)
                } else {
                    frameIndex = 0
                    videoViewHolder.frameLayout.background=context.resources.getDrawable(R.drawable.ic_frame_4)
                }
            } catch (e: Exception) {
                e.message
            }

            // Replaces any earlier item click listener with one that does nothing.
            holder.itemView.setOnClickListener {}

        } else {

            // Ad branch: each optional asset that is null is hidden with INVISIBLE, which keeps
            // its layout space, and shown otherwise.
            val nativeAd = items[position] as UnifiedNativeAd
            val adView = (holder as NativeAdViewHolder).adView
            (adView.headlineView as TextView).text = nativeAd.headline
            (adView.bodyView as TextView).text = nativeAd.body
            (adView.callToActionView as Button).text = nativeAd.callToAction

            val icon = nativeAd.icon

            if (icon == null) {
                // The !! throws if the ad layout never registered this asset view.
                adView.iconView!!.visibility = View.INVISIBLE
            } else {
                (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                adView.iconView!!.visibility = View.VISIBLE
            }
            if (nativeAd.price == null) {
                adView.priceView!!.visibility = View.INVISIBLE

            } else {
                adView.priceView!!.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adView.storeView!!.visibility = View.INVISIBLE
            } else {
                adView.storeView!!.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adView.starRatingView!!.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView!!.visibility = View.VISIBLE
            }
            if (nativeAd.advertiser == null) {
                adView.advertiserView!!.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView!!.visibility = View.VISIBLE
            }

            // Registers the ad with the view after its asset views are filled.
            adView.setNativeAd(nativeAd)
        }
    }

    /**
     * Start or resume listener that fakes progress on the given bar and label instead of using
     * byte counts.
     */
    private inner class DownloadStarter(bar:ProgressBar, percentView:TextView) : OnStartOrResumeListener {
        private var percentView:TextView
        private var bar:ProgressBar

        init {
            this.bar = bar!!
            this.percentView=percentView
        }
        /**
         * Each start or resume resets progress and launches a fresh counting thread.
         */
        override fun onStartOrResume() {
            bar.progress = 20
            progress=0
            // Token for this thread; a later start increments progressRun, which ends this loop.
            val run = ++progressRun
            // Simulated progress: one percent every half second up to 100
            Thread(Runnable {
                // At one step per 500 ms the counter takes about 50 seconds to reach 100, unless a
                // newer start replaces it.
                while (progress < 100 && run == progressRun) {
                    progress += 1
                    try {
                        Thread.sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                    // Update the progress bar
                    handler.post(Runnable {
                        // Runs on the handler's thread, reading the shared progress when the post
                        // executes.
                        bar!!.progress = progress
                        percentView.text=progress.toString()+" %"
                    })
                }
            }).start()
        }
    }


    /**
     * Shortens a numeric string using thousand powers. "1500": log10 is about 3.18, so value 3,
     * base 1, 1500/1000 gives "1.5k". "2500000" gives value 6, base 2, "2.5M". "999" gives value
     * 2, so it falls to the grouped format "999".
     */
    fun formatCount(count: String): String {
        val count = count.toInt()
        val suffix = charArrayOf(' ', 'k', 'M', 'B', 'T', 'P', 'E')
        val numValue = count.toLong().toDouble()
        val value = Math.floor(Math.log10(numValue)).toInt()
        val base = value / 3
        // Values from 1000 up take a suffix; base is then at least 1, so the leading space entry
        // is never picked.
        return if (value >= 3 && base < suffix.size) {
            DecimalFormat("#0.0").format(
                numValue / Math.pow(
                    10.0,
                    (base * 3).toDouble()
                )
            ) + suffix[base]
        } else {
            DecimalFormat("#,##0").format(numValue)
        }
    }

    /**
     * Called with the row's percentage view just before startDownload; its body is empty, so the
     * call has no effect.
     */
    fun setCaptionView(percentView:TextView) {
    }


}
