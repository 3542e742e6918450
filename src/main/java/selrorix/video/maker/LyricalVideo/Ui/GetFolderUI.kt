/*
 * Lets the user browse device images grouped by folder and keeps a strip of picked images.
 * onCreate configures the image loader and views, then asks for storage access. Once access is
 * granted, or at once on older systems, a delayed runnable on the main thread scans the media
 * store into the shared folderList and binds it to the grid. Tapping a folder opens ShowPhotosUI
 * with its position, and onResume redraws the strip from BitmapLoader.SelectionStore. The done
 * button writes the picks as JPEG files, but only when exactly eight are selected. folderList and
 * activity live in the companion, so getFolders and getActivity can still reach them after this
 * instance is gone.
 */
package selrorix.video.maker.LyricalVideo.Ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.creations.adapter.ShowPhotoAdapter
import androidx.appcompat.app.AppCompatActivity
import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.FolderInfo
import app.slideshow.ui.MediaUtils

import com.crashlytics.android.Crashlytics
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import io.fabric.sdk.android.Fabric

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import selrorix.video.maker.RoundedImageView

class GetFolderUI : AppCompatActivity() {

    internal lateinit var titleText: TextView
    internal lateinit var lightFont: Typeface
    /**
     * Set by the inner search in loadFolders and read right after it, so it only means something
     * within the handling of one cursor row.
     */
    internal var found = false
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's storage request.
     */
    private val permissionRequestCode = 786
    internal lateinit var doneButton: ImageView
    internal lateinit var imageLoader: ImageLoader
    internal lateinit var listTotalText: TextView
    internal lateinit var titleFont: Typeface
    internal lateinit var backButton: ImageView
    internal lateinit var addLayout: LinearLayout
    internal lateinit var folderGrid: GridView
    /**
     * Recreated over the shared folderList on every loadFolders call.
     */
    internal lateinit var folderAdapter: ShowPhotoAdapter

    @SuppressLint("WrongConstant")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        setFullscreen()
        // The layout must be set before the findViewById calls below, or they find nothing and the
        // lateinit fields cannot be filled.
        setContentView(R.layout.get_foleder_layout)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Stores this instance in the companion, so getActivity returns the most recently created
        // screen.
        activity = this

        if (intent.getStringExtra("overlay_file") != null && intent.getStringExtra("watermarkfile") != null) {
            getIntent().getStringExtra("overlay_file")
            getIntent().getStringExtra("watermarkfile")
        }

        val myApplication = MyApplication.instance
        // Configures the process-wide loader singleton to cache in memory and on disk, and to
        // clear a view before loading into it, so a reused grid cell does not keep showing its old
        // picture.
        imageLoader = ImageLoader.getInstance()
        val configBuilder = ImageLoaderConfiguration.Builder(this)
        val optionsBuilder = DisplayImageOptions.Builder()
        optionsBuilder.cacheInMemory(true)
        optionsBuilder.cacheOnDisk(true)
        optionsBuilder.resetViewBeforeLoading(true)
        configBuilder.defaultDisplayImageOptions(optionsBuilder.build())
        imageLoader.init(configBuilder.build())
        backButton = findViewById(R.id.back)
        doneButton = findViewById(R.id.clicka_lay)
        addLayout = findViewById(R.id.addlay)
        listTotalText = findViewById(R.id.listtotal)
        titleText = findViewById(R.id.title)
        titleFont = Typeface.createFromAsset(assets, "Montserrat-Regular_0.otf")
        lightFont = Typeface.createFromAsset(assets, "Montserrat-Light_0.otf")
        titleText.setTypeface(titleFont)
        titleText.textSize = 18f
        listTotalText.setTypeface(lightFont)
        folderGrid = findViewById(R.id.gv_folder)
        // A grid tap opens a folder; see GridItemClickListener.
        folderGrid.onItemClickListener = GridItemClickListener()
        backButton.setOnClickListener(BackClickListener())

        // From API 23 storage access is asked for at runtime, and the scan waits for
        // onRequestPermissionsResult. Below that the permission comes with the install, so the
        // scan is scheduled at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
        } else {
            loadFoldersDelayed()
        }

        readScreenSize()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, since one permission was asked for. If it is denied,
        // nothing is scheduled and the grid stays empty.
        if (requestCode == permissionRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Handler().postDelayed(FolderLoadRunnable(), 200)
        }
    }

    @SuppressLint("NewApi")
    internal fun setFullscreen() {
        val currentApiVersion = Build.VERSION.SDK_INT
        var decorView = window.decorView
        // Immersive sticky mode hides the navigation bar; a swipe from the edge shows it only for
        // a moment.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    internal fun loadFoldersDelayed() {
        // Handler() binds to the calling thread's looper, here the main thread, so loadFolders
        // runs there 200 ms later. It must run on that thread, because it sets the grid's adapter.
        Handler().postDelayed(FolderLoadRunnable(), 200)
    }

    internal inner class FolderLoadRunnable : Runnable {
        override fun run() {
            loadFolders()
        }
    }

    // Groups the gallery images by bucket (folder) name and shows the folders in the grid.
    fun loadFolders(): ArrayList<FolderInfo> {
        var folderInfo: FolderInfo
        // folderList is shared through the companion, so it is cleared first; otherwise a second
        // scan would add every image again.
        folderList.clear()
        var pathList: ArrayList<String>
        var i: Int
        // Rows come newest first ("datetaken DESC"), so each folder's paths, and the order in
        // which folders are first met, follow that order. A null cursor returns the empty list
        // without touching the grid.
        val cursor = applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_data", "bucket_display_name"),
            null,
            null,
            "datetaken DESC"
        ) ?: return folderList
        // This throws if either column is missing; no media provider leaves the grid empty.
        val dataColumn = cursor!!.getColumnIndexOrThrow("_data")
        val bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name")
        var folderIndex = 0
        // Rows A/x1, B/y1, A/x2 give the folders [A: x1, x2] and [B: y1].
        while (cursor.moveToNext()) {
            val imagePath = cursor.getString(dataColumn)
            i = 0
            // Linear search by bucket name, so n images spread over f folders cost about n times f
            // comparisons.
            while (true) {
                if (i >= folderList.size) {
                    break
                }
                // A folder with a null name never matches, so each image whose bucket name is null
                // gets its own one-image folder.
                if (folderList[i].name == null) {
                    found = false
                } else if (folderList[i].name == cursor.getString(bucketColumn)) {
                    found = true
                    folderIndex = i
                    break
                } else {
                    found = false
                }
                i++
            }
            if (found) {
                // The folder's paths are copied into a new list with the image appended, so every
                // hit also copies that folder's whole list.
                pathList = ArrayList()
                pathList.addAll(folderList[folderIndex].paths)
                pathList.add(imagePath)
                folderList[folderIndex].paths = pathList
            } else {
                pathList = ArrayList()
                pathList.add(imagePath)
                folderInfo = FolderInfo()
                folderInfo.name = cursor.getString(bucketColumn)
                folderInfo.paths = pathList
                folderList.add(folderInfo)
            }
        }
        cursor.close()
        i = 0
        while (i < folderList.size) {
            val size = folderList[i].paths.size
            var imageIndex = 0
            while (imageIndex < size) {
                imageIndex++
            }
            i++
        }
        folderAdapter = ShowPhotoAdapter(applicationContext, folderList)
        folderGrid.adapter = folderAdapter
        return folderList
    }

    internal fun readScreenSize() {


        resources.displayMetrics.widthPixels

        resources.displayMetrics.heightPixels
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onResume() {
        var i: Int
        // The count shows as, for example, "(Images3)" for three picks; the delete handler in
        // addThumbnail sets the same text.
        listTotalText.text = "(Images" + BitmapLoader.SelectionStore.getImagePaths().size + ")"
        titleText.text = "Gallery"
        // The strip is rebuilt from BitmapLoader.SelectionStore on every resume, so picks made on
        // another screen appear. Clearing first keeps the thumbnails from doubling.
        addLayout.removeAllViews()
        i = 0
        while (i < BitmapLoader.SelectionStore.getImagePaths().size) {

            addThumbnail(BitmapLoader.SelectionStore.getImagePaths()[i])
            i++
        }

        doneButton.setOnClickListener(SaveSelectedClickListener())
        super.onResume()
    }

    fun addThumbnail(path: String) {
        val thumbView = LayoutInflater.from(applicationContext).inflate(
            R.layout.add_trail_layout, null,
            false
        )
        val imgView = thumbView.findViewById<RoundedImageView>(R.id.imgtrail)
        val deleteImage = thumbView.findViewById<ImageView>(R.id.closetrail)
        // Passes its own default options, which replace the caching defaults set up in onCreate.
        ImageLoader.getInstance().displayImage("file:///" + path, imgView, DisplayImageOptions.Builder().build())
        imgView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The close box is scaled from 60 px on a 1080x1920 screen: a 720x1280 screen gives 40x40.
        // Integer division rounds down.
        val closeButtonWidth = 60 * resources.displayMetrics.widthPixels / 1080
        @SuppressLint("ResourceType") val closeButtonHeight =
            60 * resources.displayMetrics.heightPixels / 1920
        val params = RelativeLayout.LayoutParams(closeButtonWidth, closeButtonHeight)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        deleteImage.layoutParams = params
        deleteImage.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // The child index equals the list index only while the strip's children and the
                // stored paths stay in the same order. onResume builds them in order, and this
                // handler removes from both together.
                BitmapLoader.SelectionStore.getImagePaths().removeAt(addLayout.indexOfChild(thumbView))
                listTotalText.text = "(Images" + BitmapLoader.SelectionStore.getImagePaths().size + ")"
                addLayout.removeView(thumbView)
            }
        })
        addLayout.addView(thumbView)
    }

    inner class SaveSelectedClickListener internal constructor() : View.OnClickListener {
        override fun onClick(view: View) {
            // Nothing happens unless exactly eight images are picked, and fewer or more give no
            // feedback.
            if (BitmapLoader.SelectionStore.getImagePaths().size == 8) {
                var i = 0
                while (i < BitmapLoader.SelectionStore.getImagePaths().size) {
                    // Each file is decoded at full size on the main thread, one after another.
                    val bitmap = BitmapFactory.decodeFile(BitmapLoader.SelectionStore.getImagePaths()[i])
                    // Zero padding keeps the names in selection order when sorted: i = 7 gives
                    // IMG_007.jpg. Each save reuses the same names, so an earlier set is
                    // overwritten. A file that is gone or does not decode is skipped.
                    if (bitmap != null) saveBitmap(bitmap, String.format("%03d", i), this@GetFolderUI)
                    i++
                }
            }
        }
    }

    inner class GridItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            // Clears the path cache before opening the next screen. The position passed as "value"
            // is the folder's index in folderList.
            BitmapLoader.SelectionStore.getPathCache().clear()
            startActivity(Intent(applicationContext, ShowPhotosUI::class.java).putExtra("value", position))
        }
    }

    inner class BackClickListener internal constructor() : View.OnClickListener {
        override fun onClick(view: View) {
            onBackPressed()
        }
    }

    companion object {
        internal var activity: Activity? = null
        val folderList = ArrayList<FolderInfo>()
        /**
         * Returns the shared list itself, so callers see the result of the last loadFolders scan.
         */
        fun getFolders() = folderList

        fun getActivity() = activity

        /**
         * Writes the bitmap as IMG_<number>.jpg in an Images folder under the external storage
         * root plus MediaUtils.outputPath, creating folders as needed. The returned path is
         * computed before writing, so it comes back even when the write throws.
         */
        fun saveBitmap(bitmap: Bitmap, number: String, context: Context): String {
            val absolutePath: String
            context.getString(R.string.app_name)
            val file =
                File(Environment.getExternalStorageDirectory().toString(), "${MediaUtils.outputPath}/Images")
            file.mkdirs()
            file.exists()
            val outputFile = File(file, "IMG_$number.jpg")
            absolutePath = outputFile.absolutePath
            try {
                val fileOutputStream = FileOutputStream(outputFile)
                // Quality 100 is the highest JPEG setting; FileOutputStream truncates any existing
                // file of that name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: IOException) {

            }

            return absolutePath
        }
    }

}
