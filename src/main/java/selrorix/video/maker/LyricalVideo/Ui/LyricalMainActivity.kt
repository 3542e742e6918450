/*
 * Builds the lyrical home screen from a one-row horizontal category strip and a vertical template
 * list, with a Lottie spinner shown while a request runs. onCreate only wires the views and
 * registers the two Firebase listeners. Categories are fetched only when loadCategories or
 * reloadCategories is called. A category response then loads the first category's templates, and a
 * tap on the strip loads that category's templates. All requests share one Retrofit instance
 * cached in AppState.
 */
package selrorix.video.maker.LyricalVideo.Ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.database.FirebaseDatabase

import app.api.ApiService
import app.api.AppState
import app.creations.adapter.CategoryAdapter
import app.download.LyricalVideoAdapter
import app.model.CategoryResponse
import app.model.MediaInfo
import app.model.VideoResponse
import app.slideshow.ui.MediaUtils
import app.ui.video.LyricalActivityValueListener
import app.ui.video.LyricalBeatFolderListener
import selrorix.video.maker.R
import ui.recycler.ItemClickSupport

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The lyrical video home: reads the working folder (beat_folder) and the API base (base_beat),
 * lists the categories whose status is "yes" and a category's templates, each of which
 * LyricalVideoAdapter downloads and opens in ImageArrangeActivity.
 */
class LyricalMainActivity : AppCompatActivity() {

    /**
     * Filled by loadCategories and read by position in the click listener; the same list object is
     * passed to CategoryAdapter.
     */
    val categories = ArrayList<MediaInfo>()
    private lateinit var categoryRecycler: RecyclerView
    private lateinit var subCategoryRecycler: RecyclerView
    private lateinit var animationView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.main_layout_tmp)
        findViewById<RelativeLayout>(R.id.rl_remove_border).visibility = View.GONE
        animationView = findViewById(R.id.animationView)
        categoryRecycler = findViewById(R.id.rec_category)
        subCategoryRecycler = findViewById(R.id.recy_sub_category)
        categoryRecycler.layoutManager = GridLayoutManager(applicationContext, 1, RecyclerView.HORIZONTAL, false)
        categoryRecycler.itemAnimator = DefaultItemAnimator()
        subCategoryRecycler.layoutManager = LinearLayoutManager(applicationContext)
        subCategoryRecycler.itemAnimator = DefaultItemAnimator()

        // Positions at or past the end of categories are ignored, so a tap never indexes beyond
        // the current list.
        ItemClickSupport.from(categoryRecycler).setOnItemClickListener { _, position, _ ->
            if (position < categories.size) {
                loadTemplates(categories[position].id)
            }
        }

        // Fires now and again on each later change of beat_folder; LyricalBeatFolderListener
        // stores the value in MediaUtils.outputPath and fileName.
        FirebaseDatabase.getInstance().getReference("beat_folder").addValueEventListener(LyricalBeatFolderListener())
        FirebaseDatabase.getInstance().getReference("base_beat").addValueEventListener(LyricalActivityValueListener(this))
    }

    private fun apiService(): ApiService {
        // Built once from whatever AppState.baseUrl holds at first use and then reused, so a base
        // URL set later reaches no request while AppState.retrofit stays non-null.
        if (AppState.retrofit == null) {
            AppState.retrofit = Retrofit.Builder()
                .baseUrl(AppState.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return AppState.retrofit!!.create(ApiService::class.java)
    }

    /** Lists the categories whose status is "yes" (as MediaInfo(id, name, image)) and opens the first. */
    fun loadCategories() {
        animationView.visibility = View.VISIBLE
        apiService().getCategories().enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
                categories.clear()
                // A failed HTTP response has a null body, which orEmpty turns into an empty list,
                // so the strip is shown empty.
                for (category in response.body()?.results.orEmpty()) {
                    // The match is exact and case-sensitive, so a status of "Yes" is left out.
                    if (category.status == "yes") {
                        categories.add(MediaInfo(category.categoryId, category.categoryName, category.categoryImage))
                    }
                }
                categoryRecycler.adapter = CategoryAdapter(applicationContext, categories)
                // When categories exist, the spinner stays up and loadTemplates hides it when its
                // own request ends; with none there is no second request, so it is hidden here.
                if (categories.isEmpty()) {
                    animationView.visibility = View.GONE
                } else {
                    loadTemplates(categories[0].id)
                }
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
                animationView.visibility = View.GONE
            }
        })
    }

    /** Lists the templates of one category. */
    fun loadTemplates(categoryId: String) {
        animationView.visibility = View.VISIBLE
        apiService().getVideos(categoryId).enqueue(object : Callback<VideoResponse> {
            override fun onResponse(call: Call<VideoResponse>, response: Response<VideoResponse>) {
                animationView.visibility = View.GONE
                // A null body clears the templates to an empty list instead of keeping the
                // previous category's.
                MediaUtils.templates = ArrayList(response.body()?.results.orEmpty())
                // Each response installs a new adapter, so when two requests overlap, the response
                // that arrives last decides the list shown.
                subCategoryRecycler.adapter = LyricalVideoAdapter(this@LyricalMainActivity, ArrayList<Any>(MediaUtils.templates))
            }

            override fun onFailure(call: Call<VideoResponse>, t: Throwable) {
                animationView.visibility = View.GONE
            }
        })
    }

    companion object {
        @JvmStatic
        fun reloadCategories(activity: LyricalMainActivity) {
            activity.loadCategories()
        }
    }
}
