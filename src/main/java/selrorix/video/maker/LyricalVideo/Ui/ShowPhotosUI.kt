/*
 * Shows the photos of one folder from GetFolderUI in a three-column grid and lets the user pick
 * them for a slideshow, with the shared SelectionStore lists holding the state. Tapping a photo
 * either removes it from the selected list, if it is already there, or queues it as the single
 * pending pick, adds a thumbnail and opens a crop screen for it. The thumbnail strip in addLayout
 * is kept in the same order as the selected list, and onResume rebuilds it from that list each
 * time the screen returns. A crop result writes the cropped file path into one of the eight
 * MediaUtils slots, then closes this screen and the folder screen.
 */
package selrorix.video.maker.LyricalVideo.Ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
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

import app.slideshow.ui.AdHelper
import app.slideshow.ui.MediaUtils
import app.creations.adapter.GridAdapter
import app.slideshow.ui.BitmapLoader.SelectionStore

import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

import io.fabric.sdk.android.Fabric

import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import selrorix.video.maker.RoundedImageView
import selrorix.video.maker.ui.CropActivity
import selrorix.video.maker.ui.LyricalCropActivity

class ShowPhotosUI : AppCompatActivity() {
    /**
     * Assigned only when the folder list is non-empty, and refreshed after each selection change.
     */
    lateinit var adapter: GridAdapter
    /**
     * Child i of this strip stands for selected image i, because thumbnails are inserted at the
     * front and onResume adds them from last to first.
     */
    lateinit var addLayout: LinearLayout
    private lateinit var backButton: ImageView
    private lateinit var doneButton: ImageView
    private var photoGrid: GridView? = null
    lateinit var listTotalText: TextView
    lateinit var lightFont: Typeface
    lateinit var mInterstitialAd: InterstitialAd
    private lateinit var imageLoader: ImageLoader
    /**
     * Index into GetFolderUI.getFolders() taken from the "value" extra, defaulting to 0.
     */
    var position = 0
    lateinit var titleFont: Typeface
    private lateinit var titleText: TextView
    var imageCount: Int = 0


    /**
     * Inflates one thumbnail with a delete button and puts it at the front of the strip.
     */
    fun addThumbnail(src: String) {
        val thumbView = LayoutInflater.from(applicationContext).inflate(R.layout.add_trail_layout, null, false)
        val image = thumbView.findViewById<View>(R.id.imgtrail) as RoundedImageView
        val deleteImage = thumbView.findViewById<View>(R.id.closetrail) as ImageView
        ImageLoader.getInstance().displayImage("file:///$src", image, DisplayImageOptions.Builder().build())

        // Scales 60 px on a 1080x1920 reference to the real screen; for example, on a 720x1280
        // screen 720*60/1080 = 40 and 1280*60/1920 = 40.
        val width = resources.displayMetrics.widthPixels * 60 / 1080
        val height = resources.displayMetrics.heightPixels * 60 / 1920
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val params = RelativeLayout.LayoutParams(width, height)
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        deleteImage.layoutParams = params
        deleteImage.setOnClickListener({
            // The thumbnail's position in the strip is used as the index into the selected list,
            // which holds only while the two stay in the same order.
            val index = addLayout.indexOfChild(thumbView)
            SelectionStore.getImages().removeAt(index)
            adapter.notifyDataSetChanged()
            // The label has no space, for example "(Images3)" for three images.
            listTotalText.text = "(Images" + SelectionStore.getImages().size + ")"
            addLayout.removeView(thumbView)
        })
        // Inserting at 0 rebuilds the order from a reversed loop: for images [a,b,c], adding c,
        // then b, then a gives the strip a,b,c.
        addLayout.addView(thumbView, 0)
        listTotalText.text = "(Images" + SelectionStore.getImages().size + ")"
    }

    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or empty result closes both this screen and the folder screen instead of
        // returning to the grid.
        if (data == null || resultCode != RESULT_OK) {

            if (GetFolderUI.getActivity() != null) {
                GetFolderUI.getActivity()!!.finish()
            }
            finish()
            return
        }
        when (requestCode) {
            // Request code 69 is treated as a crop result, whose output Uri is read from the uCrop
            // extra key.
            69 -> {
                val resultUri = data.getParcelableExtra<Uri>("com.yalantis.ucrop.OutputUri")
                // Only file Uris are accepted, because the path is stored as a file path; any
                // other result returns and leaves the screen open.
                if(resultUri == null || resultUri.scheme != "file"){
                    return
                }
               try {

                   // selectedIndex "1" to "8" chooses the slot; any other value stores nothing but
                   // still closes the screens.
                   if (MediaUtils.selectedIndex.equals("1")) {
                       MediaUtils.slot1Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("2")) {
                       MediaUtils.slot2Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("3")) {
                       MediaUtils.slot3Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("4")) {
                       MediaUtils.slot4Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("5")) {
                       MediaUtils.slot5Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("6")) {
                       MediaUtils.slot6Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("7")) {
                       MediaUtils.slot7Path = resultUri.getPath();
                   } else if (MediaUtils.selectedIndex.equals("8")) {
                       MediaUtils.slot8Path = resultUri.getPath();
                   }

                   if (GetFolderUI.getActivity() != null) {
                       GetFolderUI.getActivity()!!.finish()
                   }
                   // Clearing the pending pick lets the next photo be queued.
                   SelectionStore.getPending().clear()

                   finish()
               }catch (e:Exception){
                   Log.e("ERROS - uCrop", resultUri.toString(), e)

                   if (GetFolderUI.getActivity() != null) {
                       GetFolderUI.getActivity()!!.finish()
                   }
                   finish()
               }
                return
            }

            else -> return
        }
    }

    /**
     * Back is passed to AppExit.onBack, and the default handling is not called, so this screen
     * does not finish by itself here.
     */
    override fun onBackPressed() {
        AppExit.onBack()

    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())

        setContentView(R.layout.get_foleder_layout)
        addLayout = findViewById<View>(R.id.addlay) as LinearLayout
        // The strip starts empty here; onResume fills it from the selected list.
        addLayout.removeAllViews()
        var size = SelectionStore.getImages().size
        // Publishes this instance through the companion so other code can reach it.
        showPhotosUI = this
        hideSystemBars()
        val llAds = findViewById<View>(R.id.ll_ads) as LinearLayout

        mInterstitialAd = AdHelper.instance.createInterstitial(applicationContext)
        AdHelper.instance.loadAds()
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val myApp: MyApplication? = MyApplication.instance
        this.imageLoader = ImageLoader.getInstance()
        // Sets up the shared ImageLoader with memory and disk caching, resetting each view before
        // a new image loads into it.
        val configBuilder = ImageLoaderConfiguration.Builder(this)
        val optionsBuilder = DisplayImageOptions.Builder()
        optionsBuilder.cacheInMemory(true)
        optionsBuilder.cacheOnDisk(true)
        optionsBuilder.resetViewBeforeLoading(true)
        configBuilder.defaultDisplayImageOptions(optionsBuilder.build())
        imageLoader.init(configBuilder.build())
        backButton = findViewById<View>(R.id.back) as ImageView
        doneButton = findViewById<ImageView>(R.id.clicka_lay)
        photoGrid = findViewById<View>(R.id.gv_folder) as GridView
        position = getIntent().getIntExtra("value", 0)
        try {
            // Any failure while reading the folder list, such as an index out of range, is logged
            // and the grid stays without an adapter.
            if (GetFolderUI.getFolders().size > 0) {
                adapter = GridAdapter(this, GetFolderUI.getFolders(), position)
                photoGrid!!.adapter = adapter
            }
            photoGrid!!.numColumns = 3
        } catch (e: Exception) {
            Log.e("Tag", "Ex" + e.message)
        }
        listTotalText = findViewById<View>(R.id.listtotal) as TextView
        titleText = findViewById<View>(R.id.title) as TextView
        try {
            if (GetFolderUI.getFolders().size > 0) {
                // The title shows the name of the folder chosen by position.
                titleText.setText(GetFolderUI.getFolders()[position].name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Tag", "Ex" + e.message)
        }
        this.titleFont = Typeface.createFromAsset(getAssets(), "Montserrat-Regular_0.otf")
        this.lightFont = Typeface.createFromAsset(getAssets(), "Montserrat-Light_0.otf")
        titleText.setTypeface(this.titleFont)
        titleText.setTextSize(18.0f)
        listTotalText.setTypeface(this.lightFont)

        this.photoGrid!!.onItemClickListener = ItemClickListener()
        doneButton.setOnClickListener(DoneClickListener())

        this.backButton.setOnClickListener(BackClickListener())
        readScreenSize()
    }

    /**
     * In immersive sticky mode a swipe shows the bars only for a moment before they hide again.
     */
    fun hideSystemBars() {
        val currentApiVersion = Build.VERSION.SDK_INT
        // Immersive sticky mode with the navigation bar hidden
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    fun readScreenSize() {
        val displayWidth: Int = resources.displayMetrics.widthPixels
        val displayHeight: Int = resources.displayMetrics.heightPixels

    }

    /**
     * Runs again after the crop screen closes, so the strip and the count always show the selected
     * list rather than the pending pick.
     */
    public override fun onResume() {
        addLayout.removeAllViews()
        // A pick left queued by Back from the crop is dropped, so another photo can be picked.
        SelectionStore.getPending().clear()

        listTotalText.text = "(Images" + SelectionStore.getImages().size + ")"

        // Walks from the last index down to 0 so that addThumbnail's front insertion leaves the
        // first image first.
        for (index in SelectionStore.getImages().size - 1 downTo 0) {
            addThumbnail(SelectionStore.getImages()[index])
        }

        super.onResume()
    }


    /**
     * Routes the back button through onBackPressed so it shares the AppExit behaviour.
     */
    inner class BackClickListener : View.OnClickListener {
        constructor()

        override fun onClick(v: View) {
            this@ShowPhotosUI.onBackPressed()

        }
    }

    inner class DoneClickListener : View.OnClickListener {
        constructor()

        override fun onClick(v: View) {
            val size = SelectionStore.getImages().size
        }
    }

    inner class ItemClickListener : AdapterView.OnItemClickListener {
        constructor()

        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            try {
                if (GetFolderUI.getFolders().size > 0) {
                    val imgPath = GetFolderUI.getFolders()[this@ShowPhotosUI.position].paths[position] as String
                    var removed = 0
                    // Linear search over the selected list; on a match the image and its strip
                    // view at the same index are removed, and the loop breaks at once, so the
                    // removal cannot shift later iterations.
                    for (i in 0 until SelectionStore.getImages().size) {
                        val selectedPath = SelectionStore.getImages()[i]
                        if (selectedPath == GetFolderUI.getFolders()[this@ShowPhotosUI.position].paths[position]) {
                            SelectionStore.getImages().removeAt(i)
                            addLayout.removeViewAt(i)
                            listTotalText.text = "(Images" + SelectionStore.getImages().size + ")"
                            removed = 1
                            break
                        }
                    }
                    if (removed == 0) {
                        // The pending queue holds at most one path; a second tap while a crop is
                        // waiting only shows a toast.
                        if (SelectionStore.getPending().size < 1) {
                            SelectionStore.getPending().add(0,imgPath)

                            // Counts queued picks for the life of this activity. The interstitial
                            // can appear only on exactly the fifth pick, and only when
                            // the interstitial has loaded.
                            imageCount++
                            if(imageCount==5 && mInterstitialAd.isLoaded()) {
                                AdHelper.instance.show()

                                // Each time the ad is closed, a fresh one is requested.
                                mInterstitialAd.setAdListener(object : AdListener() {
                                    override fun onAdClosed() {
                                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                                    }
                                })
                            }
                            // The thumbnail for the pending pick stays until onResume rebuilds the
                            // strip from the selected list.
                            addThumbnail(imgPath)
                            if(!SelectionStore.getPending().isNullOrEmpty()){
                                // Crop mode "1" opens LyricalCropActivity and any other value
                                // opens CropActivity, each given the pending path under "Path".
                                if(AdHelper.instance.getCropMode().equals("1")) {
                                    var intent =
                                            Intent(getApplicationContext(), LyricalCropActivity::class.java)
                                    intent.putExtra("Path",  SelectionStore.getPending()[0])
                                    startActivity(intent)

                                }else{
                                    var intent =
                                            Intent(getApplicationContext(), CropActivity::class.java)
                                    intent.putExtra("Path",  SelectionStore.getPending()[0])
                                    startActivity(intent)

                                }
                            }


                        } else {

                            Toast.makeText(this@ShowPhotosUI, "Max 1 Images", Toast.LENGTH_SHORT).show()
                        }
                    }
                    // The grid is refreshed after both the removal and the queueing branch.
                    this@ShowPhotosUI.adapter.notifyDataSetChanged()
                }
            } catch (e: Exception) {
                // Errors during a tap, such as a failed cast of the path, are printed and the tap
                // is ignored.
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Holds the most recent instance, set in onCreate.
         */
        lateinit var showPhotosUI: Activity
    }

}
