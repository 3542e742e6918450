/*
 * Shows saved video files as a list of rows, each with a thumbnail, a size label and open, share
 * and delete actions, and loads native ads into containers supplied by callers. onCreateViewHolder
 * inflates a row, and onBindViewHolder fills it from filePaths[position], attaching listeners that
 * capture that position. The delete listener later calls loadNativeAd to fill its dialog's
 * container. loadNativeAd builds an ad loader, and each loaded ad passes through populateAdView
 * before being shown. The nativeAd field is shared across loads: each newly loaded ad destroys and
 * replaces the previous one, so at most one ad is kept alive.
 */
package app.creations.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.RemoteException
import android.os.StrictMode
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import android.util.Log

import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import selrorix.video.maker.R

/**
 * Adapter over saved video paths. filePaths starts as the same list object as videoPaths, so
 * removing from filePaths also lowers getItemCount.
 */
class CreationsAdapter(val context: Context, clickListener: CreationClickListener, var videoPaths: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created with the starting number of paths as its capacity hint.
     */
    private val mSelectedItemsIds: SparseBooleanArray
    /**
     * Keeps the most recently loaded ad so that the next successful load can destroy it before
     * replacing it.
     */
    var nativeAd: UnifiedNativeAd? = null
    var filePaths: ArrayList<String> = videoPaths


    //click on the thumbnail (open) and on the share button
    private inner class CreationItemClickListener(private val itemType: Int, private val position: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            // itemType 0 opens the video and 1 shares it. position is the adapter position captured
            // at bind time and indexes filePaths.
            if (itemType == 0)//open
            {
                val intent = Intent(Intent.ACTION_VIEW)
                // The file URI handed to another app depends on the empty VM policy set when a
                // holder is created; under the default policy on newer Android versions, exposing
                // a file URI this way throws when the activity starts.
                intent.setDataAndType(Uri.fromFile(File(filePaths[position])), "video/mp4")
                context.startActivity(intent)
            }
            if (itemType == 1)//share
            {
                val intent = Intent("android.intent.action.SEND")
                intent.type = "video/mp4"
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(File(filePaths[position])))
                // The chooser lets the user pick the receiving app on every share instead of using
                // a remembered default.
                context.startActivity(Intent.createChooser(intent, "Select Application"))
            }
        }

    }

    /**
     * Looks up the four row views once, when the holder is created, from ids in
     * mycreation_items_layout.
     */
    inner class CreationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var deleteButton: ImageView = itemView.findViewById(R.id.imgDelete) as ImageView
        var shareButton: ImageView = itemView.findViewById(R.id.imgShare) as ImageView
        var sizeText: TextView = itemView.findViewById(R.id.img_size) as TextView
        var thumbnail: ImageView = itemView.findViewById(R.id.iv_creationimage) as ImageView

        /**
         * The VM policy applies to the whole process, so creating any holder also changes the
         * policy for every later file URI sent from the app.
         */
        init {
            // Replace the VM policy with an empty one
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

    }

    init {
        mSelectedItemsIds = SparseBooleanArray(videoPaths.size)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CreationViewHolder
        // instances.
        val viewHolder = holder as CreationViewHolder
        Glide.with(context)
                .load(filePaths[position])
                .into(viewHolder.thumbnail)

        // New listeners are created on every bind, so after a delete calls notifyDataSetChanged,
        // the rebinding gives each row listeners with its current position.
        viewHolder.thumbnail.setOnClickListener(CreationItemClickListener(0, position))
        viewHolder.shareButton.setOnClickListener(CreationItemClickListener(1, position))
        viewHolder.deleteButton.setOnClickListener(DeleteClickListener(this, position))
        val directory = File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LyricalVideoStatus")
        val imageName = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".png"
        val imageFile = File(directory, imageName)
        imageFile.renameTo(imageFile)
        val imageTitle = "LyricalVideoStatus $imageName"

        // Integer division drops the remainder, so a 3,500,000-byte file gives 3417 KB.
        val sizeKb = (File(File(filePaths[position]).toString()).length() / 1024L).toString().toInt()
        val kilobytes = sizeKb.toDouble()
        val sizeFormat = DecimalFormat("0.00")
        // For 3417 KB, 3417/1024 is about 3.34, which is greater than 1.0, so the label reads
        // "3.34 MB". Exactly 1024 KB gives 1.0, which is not greater, so it reads "1024.00 KB".
        if (kilobytes.div(1024) > 1.0) {
            val megabytes = kilobytes.div(1024)

            viewHolder.sizeText.text = "${sizeFormat.format(megabytes)} MB"
        } else {
            // The whole-number KB value is still formatted with two decimals, so 781 KB becomes
            // "781.00 KB".
            viewHolder.sizeText.text = "${sizeFormat.format(sizeKb.toLong())} KB"
        }

    }

    /**
     * Registers each asset view with the ad view, then fills the ones the ad provides. Missing
     * optional assets are hidden, with INVISIBLE keeping their layout space and GONE, used only
     * for the icon, removing it. The ad_unified layout must contain every id used here.
     */
    fun populateAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView ) {

        val mediaView = adView.findViewById(R.id.ad_media) as MediaView
        adView.setMediaView(mediaView)

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        (adView.getHeadlineView() as TextView).setText(nativeAd.headline)

        if (nativeAd.body == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE)
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE)
            (adView.getBodyView() as TextView).setText(nativeAd.body)
        }

        if (nativeAd.callToAction == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE)
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE)
            (adView.getCallToActionView() as Button).setText(nativeAd.callToAction)
        }

        if (nativeAd.icon == null) {
            adView.getIconView().setVisibility(View.GONE)
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(
                    nativeAd.icon.drawable)
            adView.getIconView().setVisibility(View.VISIBLE)
        }

        if (nativeAd.price == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE)
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE)
            (adView.getPriceView() as TextView).setText(nativeAd.price)
        }

        if (nativeAd.store == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE)
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE)
            (adView.getStoreView() as TextView).setText(nativeAd.store)
        }

        if (nativeAd.starRating == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getStarRatingView() as RatingBar).setRating(nativeAd.starRating!!.toFloat())
            adView.getStarRatingView().setVisibility(View.VISIBLE)
        }

        if (nativeAd.advertiser == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getAdvertiserView() as TextView).setText(nativeAd.advertiser)
            adView.getAdvertiserView().setVisibility(View.VISIBLE)
        }

        // Runs only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd)

        val videoController = nativeAd.videoController

        // The callback is attached only when the ad has video content.
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(AdVideoEndCallback())
        }
    }

    /**
     * Builds a loader for the ad unit id from resources, with video starting muted and load
     * failures passed to AdLoadErrorListener. Each builder step catches RemoteException and only
     * logs it, so later steps still run. The ad arrives asynchronously in the listener, which
     * swaps it into linearLayout.
     */
    fun loadNativeAd(linearLayout: LinearLayout,activity: Activity) {
        val adUnitId = activity.getString(R.string.dilog_ad_native)
        val loaderBuilder: AdLoader.Builder = AdLoader.Builder(activity, adUnitId)
        val dialogListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener = object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
                // Only one ad is held at a time. The previous ad is destroyed before nativeAd is
                // overwritten.
                if (nativeAd != null) {
                    nativeAd!!.destroy()
                }
                nativeAd = ad
                val inflater: LayoutInflater = activity.getLayoutInflater()
                // Inflated without a parent; addView below gives it the LinearLayout's default
                // layout params.
                val adView = inflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                populateAdView(ad, adView)
                // Clearing the container first means repeated loads into the same container show
                // only the newest ad.
                linearLayout.removeAllViews()
                linearLayout.addView(adView)

            }
        }
        try {
            loaderBuilder.forUnifiedNativeAd(dialogListener)

        } catch (e: RemoteException) {
            Log.w(
                "Failed to add google native ad listener",
                e
            )
        }
        val mediaOptionsBuilder = VideoOptions.Builder()
        mediaOptionsBuilder.setStartMuted(true)
        val mediaOptions = mediaOptionsBuilder.build()
        val adOptionsBuilder = NativeAdOptions.Builder()
        adOptionsBuilder.setVideoOptions(mediaOptions)
        val adOptions = adOptionsBuilder.build()
        try {
            loaderBuilder.withNativeAdOptions(adOptions)

        } catch (e2: RemoteException) {
            Log.w(
                "Failed to specify native ad options",
                e2
            )
        }

        val adListener = AdLoadErrorListener()

        try {
            loaderBuilder.withAdListener(adListener)

        } catch (e3: RemoteException) {
            Log.w(
                "Failed to set AdListener.",
                e3
            )
        }
        // A failed build yields null, so the safe call below skips sending any request.
        val adLoader: AdLoader? = try {
            loaderBuilder.build()

        } catch (e4: RemoteException) {
            Log.w(
                "Failed to build AdLoader.",
                e4
            )
            null
        }
        adLoader?.loadAd(AdRequest.Builder().build())
    }

    /**
     * Only one view type exists, so viewType is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CreationViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.mycreation_items_layout, viewGroup, false))
    }

    /**
     * videoPaths is the same list that deletes shrink through filePaths.
     */
    override fun getItemCount(): Int {
        return this.videoPaths.size
    }

    interface CreationClickListener {
    }


}
