/*
 * Lists the device's image folders from MediaStore in a grid and shows a strip of thumbnails for
 * the paths already held in BitmapLoader.SelectionStore.selectedPaths. onCreate sets up the global
 * ImageLoader and views. It then asks for storage permission on API 23 and up, or schedules the
 * folder load after 200 ms. A granted permission schedules the same load. Tapping a folder opens
 * ShowPhotosPhotoActivity with the tapped position. Each onResume rebuilds the strip in selection
 * order, and the Done button copies a selection of at least two paths into MyApplication and opens
 * ImageEditActivity.
 */
package selrorix.video.maker.PhotoVideoMaker.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.FolderInfo
import app.photo.adapter.FolderListAdapter
import model.ImageModel

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import selrorix.video.maker.RoundedImageView

@Suppress("DEPRECATION")
class Get_Folder_Photo_to_Video_Activity : AppCompatActivity() {
    lateinit var addLayout: LinearLayout
    lateinit var backButton: ImageView
    lateinit var nextButton: ImageView
    lateinit var listTotal: TextView
    lateinit var folderAdapter: FolderListAdapter
    lateinit var folderGrid: GridView
    lateinit var lightFont: Typeface
    lateinit var imageLoader: ImageLoader
    /**
     * Set in onCreate and read with !! in DoneClickListener, so Done must not run before onCreate.
     */
    var app: MyApplication? = null
    /**
     * Shared between iterations of loadFolders' row loop: the inner search sets it for each cursor
     * row, and the branch after the search reads it to choose between appending to a folder and
     * creating one.
     */
    var found = false
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both sides
     * must use this same value.
     */
    val storageRequestCode = 786

    lateinit var titleView: TextView
    lateinit var regularFont: Typeface

    /**
     * Rebuilds the shared folder list from MediaStore and binds it to the grid. The list is
     * cleared first, so repeated calls do not duplicate folders. With no cursor the grid stays
     * empty.
     */
    fun loadFolders(): ArrayList<FolderInfo> {
        folders.clear()
        // Sorting by datetaken DESC puts each folder's paths newest first and orders folders by
        // their newest image. For example, rows A/img3, B/img2, A/img1 give [A: img3, img1] then
        // [B: img2].
        val cursor = this.applicationContext.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_data", "bucket_display_name"), null, null, "datetaken DESC") ?: return folders
        val colPath = cursor.getColumnIndexOrThrow("_data")
        val colName = cursor.getColumnIndexOrThrow("bucket_display_name")
        // Only meaningful while found is true. It then holds the index of the matching folder.
        var folderIdx = 0
        while (cursor.moveToNext()) {
            val imagePath = cursor.getString(colPath)
            var k = 0
            // Linear search by bucket display name, so two directories with the same display name
            // merge into one entry.
            while (true) {
                if (k >= folders.size) {
                    break
                }
                if (folders[k].name == cursor.getString(colName)) {
                    folderIdx = k
                    found = true
                    break
                } else {
                    found = false
                    k++
                }
            }
            if (found) {
                val paths = ArrayList<String>()
                // Builds a new list holding the old paths plus this one and assigns it back,
                // rather than appending to the existing list in place.
                paths.addAll(folders[folderIdx].paths)
                paths.add(imagePath)
                val folder = folders[folderIdx]
                folder.paths = paths
            } else {
                val paths = ArrayList<String>()
                paths.add(imagePath)
                val newFolder = FolderInfo()
                newFolder.name = cursor.getString(colName)
                newFolder.paths = paths
                folders.add(newFolder)
            }
        }
        cursor.close()
        var i = 0
        while (true) {
            if (i >= folders.size) {
                break
            } else {
                val pathCount = folders[i].paths.size
                var j = 0
                while (j < pathCount) {
                    j++
                }
                i++
            }
        }
        // The adapter is built over the same companion list object, so later clears or additions
        // to folders change what it holds.
        folderAdapter = FolderListAdapter(this.applicationContext, folders)
        folderGrid.setAdapter(folderAdapter)
        return folders
    }

    /**
     * Adds one selected image to the strip, with a close button that removes it again.
     */
    fun addThumbnail(imagePath: String) {
        val view = LayoutInflater.from(this.applicationContext).inflate(R.layout.add_trail_layout, null, false)
        val roundedImageView = view.findViewById<RoundedImageView>(R.id.imgtrail)
        val imageView = view.findViewById<ImageView>(R.id.closetrail)
        ImageLoader.getInstance().displayImage("file:///" + imagePath, roundedImageView, DisplayImageOptions.Builder().build())
        // Sizes scale from a 1080x1920 reference using integer division. On a 720 px wide screen
        // the radius is 25*720/1080 = 16, and the close button is 60*720/1080 = 40 px wide.
        roundedImageView.setCornerRadius(25 * this.resources.displayMetrics.widthPixels / 1080)
        roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        val layoutParams = RelativeLayout.LayoutParams(this.resources.displayMetrics.widthPixels * 60 / 1080, this.resources.displayMetrics.heightPixels * 60 / 1920)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        imageView.setLayoutParams(layoutParams)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The strip position of this view is used as the index into selectedPaths. This
                // works because onResume adds one child per path in list order, so the strip stays
                // index-aligned with the list.
                BitmapLoader.SelectionStore.selectedPaths.removeAt(addLayout.indexOfChild(view))
                listTotal.text = "(Images" + BitmapLoader.SelectionStore.selectedPaths.size.toString() + ")"
                addLayout.removeView(view)
            }
        })
        addLayout.addView(view)
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        this.setContentView(R.layout.get_foleder_photo_to_video)
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val intent = this.intent
        if (!(intent.getStringExtra("overlay_file") == null || intent.getStringExtra("watermarkfile") == null)) {
            intent.getStringExtra("overlay_file")
            intent.getStringExtra("watermarkfile")
        }
        // Publishes this instance through the companion for code that runs outside the activity.
        activity = this
        this.hideSystemUi()
        val linearLayout = this.findViewById<View>(R.id.ll_ads) as LinearLayout
        (this.findViewById<View>(R.id.rl_remove_border) as RelativeLayout).setVisibility(View.GONE)

        app = MyApplication.instance
        this.imageLoader = ImageLoader.getInstance()
        // Runs on every onCreate, so each new instance of this activity sets up the global
        // ImageLoader again with memory and disk caching.
        val configBuilder = ImageLoaderConfiguration.Builder(this)
        val optionsBuilder = DisplayImageOptions.Builder()
        // Flags enabled on the default display options
        optionsBuilder.cacheInMemory(true)
        optionsBuilder.cacheOnDisk(true)
        optionsBuilder.resetViewBeforeLoading(true)
        configBuilder.defaultDisplayImageOptions(optionsBuilder.build())
        this.imageLoader.init(configBuilder.build())
        this.backButton = this.findViewById<View>(R.id.back) as ImageView
        this.nextButton = this.findViewById(R.id.clicka_lay)
        this.addLayout = this.findViewById<View>(R.id.addlay) as LinearLayout
        this.listTotal = this.findViewById<View>(R.id.listtotal) as TextView
        this.titleView = this.findViewById<View>(R.id.title) as TextView
        this.regularFont = Typeface.createFromAsset(this.getAssets(), "Montserrat-Regular_0.otf")
        this.lightFont = Typeface.createFromAsset(this.getAssets(), "Montserrat-Light_0.otf")
        this.titleView.setTypeface(this.regularFont)
        this.titleView.setTextSize(18f)
        this.listTotal.setTypeface(this.lightFont)
        this.folderGrid = this.findViewById<View>(R.id.gv_folder) as GridView
        this.folderGrid.setOnItemClickListener(GridItemClickListener())
        this.backButton.setOnClickListener(BackClickListener())
        // On API 23 and up, loading waits for onRequestPermissionsResult. If the permission is
        // denied, nothing is loaded and the grid stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), this.storageRequestCode)
        } else {
            this.loadFoldersDelayed()
        }
        this.readScreenSize()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first grant result is checked, which matches the single permission requested.
        if (requestCode == this.storageRequestCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The no-argument Handler posts to the current thread's looper, here the main thread,
            // so loadFolders and its MediaStore query run there.
            Handler().postDelayed(LoadFoldersTask(), 200)
        }
    }

    fun hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    fun loadFoldersDelayed() {
        Handler().postDelayed(LoadFoldersTask(), 200)
    }

    fun readScreenSize() {
        val width = this.resources.displayMetrics.widthPixels
        val height = this.resources.displayMetrics.heightPixels
    }

    /**
     * Closes the gallery screen. BackClickListener also routes here.
     */
    override fun onBackPressed() {
        this.finish()
    }

    /**
     * Runs on every return to this screen, for example after ShowPhotosPhotoActivity.
     * removeAllViews comes first so re-adding every selected path does not duplicate thumbnails.
     */
    public override fun onResume() {
        this.listTotal.text = "(Images" + BitmapLoader.SelectionStore.selectedPaths.size.toString() + ")"
        this.titleView.text = "Gallery"
        this.addLayout.removeAllViews()
        var i = 0
        while (i < BitmapLoader.SelectionStore.selectedPaths.size) {
            this.addThumbnail(BitmapLoader.SelectionStore.selectedPaths[i])
            i++
        }
        // Rebinds the Done listener on each resume.
        this.nextButton.setOnClickListener(DoneClickListener())
        super.onResume()
    }

    inner class GridItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val intent = Intent(this@Get_Folder_Photo_to_Video_Activity.applicationContext, ShowPhotosPhotoActivity::class.java)
            // Passes the tapped grid position under the key "value". The grid shows the companion
            // folders list, so the position matches an index in that list.
            intent.putExtra("value", position)
            this@Get_Folder_Photo_to_Video_Activity.startActivity(intent)
        }
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            this@Get_Folder_Photo_to_Video_Activity.onBackPressed()
        }
    }

    inner class LoadFoldersTask : Runnable {
        override fun run() {
            this@Get_Folder_Photo_to_Video_Activity.loadFolders()
        }
    }

    /**
     * Needs at least two selected paths. With three paths, the app's image list is cleared, three
     * ImageModels are added in selection order, and ImageEditActivity starts. With one path, only
     * a toast is shown.
     */
    inner class DoneClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            try {
                if (BitmapLoader.SelectionStore.selectedPaths.size == 2) {
                    for (i in BitmapLoader.SelectionStore.selectedPaths.indices) {
                        BitmapFactory.decodeFile(BitmapLoader.SelectionStore.selectedPaths.get(i))
                    }
                }
                if (BitmapLoader.SelectionStore.selectedPaths.size >= 2) {
                    app!!.clearSelectedImages()
                    for (i2 in BitmapLoader.SelectionStore.selectedPaths.indices) {
                        val imageModel = ImageModel()
                        if (BitmapLoader.SelectionStore.selectedPaths.size > i2) {
                            imageModel.imagePath = BitmapLoader.SelectionStore.selectedPaths.get(i2)
                            app!!.addImage(imageModel)
                        }
                    }
                    val editIntent = Intent(this@Get_Folder_Photo_to_Video_Activity, ImageEditActivity::class.java)
                    this@Get_Folder_Photo_to_Video_Activity.startActivity(editIntent)
                } else {
                    Toast.makeText(applicationContext, "Must be select 2 photos", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Log.e("Tag", "Ex-" + e.message)
            }
        }
    }

    /**
     * Process-wide state. folders outlives this activity and is rebuilt by each loadFolders call.
     */
    companion object FolderHolder {
        lateinit var activity: Activity
        var folders = ArrayList<FolderInfo>()
    }
}
