/*
 * Lists videos in a RecyclerView, binding each VideoItem's name, thumbnail and formatted view,
 * like and share counts into a row that also carries download progress views. Tapping a row's
 * download icon hands the adapter, holder and position to a VideoClickListener, which reads and
 * writes the adapter's public fields. A bind counter cycles four frame backgrounds across rows.
 * The companion object keeps one download path that is shared by every instance.
 */
package app.movies.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.slideshow.ui.AdHelper
import app.slideshow.ui.MediaUtils
import app.model.VideoResponse
import com.bumptech.glide.Glide
import java.io.File
import selrorix.video.maker.R

class MovieAdapter(
    @JvmField val context: Context,
    val moviesList: List<VideoResponse.VideoItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The same list reference as moviesList, exposed as a plain Java field.
     */
    @JvmField val movies = moviesList

    /**
     * Advances once per bind, not per position, so a row's frame depends on bind order and can
     * change when a recycled row is bound again.
     */
    var frameIndex = 0
    @JvmField var downloadIcon: ImageView? = null
    @JvmField var percentLayout: RelativeLayout? = null
    @JvmField val handler = Handler()
    @JvmField var progressCount = 0
    /** Counts VideoProgressUpdater's starts, so a counting thread stops once a later one starts. */
    @Volatile @JvmField var progressRun = 0

    /**
     * Filled once at construction by copying from AdHelper.cachedMovies.list(), so anything added
     * there later is not reflected here.
     */
    val cachedMovies = ArrayList<VideoResponse.VideoItem>()
    /**
     * Starts true and is only read or changed outside this class.
     */
    @JvmField var canStartDownload = true

    init {
        val path = Environment.getExternalStorageDirectory().absolutePath +
                "/${MediaUtils.fileName}"
        File(path)
        cachedMovies.addAll(AdHelper.cachedMovies.list())
    }

    inner class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var frameLayout: RelativeLayout = view.findViewById(R.id.rl_frame)
        var heartText: TextView = view.findViewById(R.id.txt_heart)
        var shareText: TextView = view.findViewById(R.id.txt_share)
        var viewText: TextView = view.findViewById(R.id.txt_view)
        var nameText: TextView = view.findViewById(R.id.txt_name)
        @JvmField var percentText: TextView = view.findViewById(R.id.txt_percantage)
        var viewIcon: ImageView = view.findViewById(R.id.img_viewe)
        @JvmField var downloadIcon: ImageView = view.findViewById(R.id.img_download)
        @JvmField var percentLayout: RelativeLayout = view.findViewById(R.id.rl_per)
        @JvmField var progressBar: ProgressBar = view.findViewById(R.id.progressBar)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe cast: onCreateViewHolder only creates MovieViewHolder.
        val viewHolder = holder as MovieViewHolder
        
        // Raw counts go through MediaUtils.formatCount before display.
        viewHolder.viewText.text = MediaUtils.formatCount(moviesList[position].videoView)
        viewHolder.heartText.text = MediaUtils.formatCount(moviesList[position].videoLike)
        viewHolder.shareText.text = MediaUtils.formatCount(moviesList[position].videoShare)
        viewHolder.nameText.text = moviesList[position].videoName
        
        // Load thumbnail
        Glide.with(context)
            .load(moviesList[position].thumbnail)
            .into(viewHolder.viewIcon)

        // A fresh listener replaces the previous one on each bind, and it captures the position
        // the row had at bind time.
        viewHolder.downloadIcon.setOnClickListener(VideoClickListener(this, viewHolder, position))

        // Set decorative frame background
        frameIndex++
        val background: Drawable
        // Binds one to four get ic_frame_1 to ic_frame_4; e.g. the fourth bind has frameIndex 4,
        // falls to else, resets to 0 and shows frame 4, so the fifth bind starts again at frame 1.
        when (frameIndex) {
            1 -> {
                background = context.resources.getDrawable(R.drawable.ic_frame_1)
            }
            2 -> {
                background = context.resources.getDrawable(R.drawable.ic_frame_2)
            }
            3 -> {
                background = context.resources.getDrawable(R.drawable.ic_frame_3)
            }
            else -> {
                // Resetting to 0 here makes the next increment land on 1, keeping the cycle at
                // four frames.
                frameIndex = 0
                background = context.resources.getDrawable(R.drawable.ic_frame_4)
            }
        }
        viewHolder.frameLayout.background = background
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_video_layout_id_status, parent, false)
        return MovieViewHolder(view)
    }

    override fun getItemCount(): Int = moviesList.size

    companion object {
        /**
         * Companion storage, so one value is shared by all adapters and survives adapter
         * recreation.
         */
        private var currentPath: String? = null

        fun forwardWatermark(watermark: String) {
            ignoreWatermark(watermark)
        }

        fun forwardDemoVideoUrl(url: String) {
            ignoreDemoVideoUrl(url)
        }

        fun forwardVideoUrl(url: String) {
            ignoreVideoUrl(url)
        }

        fun ignoreWatermark(watermark: String) {
        }

        fun ignoreDemoVideoUrl(url: String) {
        }

        fun ignoreVideoUrl(url: String) {
        }

        fun setWatermark(watermark: String) = forwardWatermark(watermark)
        fun setDemoVideoUrl(url: String) = forwardDemoVideoUrl(url)
        fun setVideoUrl(url: String) = forwardVideoUrl(url)
        /**
         * Stores the URL, or null, in the shared companion field; getDownloadUrl returns the last
         * value set.
         */
        fun setDownloadUrl(url: String?) { path = url }
        fun getDownloadUrl() = path

        var path: String?
            get() = currentPath
            set(value) { currentPath = value }
    }
}
