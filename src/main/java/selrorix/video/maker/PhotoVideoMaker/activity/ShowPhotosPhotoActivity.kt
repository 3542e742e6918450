/*
 * Lets the user pick between two and ten photos from one folder's grid and passes them on to
 * ImageEditActivity. A tap on a grid cell toggles that path in the shared BitmapLoader.photos
 * list. addTrail mirrors each addition as a removable thumbnail at the front of addLayout, so the
 * list and the strip stay in the same order. onResume rebuilds the whole strip from the list
 * whenever the screen comes back. The next button copies the list into MyApplication as ImageModel
 * objects before opening the editor, and the grid adapter is refreshed after each tap so its cells
 * follow the shared list.
 */
package selrorix.video.maker.PhotoVideoMaker.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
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
import app.slideshow.ui.AdHelper
import app.slideshow.ui.BitmapLoader
import app.photo.adapter.PhotoGridAdapter
import model.ImageModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import selrorix.video.maker.RoundedImageView

/**
 * Selected paths live in BitmapLoader.photos, newest first; the children of addLayout are kept in
 * the same order, so a list index is also a view index.
 */
class ShowPhotosPhotoActivity : AppCompatActivity() {
    lateinit var addLayout: LinearLayout

    /**
     * Builds one thumbnail view for path and inserts it at index 0 of addLayout. The caller must
     * already have put path at the front of BitmapLoader.photos, because the close button finds
     * its list entry by the view's child index. Sizes scale from a 1080x1920 base: on a 720x1280
     * screen the corner radius is 720*25/1080 = 16 with integer division, and the close button is
     * 40x40 pixels.
     */
    fun addTrail(path: String) {
        val trailView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_trail_layout, null, false)
        val imageView = trailView.findViewById(R.id.imgtrail) as RoundedImageView
        val cancel = trailView.findViewById(R.id.closetrail) as ImageView
        // The path is loaded through the shared universal image loader as a file URI.
        ImageLoader.getInstance().displayImage("file:///" + path, imageView, DisplayImageOptions.Builder().build())
        imageView.cornerRadius = (resources.displayMetrics.widthPixels * 25 / 1080).toFloat()
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val closeParams = RelativeLayout.LayoutParams(
                resources.displayMetrics.widthPixels * 60 / 1080,
                resources.displayMetrics.heightPixels * 60 / 1920)
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        cancel.layoutParams = closeParams
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The child index is read when the button is clicked, not when the view is
                // created, because later insertions at index 0 shift it. The entry leaves the list
                // before the view leaves the strip, so the two still line up during the lookup.
                BitmapLoader.photos.removeAt(addLayout.indexOfChild(trailView))
                adapter.notifyDataSetChanged()
                // With four photos selected, removing one sets the label to "(Images3)".
                totalText.text = "(Images" + BitmapLoader.photos.size + ")"
                addLayout.removeView(trailView)
            }
        })
        // Inserting at the front keeps the strip newest first, like BitmapLoader.photos.
        addLayout.addView(trailView, 0)
        totalText.text = "(Images" + BitmapLoader.photos.size + ")"
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    lateinit var backButton: ImageView
    lateinit var nextButton: ImageView
    lateinit var totalText: TextView
    lateinit var titleText: TextView
    var gridView: GridView? = null
    lateinit var adapter: PhotoGridAdapter
    var selectedPath = ""
    var folderPosition: Int = 0
    lateinit var imageLoader: ImageLoader
    lateinit var regularFont: Typeface
    lateinit var lightFont: Typeface
    var adCounter = 0
    var interstitialAd: InterstitialAd? = null
    var app: MyApplication? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.get_foleder_photo_to_video)

        addLayout = findViewById(R.id.addlay) as LinearLayout
        // Thumbnails are rebuilt from BitmapLoader.photos in onResume, so none are kept from
        // inflation.
        addLayout.removeAllViews()
        val totalSize = BitmapLoader.photos.size
        hideSystemUi()
        // Publishes this instance through the companion object's currentActivity.
        currentActivity = this
        val llAds = findViewById(R.id.ll_ads) as LinearLayout
        val removeBorderLayout = findViewById(R.id.rl_remove_border) as RelativeLayout
        removeBorderLayout.visibility = View.GONE
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        app = MyApplication.instance
        imageLoader = ImageLoader.getInstance()
        // Sets up the shared ImageLoader singleton with memory and disk caching before any
        // thumbnail is shown.
        val configuration = ImageLoaderConfiguration.Builder(this)
        configuration.defaultDisplayImageOptions(DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build())
        imageLoader.init(configuration.build())

        backButton = findViewById(R.id.back) as ImageView
        nextButton = findViewById(R.id.clicka_lay) as ImageView
        gridView = findViewById(R.id.gv_folder) as GridView

        // Index of the folder in Get_Folder_Photo_to_Video_Activity.folders whose photos this grid
        // shows; 0 when the extra is absent.
        folderPosition = intent.getIntExtra("value", 0)

        // The adapter is created only when at least one folder is loaded. It shows the photos of
        // folders[folderPosition].
        try {
            if (Get_Folder_Photo_to_Video_Activity.folders.size > 0) {
                adapter = PhotoGridAdapter(this, Get_Folder_Photo_to_Video_Activity.folders, folderPosition)
                gridView!!.setAdapter(adapter)
            }
            gridView!!.setNumColumns(3)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Tag", "" + e.message)
        }

        totalText = findViewById(R.id.listtotal) as TextView
        titleText = findViewById(R.id.title) as TextView
        regularFont = Typeface.createFromAsset(assets, "Montserrat-Regular_0.otf")
        lightFont = Typeface.createFromAsset(assets, "Montserrat-Light_0.otf")
        titleText.setTypeface(regularFont)
        titleText.textSize = 18f
        totalText.setTypeface(lightFont)

        gridView!!.setOnItemClickListener(GridItemClickListener())

        nextButton.setOnClickListener(NextClickListener())

        backButton.setOnClickListener(BackClickListener())

        readScreenSize()
    }

    @Suppress("DEPRECATION")
    fun hideSystemUi() {
        val apiVersion = Build.VERSION.SDK_INT
        val decorView = window.decorView
        // Hides the navigation bar; the sticky immersive flag lets a swipe show it briefly before
        // it hides again.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun readScreenSize() {
        val width = resources.displayMetrics.widthPixels
        val height = resources.displayMetrics.heightPixels
    }

    override fun onResume() {

        // Clearing first avoids duplicate thumbnails, since addTrail always inflates and inserts a
        // new view.
        addLayout.removeAllViews()
        totalText.text = "(Images" + BitmapLoader.photos.size + ")"
        if (BitmapLoader.photos.size > 0) {
            // Walk backwards because addTrail inserts each thumbnail at the front
            var i = BitmapLoader.photos.size
            // For photos [C, B, A], the loop adds A, then B, then C, each at the front, which
            // leaves the strip as C, B, A.
            while (i-- > 0) {
                val myImage = BitmapLoader.photos[i]
                addTrail(myImage)
            }
        }
        super.onResume()
    }

    /**
     * Needs at least two selected paths. It resets the application's selection and passes each
     * path to BitmapLoader.addPhoto. It then appends one ImageModel per path in list order, so the
     * editor receives the photos newest first, and finally opens ImageEditActivity.
     */
    inner class NextClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            app!!.clearSelectedImages()
            if (BitmapLoader.photos.size >= 2) {
                for (i1 in 0 until BitmapLoader.photos.size) {
                    val img = BitmapLoader.photos[i1]
                    BitmapLoader.addPhoto(img)
                }

                for (i in 0 until BitmapLoader.photos.size) {
                    val img = ImageModel()
                    if (BitmapLoader.photos.size > i) {
                        img.imagePath = BitmapLoader.photos[i]
                    }
                    app!!.addImage(img)
                }
                val intent = Intent(this@ShowPhotosPhotoActivity, ImageEditActivity::class.java)
                startActivity(intent)
            } else {
                Toast.makeText(applicationContext, "Must be select 2 photos", Toast.LENGTH_SHORT).show()
            }
        }
    }

    inner class BackClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            onBackPressed()
        }
    }

    /**
     * Toggles the tapped photo. If its path is already in BitmapLoader.photos, that entry and the
     * thumbnail at the same index are removed. Otherwise the path is added at the front with a new
     * thumbnail, up to ten photos. The size checks skip the work when folderPosition or position
     * is outside the current folder list.
     */
    inner class GridItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, v: View,
                                 position: Int, id: Long) {
            var isRemoved = false

            if (Get_Folder_Photo_to_Video_Activity.folders.size > folderPosition) {
                val folder = Get_Folder_Photo_to_Video_Activity.folders[folderPosition]
                if (folder.paths.size > position) {
                    selectedPath = Get_Folder_Photo_to_Video_Activity.folders[folderPosition].paths[position]
                    // A tap on an already selected photo removes it from the selection
                    for (i in 0 until BitmapLoader.photos.size) {
                        val item = Get_Folder_Photo_to_Video_Activity.folders[folderPosition]
                        if (item.paths.size > position) {
                            if (BitmapLoader.photos.size > i)
                                if (BitmapLoader.photos[i] == Get_Folder_Photo_to_Video_Activity.folders[folderPosition].paths[position]) {
                                    BitmapLoader.photos.removeAt(i)
                                    // Removing the view at the list index depends on the strip
                                    // mirroring the list order.
                                    addLayout.removeViewAt(i)
                                    totalText.text = "(Images" + BitmapLoader.photos.size + ")"
                                    isRemoved = true
                                }
                        }
                    }
                }


                // isRemoved stays false when the tapped path was not in the selection, so the tap
                // turns into an addition.
                if (!isRemoved) {
                    // A size below 10 lets the tenth photo in; an eleventh tap shows a toast and
                    // adds nothing.
                    if (BitmapLoader.photos.size < 10) {
                        BitmapLoader.photos.add(0, selectedPath)

                        // adCounter counts additions only, not removals. An interstitial is tried
                        // at the fourth and the eighth addition, and only when interstitialAd is
                        // non-null and loaded.
                        adCounter++
                        if (adCounter == 4) {
                            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                                AdHelper.instance.showAd()
                                // Once the shown ad is dismissed, the listener requests a new one
                                // so it is ready for the next threshold.
                                interstitialAd!!.setAdListener(object : AdListener() {
                                    override fun onAdClosed() {
                                        interstitialAd!!.loadAd(AdRequest.Builder().build())
                                    }
                                })
                            }
                        }

                        if (adCounter == 8) {
                            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                                AdHelper.instance.showAd()
                                interstitialAd!!.setAdListener(object : AdListener() {
                                    override fun onAdClosed() {
                                        interstitialAd!!.loadAd(AdRequest.Builder().build())
                                    }
                                })
                            }
                        }

                        // The path is already at the front of the list, so the thumbnail inserted
                        // at the front keeps the indexes aligned.
                        addTrail(selectedPath)
                    } else {
                        Toast.makeText(this@ShowPhotosPhotoActivity, "Max 10 Images", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // The grid is refreshed after every tap so each cell's selected state matches
            // BitmapLoader.photos.
            adapter.notifyDataSetChanged()
        }
    }

    companion object {

        /**
         * Set to the current instance in onCreate.
         */
        var currentActivity: Activity? = null
    }

}
