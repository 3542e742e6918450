/*
 * Fills a RecyclerView with a mix of native ad rows and video rows, and downloads a row's demo
 * video into a folder on external storage when its download icon is tapped. getItemViewType sorts
 * each item into ad (1) or video (0), onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. A tap on a video row's icon stores the video's URLs in MyApplication
 * and calls downloadVideo, which starts a PRDownloader job and reports percent progress. Adapter
 * fields shared across rows (canStartDownload, downloadItem and the stored row views) tie the
 * running download to whichever row currently shows its item.
 */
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
import selrorix.video.maker.PhotoVideoMaker.MyApplication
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
    /**
     * Icon and percent layout of the row whose download is running; the completion and error
     * callbacks restore their visibility, so both must be set before downloadVideo starts.
     */
    @JvmField var downloadButton: ImageView? = null
    @JvmField var progressLayout: RelativeLayout? = null
    @JvmField var handler: Handler = Handler()
    /**
     * Counts video binds, not positions, so the frame a row gets depends on the order in which
     * rows are bound.
     */
    private var frameIndex: Int = 0
    @JvmField var progressCount: Int = 0
    /** Counts ProgressUpdater's starts, so a counting thread stops once a later one starts. */
    @Volatile @JvmField var progressRun: Int = 0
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
     * Returns 1 for a UnifiedNativeAd and 0 for anything else; onCreateViewHolder treats every
     * type other than 1 as a video row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mRecyclerViewItems[position] is UnifiedNativeAd) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This check matches getItemViewType, so an ad item arrives with the NativeAdViewHolder
        // that onCreateViewHolder built for type 1 and the cast below holds.
        if (mRecyclerViewItems[position] is UnifiedNativeAd) {
            val nativeAd = mRecyclerViewItems[position] as UnifiedNativeAd
            (viewHolder as NativeAdViewHolder).adView.headlineView.let { (it as TextView).text = nativeAd.headline }
            (viewHolder.adView.bodyView as TextView).text = nativeAd.body
            (viewHolder.adView.callToActionView as Button).text = nativeAd.callToAction
            val icon = nativeAd.icon
            // Each optional asset is hidden when the ad lacks it and shown otherwise; INVISIBLE
            // keeps the view's space, so ads with and without the asset keep the same layout, and
            // a recycled holder never keeps a previous ad's value visible.
            if (icon == null) {
                viewHolder.adView.iconView.visibility = View.INVISIBLE
            } else {
                (viewHolder.adView.iconView as ImageView).setImageDrawable(icon.drawable)
                viewHolder.adView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                viewHolder.adView.priceView.visibility = View.INVISIBLE
            } else {
                viewHolder.adView.priceView.visibility = View.VISIBLE
                (viewHolder.adView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                viewHolder.adView.storeView.visibility = View.INVISIBLE
            } else {
                viewHolder.adView.storeView.visibility = View.VISIBLE
                (viewHolder.adView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                viewHolder.adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (viewHolder.adView.starRatingView as RatingBar).rating = nativeAd.starRating.toFloat()
                viewHolder.adView.starRatingView.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                viewHolder.adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (viewHolder.adView.advertiserView as TextView).text = nativeAd.advertiser
                viewHolder.adView.advertiserView.visibility = View.VISIBLE
            }

            // Called after the asset views are filled; it hands the ad to the view so the SDK ties
            // clicks and impressions to the views registered in NativeAdViewHolder.
            viewHolder.adView.setNativeAd(nativeAd)
        } else {
            try {
                // An item that is not a VideoItem makes this cast throw, and the catch below ends
                // the binding for that row.
                val videoItem = mRecyclerViewItems[position] as VideoResponse.VideoItem
                (viewHolder as VideoViewHolder).likeTv.text = MediaUtils.formatCount(videoItem.videoLike)
                viewHolder.shareTv.text = MediaUtils.formatCount(videoItem.videoShare)
                viewHolder.viewTv.text = MediaUtils.formatCount(videoItem.videoView)
                viewHolder.titleTv.text = videoItem.videoName
                Glide.with(mContext).load(videoItem.thumbnail).into(viewHolder.thumbnailImage)
                // A row counts as busy only when a download is running and this row holds that
                // very item by reference. Example: a download starts on item A, A's row scrolls
                // away and its holder is rebound to item B; B is not busy and shows the icon, and
                // when A is bound again the new holder takes over the shared views so progress
                // lands on A.
                val busy = !canStartDownload && downloadItem === videoItem
                viewHolder.downloadImg.visibility = if (busy) View.GONE else View.VISIBLE
                viewHolder.percentLayout.visibility = if (busy) View.VISIBLE else View.GONE
                if (busy) {
                    downloadButton = viewHolder.downloadImg
                    progressLayout = viewHolder.percentLayout
                    percentView = viewHolder.percentageText
                    barView = viewHolder.progressBar
                }
                // A new listener is set on every bind, replacing the one for the holder's previous
                // item, so a tap acts on the item the row now shows.
                viewHolder.downloadImg.setOnClickListener {
                    if (canStartDownload) {
                        // Cleared first so that a second tap, on this or any other row, gets the
                        // toast below until the download completes or fails.
                        canStartDownload = false
                        downloadItem = videoItem
                        viewHolder.percentageText.text = "O %"
                        // These values are written to the MyApplication singleton, so a later tap on another
                        // row overwrites them.
                        MyApplication.instance.watermarkUrl = videoItem.watermark
                        MyApplication.instance.demoVideoUrl = videoItem.demoVideoUrl
                        MyApplication.instance.videoUrl = videoItem.videoUrl
                        viewHolder.downloadImg.visibility = View.GONE
                        viewHolder.percentLayout.visibility = View.VISIBLE
                        MyApplication.instance.tempVideoPath = videoItem.demoVideoUrl
                        // Example: a demo URL containing "my clip.mp4" becomes "my%20clip.mp4";
                        // only spaces are encoded, so other characters a URI does not allow still
                        // make parsing fail.
                        var path = MyApplication.instance.tempVideoPath
                        var uri: URI? = null
                        try {
                            // Encode spaces so the path can be parsed as a URI
                            path = path!!.replace(" ".toRegex(), "%20")
                            uri = URI(path)
                        } catch (e: URISyntaxException) {
                            e.printStackTrace()
                        }
                        // If parsing failed, uri is null, and the Any?.toString() extension
                        // stores the text "null".
                        MyApplication.instance.tempVideoPath = uri.toString()
                        // Points the shared views at this row, which onDownloadComplete and
                        // onError use to bring the icon back.
                        downloadButton = viewHolder.downloadImg
                        progressLayout = viewHolder.percentLayout
                        downloadVideo(videoItem.demoVideoUrl!!, viewHolder.percentageText, viewHolder.progressBar)
                    } else {
                        Toast.makeText(mContext, "Please wait another video download..", Toast.LENGTH_SHORT).show()
                    }
                }

                // Cycle through the four frame backgrounds
                frameIndex++
                if (frameIndex == 1) {
                    viewHolder.frameLayout.background = mContext.resources.getDrawable(R.drawable.ic_frame_1)
                } else if (frameIndex == 2) {
                    viewHolder.frameLayout.background = mContext.resources.getDrawable(R.drawable.ic_frame_2)
                } else if (frameIndex == 3) {
                    viewHolder.frameLayout.background = mContext.resources.getDrawable(R.drawable.ic_frame_3)
                } else {
                    // The fourth bind lands here and resets the counter, so binds 1, 2, 3, 4, 5
                    // get frames 1, 2, 3, 4 and then 1 again.
                    frameIndex = 0
                    viewHolder.frameLayout.background = mContext.resources.getDrawable(R.drawable.ic_frame_4)
                }
            } catch (ex: Exception) {
                ex.message
            }

            // Set on every video row, even when the binding above threw, replacing any listener
            // the holder had; tapping the row itself does nothing.
            viewHolder.itemView.setOnClickListener(View.OnClickListener { })
        }
    }

    /**
     * Starts one download of url into a timestamped .mp4 file and routes its progress through
     * percentView and barView rather than the parameters, so onBindViewHolder can hand the
     * progress to a new row mid-download. Callers must clear canStartDownload and set
     * downloadButton and progressLayout first, since the callbacks read them with !!.
     */
    fun downloadVideo(url: String, percentageTv: TextView, progressBar: ProgressBar) {
        percentView = percentageTv
        barView = progressBar

        val folderName = mContext.resources.getString(R.string.folder_name)
        // The name carries the time down to the second with English month abbreviations, so
        // downloads started in different seconds get different files.
        val filename = "video_" + SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(Date()) + ".mp4"
        // The folder is named by the folder_name resource and sits directly under the external
        // storage root.
        val folder = File(Environment.getExternalStorageDirectory(), folderName)
        if (!folder.exists()) {
            folder.mkdir()
        }
        // The bar shows 30 out of 100 until the first progress callback replaces it with the real
        // percent.
        progressBar.progress = 30
        progressBar.max = 100
        PRDownloader.download(url, folder.toString(), filename)
                .build()
                .setOnProgressListener(object : OnProgressListener {
                    override fun onProgress(progress: Progress) {
                        // Long arithmetic with 100 multiplied before dividing: 512,000 of
                        // 2,048,000 bytes gives 25, where dividing first would give 0.
                        val progressPercent = progress.currentBytes * 100 / progress.totalBytes
                        percentView!!.text = progressPercent.toString() + " %"
                        barView!!.progress = progressPercent.toInt()
                    }
                })
                .setOnStartOrResumeListener { }
                .setOnPauseListener { }
                .start(object : OnDownloadListener {
                    // Restores the icon on whichever row the shared views last pointed to and
                    // frees the adapter for the next download.
                    override fun onDownloadComplete() {
                        Toast.makeText(mContext, "Downloading Completed...", Toast.LENGTH_LONG).show()
                        downloadButton!!.visibility = View.VISIBLE
                        progressLayout!!.visibility = View.GONE
                        canStartDownload = true
                    }

                    // Same reset as on completion, so a failed download also lets another one
                    // start.
                    override fun onError(error: Error) {
                        Log.e("VideoDownload", "Error Download Video =$error")
                        Toast.makeText(mContext, "Downloading failed ðŸ˜” please try again.", Toast.LENGTH_LONG).show()
                        downloadButton!!.visibility = View.VISIBLE
                        progressLayout!!.visibility = View.GONE
                        canStartDownload = true
                    }
                })
    }

    /**
     * Type 1 gets the ad layout wrapped in NativeAdViewHolder; every other type gets a video row.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != 1) {
            VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.row_video_layout_id_status, viewGroup, false))
        } else {
            val unifiedNativeLayoutView = LayoutInflater.from(viewGroup.context).inflate(R.layout.ad_unified_test, viewGroup, false)
            NativeAdViewHolder(unifiedNativeLayoutView)
        }
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItems.size
    }

    /**
     * Looks up a video row's views once at inflation; onBindViewHolder fills them and, for the
     * downloading item, hands some of them to the adapter's shared fields.
     */
    internal inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val likeTv: TextView = view.findViewById<TextView>(R.id.txt_heart)
        val shareTv: TextView = view.findViewById<TextView>(R.id.txt_share)
        val viewTv: TextView = view.findViewById<TextView>(R.id.txt_view)
        val titleTv: TextView = view.findViewById<TextView>(R.id.txt_name)
        val percentageText: TextView = view.findViewById<TextView>(R.id.txt_percantage)
        val thumbnailImage: ImageView = view.findViewById<ImageView>(R.id.img_viewe)
        val downloadImg: ImageView = view.findViewById<ImageView>(R.id.img_download)
        val percentLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_per)
        val frameLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.rl_frame)
        val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progressBar)
    }


}
