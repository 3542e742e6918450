/*
 * Lists video items as rows with formatted view, like and share counts, a Glide thumbnail and a
 * rotating frame background, and downloads a chosen video with PRDownloader into the cache folder
 * Tmp as overlay.mp4. On each start or resume, DownloadProgressCallback spawns a ProgressTicker
 * thread that raises the shared progress field by one every 500 ms and posts ProgressUiUpdater
 * through the Handler, so the bar follows time, not bytes. Completion or error restores the single
 * downloadButton and progressLayout the adapter holds. Completion also opens
 * SpatumImageArrangeActivity with the three VideoPaths values, which start null and are shared by
 * every instance.
 */
package app.download.click

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.util.Log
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
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.Progress
import selrorix.video.maker.R
import selrorix.video.maker.SpactrumEffect.Ui.SpatumImageArrangeActivity
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI
import java.io.File

class VideoListAdapter(
    @JvmField val context: Context, 
    val moviesList: List<VideoResponse.VideoItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField var canStartDownload: Boolean = false
    /**
     * Handler() binds to the Looper of the thread that builds the adapter, normally the main
     * thread, so ProgressUiUpdater touches views there rather than on the ticker thread.
     */
    val handler: Handler = Handler()
    /**
     * Percent from 0 to 100, raised by the ticker thread and reset to 0 on each start or resume.
     */
    var progress: Int = 0
    /** Counts the starts, so a counting thread stops once a later download starts its own. */
    @Volatile var progressRun: Int = 0
    /**
     * Filled once in init by copying the entries from AdHelper.videoHistory.getVideos(); later
     * changes there don't reach this list.
     */
    val historyList: ArrayList<VideoResponse.VideoItem> = ArrayList()
    
    /**
     * progressLayout and downloadButton start null and must be assigned before a download completes,
     * because the completion callback dereferences both with !!.
     */
    @JvmField var progressLayout: RelativeLayout? = null
    /**
     * Both this and progressLayout hold one row's views for the whole adapter, so the callbacks
     * restore only the row they were last pointed at.
     */
    @JvmField var downloadButton: ImageView? = null
    var frameIndex: Int = 0

    /**
     * Shared by every adapter instance; values set here become the extras passed to
     * SpatumImageArrangeActivity on completion.
     */
    companion object VideoPaths {
        var demoVideo: String? = null
        var overlayFile: String? = null
        var watermarkFile: String? = null

        fun ignorePath(path: String?) {
            
        }

        fun saveVideo(path: String?) = ignorePath(path)
        fun saveWatermark(path: String?) { watermarkFile = path }
        fun saveDemo(path: String?) { demoVideo = path }
        fun setOverlay(path: String?) { overlayFile = path }
        fun getOverlay(): String? = overlayFile
    }

    init {
       val storageDir = Environment.getExternalStorageDirectory() 
       val path = storageDir.absolutePath + "/" + MediaUtils.fileName
       val file: File = File(path)
        canStartDownload = true
        historyList.addAll(AdHelper.videoHistory.getVideos())
    }

   /**
    * The bar shows 30 until the download starts, 20 at start, then the ticker's count from 1
    * upward.
    */
   fun downloadVideo(videoUrl: String, progressText: TextView, progressBar: ProgressBar) {
        // Setup download directory
        val tmpDir: File = File(context.cacheDir, "Tmp")
        if (!tmpDir.exists()) {
            tmpDir.mkdir()
        }

        progressBar.setProgress(30)
        progressBar.setMax(100)

        val overlayFile: File = File(tmpDir, "overlay.mp4")
        Log.e("Tag", overlayFile.toString())
        overlayFile.toString()
        // Set before the download begins, so inputPath names overlay.mp4 even if the download
        // later fails.
        SpactumEffectCreateVideoUI.inputPath = overlayFile.toString()

        // Build the download request
        val downloadRequest = PRDownloader.download(videoUrl, 
            tmpDir.toString(), 
            "overlay.mp4"
        )

        val downloader = downloadRequest.build()
        
        downloader.setOnStartOrResumeListener(DownloadProgressCallback(this, progressBar, progressText))
        downloader.setOnPauseListener(PauseCallback.instance)
        // Byte progress goes only to this shared listener; the bar is driven by the ticker.
        downloader.setOnProgressListener(ProgressListener.instance)
        downloader.start(object : OnDownloadListener {
            override fun onDownloadComplete() {
                canStartDownload = true
                downloadButton!!.setVisibility(View.VISIBLE)
                progressLayout!!.setVisibility(View.GONE)

                val intent = Intent(context, SpatumImageArrangeActivity::class.java)
                intent.putExtra("overlay_file", VideoPaths.overlayFile)
                intent.putExtra("watermarkfile", VideoPaths.watermarkFile)
                intent.putExtra("demo_video", VideoPaths.demoVideo)
                // Required when context is not an Activity, since starting an activity from
                // another Context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

            override fun onError(error: Error) {
                Log.e("Tag", "Error FRom")
                canStartDownload = true
                downloadButton!!.setVisibility(View.VISIBLE)
                progressLayout!!.setVisibility(View.GONE)
            }

        })
    }

    /**
     * Handle Progress UI Updates
     */
    class DownloadProgressCallback(
        val adapter: VideoListAdapter,
        val bar: ProgressBar, 
        val percentText: TextView) : OnStartOrResumeListener {
        /**
         * Generation id copied from adapter.progressRun at start; ProgressTicker loops only while
         * the two are equal.
         */
        var run = 0
        
        /**
         * Resets the adapter-wide counter; an earlier download's counting thread then stops.
         */
        override fun onStartOrResume() {
            bar.setProgress(20)
            adapter.progress = 0
            // Pre-increment stores and returns the new value: progressRun 2 becomes 3 and run is
            // 3, so a ticker tied to an older callback with run 2 fails its next loop check.
            run = ++adapter.progressRun
            val thread = Thread(ProgressTicker(this))
            thread.start()
        }

        /**
         * Each pass increments, sleeps 500 ms, then posts, so 100 is reached after about 50
         * seconds; the loop ends only when progress hits 100 or progressRun moves past its
         * callback's run, not when the download ends.
         */
        class ProgressTicker(val callback: DownloadProgressCallback) : Runnable {
            override  fun run() {
                while (callback.adapter.progress < 100 && callback.run == callback.adapter.progressRun) {
                    // An InterruptedException from the sleep is only printed, so interrupting this
                    // thread does not end the loop.
                    callback.adapter.progress++
                    try { Thread.sleep(500) } catch (e: InterruptedException) { e.printStackTrace() }
                    
                    callback.adapter.handler.post(ProgressUiUpdater(this))
                }
            }
        }

        /**
         * Reads adapter.progress when it runs, not when it was posted, so the text shows the
         * latest count, such as "42 %".
         */
        class ProgressUiUpdater(val ticker: ProgressTicker) : Runnable {
            override fun run() {
                ticker.callback.bar.setProgress(ticker.callback.adapter.progress)
                ticker.callback.percentText.setText("${ticker.callback.adapter.progress} %")
            }
        }
    }

    /**
     * Listeners for the download lifecycle
     */
    class PauseCallback private constructor() : OnPauseListener {
        companion object {
            val instance = PauseCallback()
        }
        override fun onPause() {}
    }

    class ProgressListener : OnProgressListener {
        companion object {
            val instance = ProgressListener()
        }

        override fun onProgress(progress: Progress) {
            // For example, currentBytes = 250 and totalBytes = 1000 gives 25.
            val percent = (progress.currentBytes * 100L) / progress.totalBytes
            println("${(progress.currentBytes * 100L) / progress.totalBytes}")
            StringBuilder().append("$percent %")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as VideoViewHolder
        viewHolder.viewText.setText(MediaUtils.formatCount(moviesList[position].videoView))
        viewHolder.heartText.setText(MediaUtils.formatCount(moviesList[position].videoLike))
        viewHolder.shareText.setText(MediaUtils.formatCount(moviesList[position].videoShare))
        viewHolder.nameText.setText(moviesList[position].videoName)
        
        Glide.with(context)
           .load(moviesList[position].thumbnail)
           .into(viewHolder.viewIcon)

        // The listener keeps the position from bind time.
        viewHolder.downloadButton.setOnClickListener(DownloadClickListener(this, viewHolder, position))

        // frameIndex goes 1, 2, 3 for frames 1 to 3; on the fourth bind it reaches 4, falls to
        // else, resets to 0 and uses frame 4, so frames follow bind order and a row rebound while
        // scrolling may get another frame.
        frameIndex++
        val drawable = when (frameIndex) {
            1 -> context.resources.getDrawable(R.drawable.ic_frame_1)
            2 -> context.resources.getDrawable(R.drawable.ic_frame_2)
            3 -> context.resources.getDrawable(R.drawable.ic_frame_3)
            else -> {
                frameIndex = 0
                context.resources.getDrawable(R.drawable.ic_frame_4)
            }
        }
        viewHolder.frameLayout.setBackground(drawable)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video_layout, parent, false)
        return VideoViewHolder(view)
    }

    override fun getItemCount(): Int = moviesList.size

    inner class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var frameLayout: RelativeLayout
        var heartText: TextView
        var nameText: TextView
        @JvmField var percentLayout: RelativeLayout
        @JvmField var percentText: TextView
        @JvmField var progressBar: ProgressBar
        var shareText: TextView
        var viewText: TextView
        var viewIcon: ImageView
        @JvmField var downloadButton: ImageView

        init {
            frameLayout = view.findViewById(R.id.rl_frame)
            heartText = view.findViewById(R.id.txt_heart)
            shareText = view.findViewById(R.id.txt_share)
            viewText = view.findViewById(R.id.txt_view)
            nameText = view.findViewById(R.id.txt_name)
            percentText = view.findViewById(R.id.txt_percantage)
            viewIcon = view.findViewById(R.id.img_viewe)
            downloadButton = view.findViewById(R.id.img_download)
            percentLayout = view.findViewById(R.id.rl_per)
            progressBar = view.findViewById(R.id.progressBar)
        }
    }
}
