/*
 * Shows a horizontal strip of video categories and a vertical list of videos for the chosen
 * category, with native ads mixed in, a text search over the list and a side drawer menu.
 * loadCategories fetches categories through a shared Retrofit instance, keeps the enabled ones and
 * then calls loadSubCategories for the first one. loadSubCategories fetches that category's videos
 * and rebuilds MediaUtils.shownItems from the videos and ads. Row taps, the search box and the
 * later adapter swaps all read MediaUtils.shownItems or MediaUtils.searchResults, so each click
 * handler must index the list its current adapter was built from. onCreate never requests
 * categories itself; within this class, loadCategories runs only through reloadCategories.
 */
package selrorix.video.maker.VideoStatus.Ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase

import io.fabric.sdk.android.Fabric

import app.slideshow.ui.MediaUtils
import app.slideshow.ui.AdHelper
import app.api.AppState
import app.api.ApiService
import app.model.CategoryResponse
import app.model.CategoryResponse.Category
import app.model.VideoResponse
import app.model.VideoResponse.VideoItem
import app.model.MediaInfo
import app.download.VideoStatusAdapter
import app.creations.adapter.CategoryAdapter
import app.movies.adapter.MovieAdapter
import app.banner.model.NamedItem
import app.preview.picker.ColorListAdapter
import app.firebase.ConfigListener
import app.firebase.StatusListener
import ui.recycler.ItemClickSupport

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import selrorix.video.maker.LauncherActivity
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import selrorix.video.maker.R
import selrorix.video.maker.ui.PreviewVideoStatusActivity
import selrorix.video.maker.moreApps.AdsActivity

class VideoStatusMainActivity : AppCompatActivity() {

    private var menuButton: ImageView? = null
    private var searchEditText: EditText? = null
    /**
     * Horizontal single-row list of the categories in the categories field; its positions are read
     * by the category click handler.
     */
    var categoryRecycler: RecyclerView? = null
      var subCategoryRecycler:RecyclerView?=null
    var animationView: LottieAnimationView? = null

    private var drawerToggle: ActionBarDrawerToggle? = null
    private var drawerLayout: DrawerLayout? = null

    private var drawerList: ListView? = null

    /**
     * Holds the most recent video request, either the spectrum or the particle endpoint depending
     * on MediaUtils.mediaType.
     */
    private var apiCall: Call<VideoResponse>? = null
    /**
     * Raw category results from the last response, including entries whose status is not "yes".
     */
    var fetchedCategories: List<Category>? = null
    /**
     * Only the categories whose status is "yes", in response order. Row positions in
     * categoryRecycler index this list, so it must match what CategoryAdapter was given.
     */
    val categories = ArrayList<MediaInfo>()
    private lateinit var apiService: ApiService
    var adapter: VideoStatusAdapter? = null
    /**
     * Plain video results from the last sub-category response, with no ad rows;
     * MediaUtils.shownItems is built from it.
     */
    var subCategories: List<VideoItem> = ArrayList<VideoItem>()
    /**
     * Index of the next native ad to insert, cycling 0, 1, 2, 0. It is a field, so the rotation
     * carries over from one category load to the next instead of restarting at 0.
     */
    var adPosition = 0

    /**
     * Shared click handler, with the action chosen by type. 0 opens AdsActivity and finishes this
     * activity; 1 opens the left drawer. host must be a VideoStatusMainActivity, or the cast
     * throws when the view is clicked.
     */
    private class ViewClickListener(private val type:Int,private val host :Any):View.OnClickListener{
        override fun onClick(v: View?) {
            when(type){
                0->{
                    (host as VideoStatusMainActivity).startActivity(Intent(host.applicationContext, AdsActivity::class.java))
                    host.finish()
                }
                1->(host as VideoStatusMainActivity).drawerLayout!!.openDrawer(Gravity.LEFT)
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts crash reporting before any views or network calls are set up.
        Fabric.with(this, Crashlytics())
        // Combined with setLowProfileUi, this hides both the status bar and the navigation bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.main_layout_tmp)
        setLowProfileUi()

        animationView = findViewById<View>(R.id.animationView) as LottieAnimationView
        categoryRecycler=findViewById<View>(R.id.rec_category)as RecyclerView
        val lytRemove=findViewById<View>(R.id.rl_remove_border)as RelativeLayout
        val adsButton=findViewById<View>(R.id.img_ads)as ImageView
        adsButton.setOnClickListener(ViewClickListener(0,this))
        // The ads button blinks continuously to draw attention.
        adsButton.animation = AnimationUtils.loadAnimation(this, R.anim.blink)
        lytRemove.visibility= View.GONE
        subCategoryRecycler=findViewById<View>(R.id.recy_sub_category) as RecyclerView
        // Firebase must be initialised here, before FirebaseDatabase.getInstance is used below.
        FirebaseApp.initializeApp(this)
        // The database listeners are attached only when a network is available at startup. When
        // offline, the user sees a toast and nothing in this method retries later.
        if(MediaUtils.isNetworkAvailable(applicationContext)) {
            val beatFolderRef =
                FirebaseDatabase.getInstance().getReference("beat_folder")
            // addValueEventListener fires once with the current value of "beat_folder" and again
            // on every change while the listener stays attached.
            beatFolderRef.addValueEventListener(ConfigListener())
            val baseBeatRef =
                FirebaseDatabase.getInstance().getReference("base_beat")
            // StatusListener receives this activity, so it can act on it when "base_beat" changes.
            baseBeatRef.addValueEventListener(
                StatusListener(
                    this
                )
            )
        }else{
            Toast.makeText(this,"No internet...",Toast.LENGTH_LONG).show()
        }

        ItemClickSupport.from(subCategoryRecycler!!)
            .setOnItemClickListener((object : ItemClickSupport.OnItemClickListener {
                override fun onItemClick(
                    recyclerView: RecyclerView,
                    position: Int,
                    v: View
                ) {
                    val intent=Intent(applicationContext,PreviewVideoStatusActivity::class.java)
                    try {
                        // Positions index MediaUtils.shownItems, which also holds native ads,
                        // because the adapter built from that same list supplies the positions.
                        // Tapping an ad row fails the VideoItem cast, which is caught, so nothing
                        // opens.
                        val video=MediaUtils.shownItems[position] as VideoItem
                        intent.putExtra("Demourl",video.demoVideoUrl)
                        intent.putExtra("overlay_file",video.overlayGg)
                        intent.putExtra("watermarkfile",video.watermark)
                        intent.putExtra("videoUrl",video.videoUrl)

                        startActivity(intent)

                    }catch (ex:Exception){
                        ex.printStackTrace()
                    }
                }

            }))

        // Category taps show the loading animation and fetch that category's videos. The animation
        // is hidden again in loadSubCategories' callbacks.
        ItemClickSupport.from(categoryRecycler!!)
            .setOnItemClickListener((object : ItemClickSupport.OnItemClickListener {
                override fun onItemClick(
                    recyclerView: RecyclerView,
                    position: Int,
                    v: View
                ) {
                    animationView!!.visibility=View.VISIBLE

                    // The id, not the display title, is what loadSubCategories sends to the API as
                    // its key.
                    val title=categories[position].id

                    loadSubCategories(title)

                }

            }))

        searchEditText=findViewById(R.id.serachEdt)

        // The list is re-filtered after every edit. Clearing the box passes an empty string, which
        // restores the full list with ads.
        searchEditText!!.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                filterByName(s.toString())
            }
        })

        menuButton=findViewById<ImageView>(R.id.imageview)
        menuButton!!.setOnClickListener(ViewClickListener(1,this))

        //DrawerLayout for menu item
        drawerLayout = findViewById<View>(R.id.drawerlayout) as DrawerLayout
        drawerList = findViewById<View>(R.id.left_drawer) as ListView

        // The order of these items fixes the positions that handleDrawerSelection switches on.
        var drawerItems = arrayOf(
            NamedItem(R.drawable.ic_home, "Home"),
            NamedItem(R.drawable.ic_creation, "My Creation"),
            NamedItem(R.drawable.ic_privacy_policy, "Privacy Policy"),
            NamedItem(R.drawable.ic_rate, "Rate"),
            NamedItem(R.drawable.ic_share, "Share"))

        // Set the adapter for the list view
        val drawerAdapter = ColorListAdapter(this, R.layout.list_view_item_row, drawerItems)
        drawerList!!.setAdapter(drawerAdapter)
        drawerList!!.setOnItemClickListener(DrawerItemClickListener())

        drawerLayout = findViewById<View>(R.id.drawerlayout) as DrawerLayout
        // Needs drawerLayout to be assigned first, because the toggle is built around it.
        setupDrawerToggle()
        drawerLayout!!.setDrawerListener(drawerToggle)

    }

    /**
     * Reuses the Retrofit instance stored in AppState.retrofit, creating it on first use with
     * AppState.baseUrl. Only categories whose status is "yes" are kept.
     */
    fun loadCategories() {

        try {

            // Created lazily and shared through AppState. Whichever of loadCategories or
            // loadSubCategories runs first builds the instance, and the other reuses it.
            if (AppState.retrofit == null) {
                AppState.retrofit = Retrofit.Builder()
                    .baseUrl(AppState.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }

            val retrofit = AppState.retrofit!!

            val categoryList = retrofit.create(ApiService::class.java).categories
            // enqueue runs the request asynchronously; on Android, Retrofit delivers onResponse
            // and onFailure on the main thread, so the views below can be touched directly.
            categoryList.enqueue(object : Callback<CategoryResponse> {
                override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {

                    try {
                        // A non-2xx response returns silently, leaving the category strip as it
                        // was.
                        if (!response.isSuccessful) {
                            return
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        return
                    }
                    try {
                        val categoryResponse = response.body()
                        if (categoryResponse != null) {
                            fetchedCategories = categoryResponse.results

                            Log.d("TAG", "Number of movies received: " + fetchedCategories!!.size)
                            // Each entry is read inside its own try, so a malformed entry skips
                            // only that category.
                            for (i in 0 until fetchedCategories!!.size) {
                                try {
                                    val title = fetchedCategories!![i].categoryName
                                    val groupStatus = fetchedCategories!![i].status
                                    val url = fetchedCategories!![i].categoryImage
                                    val id = fetchedCategories!![i].categoryId
                                    // The match is exact and case-sensitive: "Yes" or "YES" would
                                    // drop the category.
                                    if (groupStatus == "yes") {
                                        // The list is appended to without being cleared first, so
                                        // calling this again adds the same categories after the
                                        // existing ones.
                                        categories.add(MediaInfo(id,title,url))
                                    }
                                } catch (ex: Exception) {
                                }
                            }

                            val categoryAdapter =CategoryAdapter(
                                    applicationContext,categories)

                            val gridLayoutManager: RecyclerView.LayoutManager

                            // Span count 1 with HORIZONTAL orientation gives one scrolling row of
                            // categories.
                            gridLayoutManager = GridLayoutManager(applicationContext, 1, RecyclerView.HORIZONTAL, false)

                            categoryRecycler!!.layoutManager=gridLayoutManager

                            categoryRecycler!!.itemAnimator = DefaultItemAnimator()
                            categoryRecycler!!.adapter=categoryAdapter


                            // The first enabled category is loaded automatically. If no category
                            // had status "yes", categories[0] throws, the outer catch returns and
                            // no video list is loaded.
                            loadSubCategories(categories[0].id)
                        } }

                    catch (ex:Exception){
                        return
                    }

                }

                // Failure is only logged. The strip stays empty, and nothing here retries.
                override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                    Log.e("TAG", t.toString())
                }
            })
        }catch (exx:Exception){

        }
    }

    /**
     * An empty query restores the full list, ads included. Any other query builds
     * MediaUtils.searchResults from the VideoItems whose lowercased name contains the lowercased text.
     * Native ads are skipped, so filtered results have no ad rows.
     */
    private fun filterByName(text:String){

        if(text.isEmpty()) {
            adapter=VideoStatusAdapter(applicationContext,MediaUtils.shownItems)

            subCategoryRecycler!!.adapter=adapter

            // The click listener is registered again each time because positions must index the
            // same list the new adapter shows: shownItems here, searchResults in the other branch.
            ItemClickSupport.from(subCategoryRecycler)
                .setOnItemClickListener((object : ItemClickSupport.OnItemClickListener {
                    override fun onItemClick(
                        recyclerView: RecyclerView,
                        position: Int,
                        v: View
                    ) {
                        val intent=Intent(applicationContext,PreviewVideoStatusActivity::class.java)
                        try {
                            val video= MediaUtils.shownItems[position] as VideoItem
                            intent.putExtra("Demourl",video.demoVideoUrl)
                            intent.putExtra("overlay_file",video.overlayGg)
                            intent.putExtra("watermarkfile",video.watermark)
                            intent.putExtra("videoUrl",video.videoUrl)
                            startActivity(intent)

                        }catch ( ex:Exception){
                        }

                    }
                }))
        }else{
            MediaUtils.searchResults.clear()
            for(x in 0 until MediaUtils.shownItems.size){
                if(MediaUtils.shownItems[x] is UnifiedNativeAd){ }else{
                    val video=MediaUtils.shownItems[x] as VideoItem
                    val name=video.videoName!!.toLowerCase()
                    if(name.contains(text.toLowerCase())){
                        MediaUtils.searchResults.add(video)
                    }
                }
            }
            adapter=VideoStatusAdapter(applicationContext,MediaUtils.searchResults)

            subCategoryRecycler!!.adapter=adapter

            ItemClickSupport.from(subCategoryRecycler)
                .setOnItemClickListener((object : ItemClickSupport.OnItemClickListener {
                    override fun onItemClick(
                        recyclerView: RecyclerView,
                        position: Int,
                        v: View
                    ) {
                        val intent=Intent(applicationContext,PreviewVideoStatusActivity::class.java)
                        try {
                            // Filtered positions index searchResults, the list the adapter above was
                            // built from, not shownItems.
                            val video= MediaUtils.searchResults[position] as VideoItem
                            intent.putExtra("Demourl",video.demoVideoUrl)
                            intent.putExtra("overlay_file",video.overlayGg)
                            intent.putExtra("watermarkfile",video.watermark)
                            intent.putExtra("videoUrl",video.videoUrl)

                            startActivity(intent)

                        }catch ( ex:Exception){
                            ex.printStackTrace()
                        }

                    }
                }))
        }
    }


    private fun loadSubCategories(key:String){

        // Cleared before the request, so MediaUtils.templates stays empty if the request fails or
        // returns no body.
        MediaUtils.templates.clear()

        if (AppState.retrofit == null) {
            AppState.retrofit = Retrofit.Builder()
                .baseUrl(AppState.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }

        val retrofit = AppState.retrofit!!

        apiService = retrofit.create(ApiService::class.java)

        // mediaType "1" selects getSpectrumVideos; any other value, including null, selects
        // getParticleVideos.
        apiCall = if(MediaUtils.mediaType=="1"){
            apiService.getSpectrumVideos(key)
        }else{
            apiService.getParticleVideos(key)
        }

        apiCall!!.enqueue(object : Callback<VideoResponse> {
            override fun onResponse(call: Call<VideoResponse>, response: Response<VideoResponse>) {
                // Hidden on every answer, so an error status or an empty body does not leave it spinning.
                animationView!!.visibility = View.GONE

                // A non-2xx response or a null body returns from onResponse early, so shownItems
                // keeps the previous category's rows while templates was already cleared.
                val videoResponse = try {
                    if (!response.isSuccessful) {
                        return
                    }
                    response.body() ?: return
                } catch (ex: Exception) {
                    try {
                        animationView!!.visibility = View.GONE
                    } catch (e: Exception) {

                    }
                    ex.printStackTrace()
                    return
                }
                try {
                    subCategories = videoResponse.results
                    // templates gets the raw results without ads; results being null throws here
                    // and lands in the outer catch.
                    MediaUtils.templates=videoResponse.results!!

                    Log.d("TAG", "Number of movies received: " + fetchedCategories!!.size)


                    animationView!!.visibility= View.GONE

                    AdHelper.setMode("Spectrum")
                    if (subCategories != null) {
                        // Cleared and rebuilt on every successful load, so rows from the previous
                        // category never mix with the new ones.
                        MediaUtils.shownItems.clear()
                        // a native ad goes before every fourth item, cycling through the loaded ads
                        subCategories.indices.forEach {
                            try {
                                // The ad is added before the item at index 1, 5, 9 and so on. For
                                // example, 6 videos with 3 loaded ads and adPosition 0 give item0,
                                // ad0, item1, item2, item3, item4, ad1, item5, and adPosition ends
                                // at 2. If only one ad is loaded, adPosition becomes 1 after the
                                // first insert and the size check then fails, so no further ads
                                // appear.
                                if((it%4==1)&&(LauncherActivity.nativeAds.size > adPosition)){
                                    if(adPosition==0){
                                        MediaUtils.shownItems.add(LauncherActivity.nativeAds[adPosition] as UnifiedNativeAd)
                                        adPosition++
                                    }else if(adPosition==1){
                                        MediaUtils.shownItems.add(LauncherActivity.nativeAds[adPosition] as UnifiedNativeAd)
                                        adPosition++
                                    }else if(adPosition==2){
                                        MediaUtils.shownItems.add(LauncherActivity.nativeAds[adPosition] as UnifiedNativeAd)
                                        adPosition = 0
                                    }
                                }
                                // This add sits in the same try as the ad insert, so if the ad
                                // cast throws, this video is skipped as well.
                                MediaUtils.shownItems.add(subCategories[it])
                            }catch (ex:Exception){

                            }

                        }
                        // The adapter is backed by shownItems, the list the sub-category click
                        // handler indexes.
                        adapter=VideoStatusAdapter(applicationContext,MediaUtils.shownItems)

                        setSubAdapter(MovieAdapter(applicationContext, subCategories))

                        val gridLayoutManager: RecyclerView.LayoutManager

                            // Span count 1 with VERTICAL orientation gives a single-column list.
                            gridLayoutManager = GridLayoutManager(applicationContext, 1, RecyclerView.VERTICAL, false)

                        subCategoryRecycler!!.layoutManager=gridLayoutManager

                        subCategoryRecycler!!.itemAnimator = DefaultItemAnimator()
                        subCategoryRecycler!!.adapter=adapter
                        // A search may have pointed the row clicks at searchResults; this points them
                        // back at shownItems, the list shown now.
                        filterByName("")

                        animationView!!.visibility=View.GONE
                    }
                }catch (ex:Exception){
                    try {
                        animationView!!.visibility = View.GONE
                    } catch (ex: java.lang.Exception) {

                    }

                }
            }

            // The animation is hidden on failure too, so a category tap never leaves it spinning.
            override fun onFailure(call: Call<VideoResponse>, t: Throwable) {
                Log.e("TAG", t.toString())
                animationView!!.visibility= View.GONE

            }
        })
    }

    private fun setLowProfileUi() {
        // hide the navigation bar in sticky immersive mode
        val v = this.window.decorView
        // With IMMERSIVE_STICKY, a swipe from the edge shows the navigation bar briefly and then
        // hides it again without the app handling anything.
        v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Forwards the tapped drawer row position to handleDrawerSelection, which switches on it.
     */
    private inner class DrawerItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
            handleDrawerSelection(position)
        }
    }

    private fun setupDrawerToggle() {
        // app_name serves as both the open and the close description; syncState matches the toggle
        // to the drawer's current state.
        drawerToggle = ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name)
        drawerToggle!!.syncState()
    }

    /**
     * Positions follow the order of the drawerItems array built in onCreate: Home, My Creation, Privacy
     * Policy, Rate, Share. Reordering that array means renumbering these branches.
     */
    private fun handleDrawerSelection(position: Int) {
        when (position) {
            // Home finishes this activity rather than opening a new screen, returning to whatever
            // is below it in the back stack.
            0 -> this.finish()
            1 -> {
                startActivity(Intent(applicationContext, MyStoryActivity::class.java))
                drawerLayout!!.closeDrawers()
            }

            2 ->{
                val privacy = "https://policy.example/privacy-policy.html"
                // Opens the policy page in whatever app handles ACTION_VIEW; if none exists, the
                // catch shows a toast instead of crashing.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacy))
                var errorMessage="Can't load"
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            3->{
                // The link is built from this app's own package name, so it always points to this
                // app's store listing.
                val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                var errorMessage=" Unable to find market app"
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
            4->{
            // The share text is the app name followed by the store link for this package.
            val shareIntent=Intent(android.content.Intent.ACTION_SEND)
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.app_name)+" Try it Now : https://play.google.com/store/apps/details?id="+packageName)
            shareIntent.type="text/plain"
            startActivity(shareIntent)
            }

        }


        // Runs after every branch, including Home, where finish has already been called, so the
        // tapped row is marked checked and scrolled into view.
        drawerList!!.setItemChecked(position, true)
        drawerList!!.setSelection(position)
    }

    override fun onBackPressed() {
        // Back closes an open drawer first; only a second press with the drawer closed finishes
        // the activity.
        if(drawerLayout!!.isDrawerOpen(GravityCompat.START)){
            drawerLayout!!.closeDrawers()
        }else{
            this.finish()
        }
    }

    fun setSubAdapter(adapter: MovieAdapter) {

    }

    companion object {
        @JvmStatic
        fun reloadCategories(activity: VideoStatusMainActivity) = activity.loadCategories()
    }
}
