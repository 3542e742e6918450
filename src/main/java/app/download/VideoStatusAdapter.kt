package app.download

import android.content.Context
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

import app.slideshow.ui.MediaUtils
import selrorix.video.maker.PhotoVideoMaker.MyApplication as App
import app.model.VideoResponse

import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnProgressListener
import com.downloader.PRDownloader
import com.downloader.Progress
import com.google.android.gms.ads.formats.UnifiedNativeAd

import com.bumptech.glide.Glide

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import selrorix.video.maker.R

/**
 * Adapter for a mixed list: UnifiedNativeAd entries show as native ads, and other entries are
 * bound as VideoResponse.VideoItem rows.
 */
class VideoStatusAdapter(private val mContext: Context, private val mRecyclerViewItems: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField var downloadButton: ImageView? = null
    @JvmField var progressLayout: RelativeLayout? = null
    @JvmField var handler: Handler = Handler()
    private var count: Int = 0
    @JvmField var itemCounter: Int = 0
    /** Counts ProgressUpdater's starts, so a counting thread stops once a later one starts. */
    @Volatile @JvmField var counterRun: Int = 0
    @JvmField val context: Context = mContext
    /**
     * Shared by every row, so only one download can run at a time. It is set back to true when a
     * download completes or fails.
     */
    @JvmField var canStartDownload: Boolean = true
    /**
     * The item being downloaded and its row's percent views. A row bound to that item takes them
     * over, so recycled rows show and update the right download.
     */
    private var downloadItem: Any? = null
    private var percentView: TextView? = null
    private var barView: ProgressBar? = null

    init {
        File(Environment.getExternalStorageDirectory().absolutePath + "/" + MediaUtils.fileName)
    }

    /**
     * View type 1 means an ad row. onCreateViewHolder treats every other type as a video row, so
     * these two methods must agree.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mRecyclerViewItems[position] is UnifiedNativeAd) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (mRecyclerViewItems[position] is UnifiedNativeAd) {
            val retryAd = mRecyclerViewItems[position] as UnifiedNativeAd
            (viewHolder as NativeAdViewHolder).adView.headlineView.let { (it as TextView).text = retryAd.headline }
            (viewHolder.adView.bodyView as TextView).text = retryAd.body
            (viewHolder.adView.callToActionView as Button).text = retryAd.callToAction
            val icon = retryAd.icon
            // Missing assets use INVISIBLE rather than GONE, so the ad layout keeps the same size
            // whether or not an asset is present.
            if (icon == null) {
                viewHolder.adView.iconView.visibility = View.INVISIBLE
            } else {
                (viewHolder.adView.iconView as ImageView).setImageDrawable(icon.drawable)
                viewHolder.adView.iconView.visibility = View.VISIBLE
            }

            if (retryAd.price == null) {
                viewHolder.adView.priceView.visibility = View.INVISIBLE
            } else {
                viewHolder.adView.priceView.visibility = View.VISIBLE
                (viewHolder.adView.priceView as TextView).text = retryAd.price
            }

            if (retryAd.store == null) {
                viewHolder.adView.storeView.visibility = View.INVISIBLE
            } else {
                viewHolder.adView.storeView.visibility = View.VISIBLE
                (viewHolder.adView.storeView as TextView).text = retryAd.store
            }

            if (retryAd.starRating == null) {
                viewHolder.adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (viewHolder.adView.starRatingView as RatingBar).rating = retryAd.starRating.toFloat()
                viewHolder.adView.starRatingView.visibility = View.VISIBLE
            }

            if (retryAd.advertiser == null) {
                viewHolder.adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (viewHolder.adView.advertiserView as TextView).text = retryAd.advertiser
                viewHolder.adView.advertiserView.visibility = View.VISIBLE
            }

            // This is called after every asset view is filled, so the ad is bound to the finished
            // view.
            viewHolder.adView.setNativeAd(retryAd)
        } else {
            // Any exception while binding, such as a wrong item or holder type, is swallowed. The
            // row then stays partly bound.
            try {
                val menuItem = mRecyclerViewItems[position] as VideoResponse.VideoItem
                (viewHolder as MenuItemViewHolder).likeTv.text = MediaUtils.formatCount(menuItem.videoLike)
                (viewHolder as MenuItemViewHolder).shareTv.text = MediaUtils.formatCount(menuItem.videoShare)
                (viewHolder as MenuItemViewHolder).viewTv.text = MediaUtils.formatCount(menuItem.videoView)
                (viewHolder as MenuItemViewHolder).videotitleTv.text = menuItem.videoName
                Glide.with(mContext).load(menuItem.thumbnail).into((viewHolder as MenuItemViewHolder).vidioImg)
                val busy = !canStartDownload && downloadItem === menuItem
                viewHolder.downloadImg.visibility = if (busy) View.GONE else View.VISIBLE
                viewHolder.orintionchangelayout.visibility = if (busy) View.VISIBLE else View.GONE
                if (busy) {
                    downloadButton = viewHolder.downloadImg
                    progressLayout = viewHolder.orintionchangelayout
                    percentView = viewHolder.percentageText
                    barView = viewHolder.progressBar
                }
                (viewHolder as MenuItemViewHolder).downloadImg.setOnClickListener {
                    // The gate is adapter-wide. A tap on any other row during a download only
                    // shows the wait toast.
                    if (canStartDownload) {
                        canStartDownload = false
                        downloadItem = menuItem
                        (viewHolder as MenuItemViewHolder).percentageText.text = "O %"
                        // These values are written to the App singleton, so a later tap on another
                        // row overwrites them.
                        App.instance.isclicked = menuItem.watermark
                        App.instance.imagePath = menuItem.demoVideoUrl
                        App.instance.videoPath = menuItem.videoUrl
                        (viewHolder as MenuItemViewHolder).downloadImg.visibility = View.GONE
                        (viewHolder as MenuItemViewHolder).orintionchangelayout.visibility = View.VISIBLE
                        App.instance.tempVideoPath = menuItem.demoVideoUrl
                        var gg = App.instance.tempVideoPath
                        var theuri1: URI? = null
                        try {
                            // Encode spaces so the path can be parsed as a URI
                            gg = gg!!.replace(" ".toRegex(), "%20")
                            // For example, "my clip.mp4" becomes "my%20clip.mp4" before parsing.
                            theuri1 = URI(gg)
                        } catch (use: URISyntaxException) {
                            use.printStackTrace()
                        }
                        // If parsing failed, theuri1 is null, and the Any?.toString() extension
                        // stores the text "null".
                        App.instance.tempVideoPath = theuri1.toString()
                        // These views belong to the row that started the download, so
                        // onDownloadComplete can restore them. Only one pair is kept, which
                        // matches the single-download gate.
                        downloadButton = (viewHolder as MenuItemViewHolder).downloadImg as ImageView?
                        progressLayout = (viewHolder as MenuItemViewHolder).orintionchangelayout as RelativeLayout?
                        downloadFix(menuItem.demoVideoUrl!!, (viewHolder as MenuItemViewHolder).percentageText, (viewHolder as MenuItemViewHolder).progressBar)
                    } else {
                        Toast.makeText(mContext, "Please wait another video download..", Toast.LENGTH_SHORT).show()
                    }
                }

                // Cycle through the four frame backgrounds
                count++
                if (count == 1) {
                    viewHolder.iframe.background = mContext.resources.getDrawable(R.drawable.ic_frame_1)
                } else if (count == 2) {
                    viewHolder.iframe.background = mContext.resources.getDrawable(R.drawable.ic_frame_2)
                } else if (count == 3) {
                    viewHolder.iframe.background = mContext.resources.getDrawable(R.drawable.ic_frame_3)
                } else {
                    // The counter advances per bind, not per position. Binds 1, 2, 3, 4, 5 get
                    // frames 1, 2, 3, 4, 1, so a row's frame depends on bind order.
                    count = 0
                    viewHolder.iframe.background = mContext.resources.getDrawable(R.drawable.ic_frame_4)
                }
            } catch (ex: Exception) {
                ex.message
            }

            // The empty listener makes the row clickable but does nothing on tap.
            viewHolder.itemView.setOnClickListener(View.OnClickListener { })
        }
    }

    fun downloadFix(url: String, percentageTv: TextView, progressBar: ProgressBar) {
        percentView = percentageTv
        barView = progressBar

        val folderName = mContext.resources.getString(R.string.folder_name)
        // Locale.ENGLISH keeps the month abbreviation the same whatever the device language. Names
        // have one-second resolution.
        val filename = "video_" + SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(Date()) + ".mp4"
        val folder = File(Environment.getExternalStorageDirectory(), folderName)
        if (!folder.exists()) {
            // mkdir creates only the last directory level, so its parent must already exist.
            folder.mkdir()
        }
        // This value is shown until the first progress callback replaces it.
        progressBar.progress = 30
        progressBar.max = 100
        PRDownloader.download(url, folder.toString(), filename)
                .build()
                .setOnProgressListener(object : OnProgressListener {
                    override fun onProgress(progress: Progress) {
                        // Multiplying before dividing keeps integer math exact. For example, 512 *
                        // 100 / 2048 = 25, whereas 512 / 2048 * 100 would give 0.
                        val progressPercent = progress.currentBytes * 100 / progress.totalBytes
                        percentView!!.text = progressPercent.toString() + " %"
                        barView!!.progress = progressPercent.toInt()
                    }
                })
                .setOnStartOrResumeListener { }
                .setOnPauseListener { }
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        Toast.makeText(mContext, "Downloading Completed...", Toast.LENGTH_LONG).show()
                        // This puts the saved row back to its idle look and reopens the gate for
                        // the next download.
                        downloadButton!!.visibility = View.VISIBLE
                        progressLayout!!.visibility = View.GONE
                        canStartDownload = true
                    }

                    override fun onError(error: Error) {
                        Log.e("VideoDownload", "Error Download Video =$error")
                        Toast.makeText(mContext, "Downloading failed ðŸ˜” please try again.", Toast.LENGTH_LONG).show()
                        downloadButton!!.visibility = View.VISIBLE
                        progressLayout!!.visibility = View.GONE
                        canStartDownload = true
                    }
                })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 1 falls through to the video row layout.
        return if (viewType != 1) {
            MenuItemViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.row_video_layout_id_status, viewGroup, false))
        } else {
            val unifiedNativeLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_unified_test, viewGroup, false)
            NativeAdViewHolder(unifiedNativeLayoutView)
        }
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding only sets their
     * contents.
     */
    internal inner class MenuItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val likeTv: TextView = view.findViewById<TextView>(R.id.txt_heart)
        val shareTv: TextView = view.findViewById<TextView>(R.id.txt_share)
        val viewTv: TextView = view.findViewById<TextView>(R.id.txt_view)
        val videotitleTv: TextView = view.findViewById<TextView>(R.id.txt_name)
        val percentageText: TextView = view.findViewById<TextView>(R.id.txt_percantage)
        val vidioImg: ImageView = view.findViewById<ImageView>(R.id.img_viewe)
        val downloadImg: ImageView = view.findViewById<ImageView>(R.id.img_download)
        val orintionchangelayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_per)
        val iframe: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_frame)
        val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progressBar)
    }


}
