/*
 * Shows a list of categories and, below it, a list of effect videos for the chosen category, with
 * native ads from LauncherActivity.nativeAds mixed in. At startup it registers Firebase value
 * listeners and passes this activity to CategoryListener. A category tap calls loadEffects, which
 * fetches videos through Retrofit, fills effectItems, MediaUtils.templates and
 * MediaUtils.shownItems, and puts a VideoAdapter over shownItems. Each edit of the search box
 * calls filterItems, which swaps both the adapter and the row click listener between shownItems
 * and searchResults, so a row position always indexes the list being shown. An effect tap opens
 * PreviewActivity with that item's URLs, and a side drawer offers home, creations, policy, rating
 * and sharing.
 */
package selrorix.video.maker.SpactrumEffect.Ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase

import io.fabric.sdk.android.Fabric

import app.slideshow.ui.AdHelper
import selrorix.video.maker.LauncherActivity
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import app.slideshow.ui.MediaUtils
import selrorix.video.maker.R
import app.download.VideoAdapter
import app.api.ApiService
import app.api.AppState
import app.download.click.VideoListAdapter
import app.spectrum.callback.CategoryListener
import app.spectrum.callback.SpectrumBeatFolderListener
import app.preview.picker.ColorListAdapter
import app.banner.model.NamedItem
import app.model.CategoryResponse
import app.model.MediaInfo
import app.model.VideoResponse
import selrorix.video.maker.moreApps.AdsActivity
import selrorix.video.maker.ui.PreviewActivity
import ui.recycler.ItemClickSupport

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SpectrumEffectMainActivity : AppCompatActivity() {

    /**
     * Index into LauncherActivity.nativeAds of the next ad to insert. It cycles 0, 1, 2 and is not
     * reset between loadEffects calls, so a new category continues the cycle where the last one
     * stopped.
     */
    private var adPosition: Int = 0
    private lateinit var categoryRecycler: RecyclerView
    private lateinit var subCategoryRecycler: RecyclerView
    /**
     * Holds the most recent request, which is either the spectrum call or the particle call
     * depending on MediaUtils.mediaType.
     */
    private var apiCall: Call<VideoResponse>? = null
    private lateinit var apiService: ApiService
    private var adapter: VideoAdapter? = null
    /**
     * Replaced by the response's results list on each successful load, not filled item by item; it
     * is cleared before each request.
     */
    private var effectItems: MutableList<VideoResponse.VideoItem> = ArrayList()
    /**
     * Only written and read through setCategories and getCategories.
     */
    private var categories: List<CategoryResponse.Category>? = null
    private lateinit var animationView: LottieAnimationView
    @JvmField var categoryList = ArrayList<MediaInfo>()
    private lateinit var menuButton: ImageView
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var leftDrawer: ListView

    lateinit var searchEdit: EditText
    /**
     * A new instance is created on every effect tap.
     */
    var interstitialAd: InterstitialAd? = null

    /**
     * Builds a new interstitial on each call and shows it the moment it finishes loading, so the
     * ad can appear on top of the PreviewActivity started by the same tap.
     */
    private fun loadInterstitialAd() {
        interstitialAd = InterstitialAd(this).apply {
            adUnitId = resources.getString(R.string.spectrum_effect_item_ad)
        }

        val adRequest = AdRequest.Builder().build()
        interstitialAd!!.loadAd(adRequest)

        interstitialAd!!.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                interstitialAd!!.show()
            }
        })
    }

    /**
     * Order matters here: setContentView must run before any findViewById, and drawerLayout must
     * be assigned before setupDrawerToggle uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        Fabric.with(this, Crashlytics())
        setContentView(R.layout.main_layout_tmp)
        hideSystemUi()

        val nativeAdContainer = findViewById<LinearLayout>(R.id.native_ad_container)

        val removeBorder = findViewById<RelativeLayout>(R.id.rl_remove_border)
        val imgAds = findViewById<ImageView>(R.id.img_ads)
        // Type 0 opens AdsActivity and finishes this activity.
        imgAds.setOnClickListener(ClickListener(0, this))
        val animation = AnimationUtils.loadAnimation(this, R.anim.blink)
        imgAds.animation = animation
        removeBorder.visibility = View.GONE

        animationView = findViewById(R.id.animationView)
        categoryRecycler = findViewById(R.id.rec_category)
        subCategoryRecycler = findViewById(R.id.recy_sub_category)
        // Must run before the FirebaseDatabase.getInstance calls below.
        FirebaseApp.initializeApp(this)

        // With no network, no Firebase listeners are registered and nothing in this activity
        // retries later, so the category list stays as it was.
        if (MediaUtils.isNetworkAvailable(applicationContext)){
            val beatFolderRef = FirebaseDatabase.getInstance().getReference("beat_folder")
            beatFolderRef.addValueEventListener(SpectrumBeatFolderListener())
            val baseBeatRef = FirebaseDatabase.getInstance().getReference("base_beat")
            baseBeatRef.addValueEventListener(CategoryListener(this))
        } else {
            Toast.makeText(this, "No internet...", Toast.LENGTH_LONG).show()
        }


        // Replaced by filterItems whenever the search text changes, so this listener applies only
        // until the first edit.
        ItemClickSupport.from(subCategoryRecycler).setOnItemClickListener { _, i, _ ->

            loadInterstitialAd()

            System.out.println("=====>>>> Click Effect 333")
            try {
                Toast.makeText(this, "Click Effect 333", Toast.LENGTH_SHORT).show()
                // The index i counts rows in shownItems, ad rows included. Tapping an ad row
                // fails the cast to VideoItem, the catch absorbs it, and no preview starts. The
                // interstitial above is still requested.
                val videoItem: VideoResponse.VideoItem = MediaUtils.shownItems[i] as VideoResponse.VideoItem
                val intent = Intent(this.applicationContext, PreviewActivity::class.java)
                intent.putExtra("Demourl", videoItem.demoVideoUrl)
                intent.putExtra("overlay_file", videoItem.overlayGg)
                intent.putExtra("watermarkfile", videoItem.watermark)
                intent.putExtra("videoUrl", videoItem.videoUrl)
                startActivity(intent)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The loading animation is shown before the request, and loadEffects hides it on any
        // answer. A position outside categoryList throws, and the catch absorbs it.
        ItemClickSupport.from(categoryRecycler).setOnItemClickListener { _, i, _ ->
            try {
                animationView.visibility = View.VISIBLE
                val category: MediaInfo = categoryList[i]
                loadEffects(category.id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        searchEdit = findViewById(R.id.serachEdt)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Runs on every edit, so each keystroke builds a new adapter and a new click
                // listener.
                filterItems(editable.toString())
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        menuButton = findViewById(R.id.imageview)
        // Type 1 opens the drawer from the left edge.
        menuButton.setOnClickListener(ClickListener(1, this))
        drawerLayout = findViewById(R.id.drawerlayout)
        leftDrawer = findViewById(R.id.left_drawer)
        // The order of these entries must match the positions handled in onDrawerItemSelected (0
        // Home through 4 Share).
        var drawerItems = arrayOf(NamedItem(R.drawable.ic_home, "Home"),
            NamedItem(R.drawable.ic_creation, "My Creation"),
            NamedItem(R.drawable.ic_privacy_policy, "Privacy Policy"),
            NamedItem(R.drawable.ic_rate, "Rate"),
            NamedItem(R.drawable.ic_share, "Share"))
        setupDrawerToggle()
        val drawerAdapter =
            ColorListAdapter(this, R.layout.list_view_item_row, drawerItems)
        leftDrawer.setAdapter(drawerAdapter)
        leftDrawer.onItemClickListener = DrawerItemClickListener()
        drawerLayout = findViewById(R.id.drawerlayout)
        // Lets the toggle follow the drawer as it opens and closes.
        drawerLayout.setDrawerListener(drawerToggle)
    }

    /**
     * The type selects the action: 0 goes to AdsActivity, 1 opens the drawer, and any other value
     * does nothing.
     */
    class ClickListener(private val type: Int, private val target: SpectrumEffectMainActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            when (type) {
                0 -> {
                    target.startActivity(Intent(target.applicationContext, AdsActivity::class.java))
                    target.finish()
                }
                1 -> target.drawerLayout.openDrawer(Gravity.LEFT)
            }
        }
    }

    /**
     * effectItems and templates are emptied before the request. If the request then fails or
     * returns nothing, they stay empty while shownItems and the adapter still hold the previous
     * category's rows.
     */
    fun loadEffects(category: String) {
        try {
            effectItems.clear()
            MediaUtils.templates.clear()
            // The Retrofit instance is built once and shared through AppState. Its base URL is
            // read from AppState.baseUrl only on that first build.
            if(AppState.retrofit==null) {
                AppState.retrofit = Retrofit.Builder()
                    .baseUrl(AppState.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            apiService =
                AppState.retrofit!!.create(
                    ApiService::class.java
                )

            // A mediaType of exactly "1" selects spectrum videos; every other value, null
            // included, selects particle videos.
            apiCall =
                if (MediaUtils.mediaType == "1") apiService.getSpectrumVideos(category) else
                    apiService.getParticleVideos(category)

            // Retrofit on Android delivers these callbacks on the main thread, which is why they
            // can touch views directly.
            apiCall!!.enqueue(object : Callback<VideoResponse> {
                override fun onResponse(call: Call<VideoResponse>, response: Response<VideoResponse>) {
                    try {
                        animationView.visibility = View.GONE // hidden on every answer, early ends too
                        if (!response.isSuccessful) return
                        val apiResponse: VideoResponse = response.body() ?: return
                        // A null results list throws here. The catch below hides the animation and
                        // returns, so the old rows stay on screen.
                        if (apiResponse.results!!.isEmpty()) return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        try {
                            animationView.visibility = View.GONE
                        } catch (ignored: Exception) {
                        }
                        return
                    }
                    try {
                        // effectItems and MediaUtils.templates end up as the same list object that
                        // the response holds.
                        effectItems = response.body()!!.results as MutableList<VideoResponse.VideoItem>
                        MediaUtils.templates = response.body()!!.results!!
                        animationView.visibility = View.GONE
                        AdHelper.tracker.track("Spectrum")
                        MediaUtils.shownItems.clear()
                        // Every fourth position gets a native ad first, cycling through the first three ads.
                        for (i in effectItems.indices) {
                            try {
                                // Example with three ads loaded, adPosition 0 and six items: i=1
                                // inserts ad 0 and i=5 inserts ad 1, giving [e0, ad0, e1, e2, e3,
                                // ad1, e4, e5]. If nativeAds has no entry at adPosition, no ad is
                                // inserted and adPosition stays the same, so with only two ads
                                // loaded the cycle stops at 2.
                                if (i % 4 == 1) {
                                    if (LauncherActivity.nativeAds.size > adPosition) {
                                        if (adPosition == 0) {
                                            MediaUtils.shownItems.add(LauncherActivity.nativeAds[adPosition] as UnifiedNativeAd)
                                            adPosition += 1
                                        } else if (adPosition == 1) {
                                            MediaUtils.shownItems.add(LauncherActivity.nativeAds[adPosition] as UnifiedNativeAd)
                                            adPosition += 1
                                        } else if (adPosition == 2) {
                                            MediaUtils.shownItems.add(LauncherActivity.nativeAds[adPosition] as UnifiedNativeAd)
                                            adPosition = 0
                                        }
                                    }
                                }
                                // Each effect item is added after any ad for its index, so an ad
                                // row sits directly before item i.
                                MediaUtils.shownItems.add(effectItems[i])
                            } catch (ignored: Exception) {
                            }
                        }
                        try {
                            // The adapter is given the shared shownItems list itself.
                            // filterItems later swaps in a new adapter rather than changing this
                            // one.
                            adapter = VideoAdapter(applicationContext, MediaUtils.shownItems)
                        } catch (ignored: Exception) {
                        }
                        try {
                            setBeatAdapter(VideoListAdapter(applicationContext, effectItems))
                        } catch (ignored: Exception) {
                        }

                        // A grid with one column, so the rows are laid out as a single vertical
                        // list.
                        val gridLayoutManager = GridLayoutManager(applicationContext, 1, LinearLayoutManager.VERTICAL, false)
                        subCategoryRecycler.layoutManager = gridLayoutManager
                        subCategoryRecycler.itemAnimator = DefaultItemAnimator()
                        try {
                            subCategoryRecycler.adapter = adapter
                        } catch (ignored: Exception) {
                        }
                        // A search may have pointed the row clicks at searchResults; this points them
                        // back at shownItems, the list shown now.
                        if (searchEdit.text.isNotEmpty()) filterItems("")

                        animationView.visibility = View.GONE
                    } catch (e: Exception) {
                        try {
                            animationView.visibility = View.GONE
                        } catch (ignored: Exception) {
                        }
                    }
                }

                // On a network failure only the animation is hidden; the lists keep whatever state
                // the clears at the start left them in.
                override fun onFailure(call: Call<VideoResponse>, t: Throwable) {
                    try {
                        animationView.visibility = View.GONE
                    } catch (e: Exception) {
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the navigation bar until the user swipes from the screen edge; the fullscreen window
     * flag in onCreate hides the status bar separately.
     */
    fun hideSystemUi() {
        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
    }

    private fun setupDrawerToggle() {
        // The app name string is used for both the open and the close accessibility descriptions.
        drawerToggle =
            ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name)
        drawerToggle.syncState()
    }

    /**
     * The first back press closes an open drawer; otherwise the activity finishes.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
        } else
            finish()
    }

    /**
     * Declared as an inner class so it can reach onDrawerItemSelected on the enclosing activity.
     */
    inner class DrawerItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            onDrawerItemSelected(position)
        }
    }

    /**
     * Positions follow the order of drawerItems built in onCreate. Home (0) simply finishes this
     * activity.
     */
    fun onDrawerItemSelected(position: Int) {
        when (position) {
            0 -> finish()
            1 -> {
                startActivity(Intent(applicationContext, MyStoryActivity::class.java))
                drawerLayout.closeDrawers()
            }
            2 -> {

                // Opens the policy page in any app that can view the link; if there is no such
                // app, a toast is shown instead.
                val uri = Uri.parse("https://policy.example/privacy-policy.html")
                val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                val errorText = "Can't load"
                try { startActivity(viewIntent) } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, errorText, Toast.LENGTH_LONG).show()
                }
            }
            3 -> {

                // Opens this package's store page, chosen from packageName at runtime.
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                val errorText = " Unable to find market app"
                try { startActivity(viewIntent) } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, errorText, Toast.LENGTH_LONG).show()
                }
            }
            4 -> {
                // Shares a plain-text message with the store link; the system decides how the
                // target app is picked.
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_TEXT,
                    "${getString(R.string.app_name)} Try it Now : https://play.google.com/store/apps/details?id=$packageName")
                share.type = "text/plain"
                startActivity(share)
            }
        }
        // The tapped row is marked as checked even for Home, where finish has already been called.
        leftDrawer.setItemChecked(position, true)
        leftDrawer.setSelection(position)
    }

    /**
     * These getters and setters read and replace the same fields that loadEffects and filterItems
     * use.
     */
    fun getSubAdapter(): VideoAdapter? {
        return adapter
    }

    fun getAdPosition(): Int {
        return adPosition
    }

    fun getAnimationView(): LottieAnimationView {
        return animationView
    }

    fun getCategoryList(): ArrayList<MediaInfo> {
        return categoryList
    }

    fun getDrawerLayout(): DrawerLayout {
        return drawerLayout
    }

    fun getCategories(): List<CategoryResponse.Category>? {
        return categories
    }

    fun getEffectItems(): List<VideoResponse.VideoItem> {
        return effectItems
    }

    fun getCategoryRecycler(): RecyclerView {
        return categoryRecycler
    }

    fun getSubCategoryRecycler(): RecyclerView {
        return subCategoryRecycler
    }

    fun setSubAdapter(adapter: VideoAdapter?) {
        this.adapter = adapter
    }

    fun setCategories(categories: List<CategoryResponse.Category>?) {
        this.categories = categories
    }

    fun setEffectItems(effectItems: MutableList<VideoResponse.VideoItem>) {
        this.effectItems = effectItems
    }

    /**
     * Values other than 0, 1 and 2 match none of the branches in loadEffects, so no ads are
     * inserted and the value never changes.
     */
    fun setAdPosition(adPosition: Int) {
        this.adPosition = adPosition
    }

    // The beat list adapter is not kept.
    fun setBeatAdapter(beatAdapter: VideoListAdapter) {
    }


    /**
     * Matches are found by a case-insensitive substring test on videoName, skipping ad rows, and
     * are kept in shownItems order. For example, "rain" matches "Rainy Day". toLowerCase uses the
     * device's default locale.
     */
    private fun filterItems(searchText: String) {
        if (searchText.isNotEmpty()) {
            MediaUtils.searchResults.clear()
            for (item in MediaUtils.shownItems) {
                if(item !is UnifiedNativeAd) {
                    if ((item as VideoResponse.VideoItem).videoName.toLowerCase().contains(searchText.toLowerCase())) {
                        MediaUtils.searchResults.add(item)
                    }
                }
            }
            // The filtered list holds only matching VideoItems and no ads. The click listener is
            // therefore replaced so that positions index searchResults, the list this adapter shows.
            adapter = VideoAdapter(applicationContext, MediaUtils.searchResults)
            subCategoryRecycler.adapter = adapter
            // Calling setOnItemClickListener again replaces the listener set earlier in onCreate
            // or in an earlier call.
            ItemClickSupport.from(subCategoryRecycler).setOnItemClickListener { _, i, _ ->
                try {
                    System.out.println("=====>>>> Click Effect 333")
                    Toast.makeText(this, "Click Effect 222", Toast.LENGTH_SHORT).show()
                    val videoItem: VideoResponse.VideoItem = MediaUtils.searchResults[i] as VideoResponse.VideoItem
                    val intent = Intent(this.applicationContext, PreviewActivity::class.java)
                    intent.putExtra("Demourl", videoItem.demoVideoUrl)
                    intent.putExtra("overlay_file", videoItem.overlayGg)
                    intent.putExtra("watermarkfile", videoItem.watermark)
                    intent.putExtra("videoUrl", videoItem.videoUrl)
                    startActivity(intent)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // An empty search restores the full list with ads and rebinds clicks to shownItems.
            // This also happens when the user clears the search after filtering.
            adapter = VideoAdapter(applicationContext, MediaUtils.shownItems)
            subCategoryRecycler.adapter = adapter
            // Same preview launch as in onCreate: an ad row fails the cast, the empty catch
            // absorbs it, and nothing opens.
            ItemClickSupport.from(subCategoryRecycler).setOnItemClickListener { _, i, _ ->
                System.out.println("=====>>>> Click Effect 333")
                Toast.makeText(this, "Click Effect 111", Toast.LENGTH_SHORT).show()
                try {
                    val videoItem: VideoResponse.VideoItem = MediaUtils.shownItems[i] as VideoResponse.VideoItem
                    val intent = Intent(this.applicationContext, PreviewActivity::class.java)
                    intent.putExtra("Demourl", videoItem.demoVideoUrl)
                    intent.putExtra("overlay_file", videoItem.overlayGg)
                    intent.putExtra("watermarkfile", videoItem.watermark)
                    intent.putExtra("videoUrl", videoItem.videoUrl)
                    startActivity(intent)

                } catch (e: Exception) {
                }
            }
        }
    }
}
