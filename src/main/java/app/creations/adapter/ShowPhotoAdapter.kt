/*
 * Binds a list of FolderInfo entries to rows that show a folder's name, its photo count and a
 * thumbnail of its first photo. getView inflates a row only when no recycled view is passed in,
 * keeps the looked-up child views in a ShowViewHolder stored as the view's tag, and then fills the
 * row from mItems. A counter that lives on the adapter rotates each row's frame through three
 * drawables. Universal Image Loader loads thumbnails in the background.
 */
package app.creations.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.slideshow.ui.FolderInfo
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import selrorix.video.maker.R
import selrorix.video.maker.RoundedImageView

class ShowPhotoAdapter(var activity: Context, items: ArrayList<FolderInfo>) :
        ArrayAdapter<FolderInfo>(activity, R.layout.photosfolder_sky_layout, items) {

    /**
     * This is the same list given to the ArrayAdapter constructor, and getCount and getView index
     * it directly by position.
     */
    var mItems: ArrayList<FolderInfo> = items
    /**
     * Every getView call reassigns this, either to a new holder or to the one taken from the
     * recycled view's tag.
     */
    private lateinit var viewHolder: ShowViewHolder

    // Cycles 1..3 to pick the frame colour of each row
    var frameCounter = 0
    private val montserratLight: Typeface


    /**
     * The font is loaded from the assets once per adapter and shared by every row's title and
     * subtitle.
     */
    init {
        montserratLight = Typeface.createFromAsset(

                activity.assets, "Montserrat-Light_0.otf")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            viewHolder = ShowViewHolder()
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.photosfolder_sky_layout, parent, false)
            viewHolder.title = convertView.findViewById(R.id.tv_folder)
            viewHolder.subtitle = convertView.findViewById(R.id.tv_folder2)
            viewHolder.image = convertView.findViewById(R.id.iv_image)
            viewHolder.mainLayout = convertView.findViewById(R.id.mainLay)
            val bot = convertView.findViewById<LinearLayout>(R.id.bot_lay)
            convertView.tag = viewHolder

        } else {
            viewHolder = convertView.tag as ShowViewHolder
        }
        // The counter advances on each getView call, not on each position, so a row's frame
        // depends on how many binds came before it. The first three binds get blue, purple and
        // orange, and then the cycle starts again.
        frameCounter++
        if (frameCounter == 1)
            viewHolder.mainLayout.setBackgroundResource(R.drawable.ic_frame_blue)
        else if (frameCounter == 2)
            viewHolder.mainLayout.setBackgroundResource(R.drawable.ic_frame_purple)
        else if (frameCounter == 3) {
            frameCounter = 0;
            viewHolder.mainLayout.setBackgroundResource(R.drawable.ic_frame_orage)

        }
        viewHolder.title.text = mItems[position].name
        // For example, a folder with 12 paths shows "12".
        viewHolder.subtitle.text = "" + mItems[position].paths.size
        val width = activity.resources.displayMetrics.widthPixels
        val height = activity.resources.displayMetrics.heightPixels
        val lpimg = RelativeLayout.LayoutParams(301 * width / 1080, 301 * height / 1920)
        lpimg.addRule(RelativeLayout.CENTER_IN_PARENT)
        val margin = 10 * width / 1080
        lpimg.setMargins(margin, margin, margin, margin)

        val relativeParam = RelativeLayout.LayoutParams(274 * width / 1080, 63 * height / 1920)
        relativeParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
        relativeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        relativeParam.setMargins(0, 0, 0, margin)


        viewHolder.title.typeface = montserratLight
        viewHolder.subtitle.typeface = montserratLight
        val lpimg2 = RelativeLayout.LayoutParams(275 * width / 1080, 275 * height / 1920)
        lpimg2.addRule(RelativeLayout.CENTER_IN_PARENT)

        viewHolder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        // The first path is used, so each folder needs at least one path or this index throws. The
        // image is cached both in memory and on disk.
        ImageLoader.getInstance().displayImage("file:///" + mItems[position].paths[0], viewHolder.image, DisplayImageOptions.Builder()
                .apply {
                    cacheOnDisk(true)
                    cacheInMemory(true)
                }.build())



        return convertView
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mItems.size
    }

    // Every position is its own view type, so a row only reuses a view made for the same position
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getViewTypeCount(): Int {
        // A ListView rejects a view type count below one, so an empty list returns 1. Otherwise
        // the size keeps every value from getItemViewType in range.
        return if (mItems.size > 0) mItems.size else 1
    }


    class ShowViewHolder {

        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var image: RoundedImageView
        lateinit var mainLayout: RelativeLayout
    }
}
