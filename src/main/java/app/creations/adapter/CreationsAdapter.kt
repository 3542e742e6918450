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

import h.s.w

import i.h.b.b.a.l_2
import i.h.b.b.a.n.j_2
import i.h.b.b.h.a.d3
import i.h.b.b.h.a.g9
import i.h.b.b.h.a.m12
import i.h.b.b.h.a.m3
import i.h.b.b.h.a.r02
import i.h.b.b.h.a.t12
import i.h.b.b.h.a.w0

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import selrorix.video.maker.R

/**
 * Adapter over saved video paths. filePaths starts as the same list object as imagePaths, so
 * removing from filePaths also lowers getItemCount.
 */
class CreationsAdapter(val context: Context, clickListener: CreationClickListener, var imagePaths: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mSelectedItemsIds: SparseBooleanArray
    var nativeAd: j_2? = null
    var filePaths: ArrayList<String> = imagePaths


    //click on the thumbnail (open) and on the share button
    private inner class CreationItemClickListener(private val itemType: Int, private val itemId: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            // itemType 0 opens the video and 1 shares it. itemId is the adapter position captured
            // at bind time and indexes filePaths.
            if (itemType == 0)//open
            {
                val intent = Intent(Intent.ACTION_VIEW)
                // The stored path is parsed as a URI without change, and the MIME type is always
                // video/mp4.
                intent.setDataAndType(Uri.parse(filePaths[itemId]), "video/mp4")
                context.startActivity(intent)
            }
            if (itemType == 1)//share
            {
                val intent = Intent("android.intent.action.SEND")
                intent.type = "video/mp4"
                intent.putExtra("android.intent.extra.STREAM", Uri.parse(filePaths[itemId]))
                context.startActivity(Intent.createChooser(intent, "Select Application"))
            }
        }

    }

    inner class CreationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var deleteButton: ImageView = itemView.findViewById(R.id.imgDelete) as ImageView
        var shareButton: ImageView = itemView.findViewById(R.id.imgShare) as ImageView
        var sizeText: TextView = itemView.findViewById(R.id.img_size) as TextView
        var thumbnail: ImageView = itemView.findViewById(R.id.iv_creationimage) as ImageView

        /**
         * Runs for every holder and replaces the process-wide VM policy with one that detects
         * nothing. This turns off the file-URI exposure check, which would otherwise stop plain
         * paths from being handed to other apps in the intents above.
         */
        init {
            // Replace the VM policy with an empty one
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

    }

    init {
        mSelectedItemsIds = SparseBooleanArray(imagePaths.size)
    }


    /**
     * The click listeners capture this position. After a delete, notifyDataSetChanged rebinds
     * every row so the captured positions match the list again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CreationViewHolder
        // Loads the file at this position into the thumbnail.
        i.c.a.j_2.c(context)
                .a(filePaths[position])
                .a(viewHolder!!.thumbnail)

        viewHolder.thumbnail.setOnClickListener(CreationItemClickListener(0, position))
        viewHolder.shareButton.setOnClickListener(CreationItemClickListener(1, position))
        viewHolder.deleteButton.setOnClickListener(DeleteClickListener(this, position))
        val directory = File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/LyricalVideoStatus")
        val str = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".png"
        val imageFile = File(directory, str)
        imageFile.renameTo(imageFile)
        val string = "LyricalVideoStatus $str"

        // Size is in whole KiB, truncated by integer division. For example, 3,500,000 bytes gives
        // 3417 KB, which shows as 3417 / 1024 = 3.34 MB. A missing file has length 0 and shows
        // 0.00 KB.
        val i = (File(File(filePaths[position]).toString()).length() / 1024L).toString().toInt()
        val f = i.toDouble()
        val int = DecimalFormat("0.00")
        // Megabytes are shown only above 1024 KB. Exactly 1024 KB still shows as "1024.00 KB".
        if (f.div(1024) > 1.0) {
            val d = f.div(1024)

            viewHolder.sizeText.text = "${int.format(d)} MB"
        } else {
            viewHolder.sizeText.text = "${int.format(i.toLong())} KB"
        }

    }

    /**
     * Every asset view is registered on adView before it is filled. A missing text asset becomes
     * INVISIBLE and keeps its space, while a missing icon becomes GONE and collapses. The headline
     * is always set.
     */
    fun populateAdView(nativeAd: j_2, adView: UnifiedNativeAdView ) {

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


        (adView.getHeadlineView() as TextView).setText(nativeAd!!.e())

        if (nativeAd!!.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE)
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE)
            (adView.getBodyView() as TextView).setText(nativeAd!!.c())
        }

        if (nativeAd!!.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE)
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE)
            (adView.getCallToActionView() as Button).setText(nativeAd!!.d())
        }

        // The icon is read through a cast to d3. If nativeAd is not a d3, this throws
        // ClassCastException.
        if ((nativeAd as d3).c == null) {
            adView.getIconView().setVisibility(View.GONE)
        } else {
            (adView.getIconView() as ImageView).setImageDrawable(
                    nativeAd!!.c.b_3)
            adView.getIconView().setVisibility(View.VISIBLE)
        }

        if (nativeAd!!.f() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE)
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE)
            (adView.getPriceView() as TextView).setText(nativeAd!!.f())
        }

        if (nativeAd!!.h() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE)
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE)
            (adView.getStoreView() as TextView).setText(nativeAd!!.h())
        }

        if (nativeAd!!.g() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getStarRatingView() as RatingBar).setRating(nativeAd!!.g()!!.toFloat())
            adView.getStarRatingView().setVisibility(View.VISIBLE)
        }

        if (nativeAd!!.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE)
        } else {
            (adView.getAdvertiserView() as TextView).setText(nativeAd!!.b())
            adView.getAdvertiserView().setVisibility(View.VISIBLE)
        }

        // The ad is attached only after all asset views are registered and populated.
        adView.setNativeAd(nativeAd)

        val vc = nativeAd.i()

        // The callback is attached only when vc.a() returns true.
        if (vc.a()) {
            vc.a(AdVideoEndCallback())
        }
    }

    /**
     * Builds a loader for the ad unit in R.string.dilog_ad_native. A RemoteException in any of the
     * three setup steps is logged and setup continues.
     */
    fun loadNativeAd(linearLayout: LinearLayout,activity: Activity) {
        val adUnitId = activity!!.getString(R.string.dilog_ad_native)
        w.a(activity as Any, "context cannot be null" as Any)
        val loaderBuilder: t12 = m12.j.b.a(activity, adUnitId, g9())
        val dialogListener: j_2.b = object : j_2.b {
            override fun a(ad_unified: j_2) {
                // Only one ad is held at a time. The previous ad gets a() before nativeAd is
                // overwritten.
                if (nativeAd != null) {
                    nativeAd!!.a()
                }
                nativeAd = ad_unified
                val inflater: LayoutInflater = activity.getLayoutInflater()
                val adView = inflater.inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                populateAdView(ad_unified, adView)
                // The container is cleared first, so repeated loads into the same container show a
                // single ad.
                linearLayout.removeAllViews()
                linearLayout.addView(adView)

            }
        }
        try {
            loaderBuilder.a(m3(dialogListener))

        } catch (e: RemoteException) {
            w.d(
                "Failed to add google native ad listener",
                e
            )
        }
        val mediaOptionsBuilder = l_2.a()
        mediaOptionsBuilder.a = true
        val mediaOptions = mediaOptionsBuilder.a()
        val adOptionsBuilder = i.h.b.b.a.n.c.a()
        adOptionsBuilder.e = mediaOptions
        val adOptions = adOptionsBuilder.a()
        try {
            loaderBuilder.a(w0(adOptions))

        } catch (e2: RemoteException) {
            w.d(
                "Failed to specify native ad options",
                e2
            )
        }

        val adListener = AdLoadErrorListener()

        try {
            loaderBuilder.a(r02(adListener))

        } catch (e3: RemoteException) {
            w.d(
                "Failed to set AdListener.",
                e3
            )
        }
        val adLoader: i.h.b.b.a.c? = try {
            i.h.b.b.a.c(
                activity,
                loaderBuilder.l0()
            )

        } catch (e4: RemoteException) {
            w.c(
                "Failed to build AdLoader.",
                e4
            )
            null
        }
        adLoader!!.a(i.h.b.b.a.d.a().a())
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CreationViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.mycreation_items_layout, viewGroup, false))
    }

    /**
     * imagePaths is the same list that deletes shrink through filePaths.
     */
    override fun getItemCount(): Int {
        return this.imagePaths.size
    }

    interface CreationClickListener {
    }


}
