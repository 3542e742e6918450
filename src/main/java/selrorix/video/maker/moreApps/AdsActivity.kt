/*
 * Shows a full-screen page of promoted apps with a RecyclerView list and an auto-cycling image
 * slider. Both are requested at creation through one Retrofit client, which is kept in
 * ApiClientHolder and built with a Gson converter on first use. Each request is enqueued with a
 * callback that gets this activity, and the slider callback also gets the slider view, so
 * responses arrive after onCreate has returned. List taps go to AdItemClickListener, the back
 * arrow goes to BackButtonListener, and openPlayStoreApp opens an app's store page.
 */
package selrorix.video.maker.moreApps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdItemClickListener
import app.ads.AdsListCallback
import app.ads.AdsResponse
import app.ads.AdsSliderCallback
import app.ads.ApiClientHolder
import app.ads.BackButtonListener
import app.api.ApiService
import ui.recycler.ItemClickSupport
import com.smarteist.autoimageslider.SliderView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import selrorix.video.maker.R
import com.smarteist.autoimageslider.IndicatorAnimations
import com.smarteist.autoimageslider.SliderAnimations
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AdsActivity : AppCompatActivity() {

    /**
     * Neither list is assigned in this class; reading one before other code sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sliderItems: List<AdsResponse.AdItem>
    lateinit var adItems: List<AdsResponse.AdItem>
    lateinit var recyclerView: RecyclerView
    /**
     * Runs AdsBackHandler.handleBack first and then finish; super.onBackPressed is not called, so
     * closing depends on the finish call.
     */
    override fun onBackPressed() {
        AdsBackHandler.handleBack()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ads_layout)

        setFullScreen()

        recyclerView = findViewById(R.id.recy_ads)

        ItemClickSupport.from(recyclerView).onItemClickListener = AdItemClickListener(this)

        findViewById<ImageView>(R.id.img_back).setOnClickListener(BackButtonListener(this))

        // Build the shared Retrofit client with a Gson converter on first use
        if (ApiClientHolder.retrofit == null) {
            val builder = Retrofit.Builder()
            builder.baseUrl("http://moreapps.example/More_Apps/")
            val gson = Gson()
            val converterFactory = GsonConverterFactory.create(gson)
            builder.addConverterFactory(converterFactory)
            ApiClientHolder.retrofit = builder.build()
        }
        // The !! holds because the block above has just set the client; enqueue returns at once,
        // and the list request is sent before the slider is set up.
        ApiClientHolder.retrofit!!.create(ApiService::class.java)
            .getEditorItems()
            .enqueue(AdsListCallback(this))


        // The slider starts cycling every 4 seconds, back and forth, before any slider items have
        // been requested.
        var imageSlider = findViewById<SliderView>(R.id.imageSlider)
        imageSlider.setIndicatorAnimation(IndicatorAnimations.WORM)
        imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION)
        imageSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH)
        imageSlider.setIndicatorSelectedColor(Color.WHITE)
        imageSlider.setIndicatorUnselectedColor(Color.GRAY)
        imageSlider.setScrollTimeInSec(4)
        imageSlider.startAutoCycle()

        if (ApiClientHolder.retrofit == null) {
            val builder = Retrofit.Builder()
            builder.baseUrl("http://moreapps.example/More_Apps/")
            val gson = Gson()
            val converterFactory = GsonConverterFactory.create(gson)
            builder.addConverterFactory(converterFactory)
            ApiClientHolder.retrofit = builder.build()
        }
        ApiClientHolder.retrofit!!.create(ApiService::class.java)
            .getSliderItems()
            .enqueue(AdsSliderCallback(this, imageSlider))

        // FLAG_FULLSCREEN hides the status bar, while setFullScreen above hides only the
        // navigation bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

    }

    fun setFullScreen() {
        val decorView: View = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * appPackage is put into the URL as is, so a null becomes the text "null". If the flagged intent
     * finds no handler, a plain intent is tried once, and a second failure is not caught.
     */
    fun openPlayStoreApp(appPackage: String?) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=$appPackage"))
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a new task on each call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=$appPackage")))
        }
    }

}
