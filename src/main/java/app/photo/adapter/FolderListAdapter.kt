/*
 * Lists FolderInfo entries as rows showing the folder name, its number of photos and a thumbnail
 * of the first photo. getView inflates a row layout only when it gets no recycled view, caches the
 * child views in a FolderViewHolder kept as the view's tag, and then binds the row from mItems. An
 * adapter-wide counter chooses one of three frame backgrounds for each bind. Universal Image
 * Loader loads thumbnails asynchronously.
 */
package app.photo.adapter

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

class FolderListAdapter(var activity: Context, items: ArrayList<FolderInfo>) :
        ArrayAdapter<FolderInfo>(activity, R.layout.photosfolder_sky_layout, items) {

    /**
     * This points at the list handed to the ArrayAdapter constructor, and getCount and getView
     * read it by position.
     */
    var mItems: ArrayList<FolderInfo> = items
    /**
     * Each getView call reassigns this to the holder of the row being bound, either new or read
     * from the tag.
     */
    private lateinit var viewHolder: FolderViewHolder
    // Cycles 1..3 to pick the frame colour of each row
    var frameCounter = 0
    private val montserratLight: Typeface


    /**
     * The font is created once from the app assets, and every row reuses it for its title and
     * subtitle.
     */
    init {
        montserratLight = Typeface.createFromAsset(

                activity.assets, "Montserrat-Light_0.otf")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // With no view to recycle, the layout is inflated and its children are looked up once.
        // Later binds of this view skip the lookups by reading the tag.
        if (convertView == null) {
            viewHolder = FolderViewHolder()
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.photosfolder_sky_layout, parent, false)
            viewHolder.title = convertView.findViewById(R.id.tv_folder)
            viewHolder.subtitle = convertView.findViewById(R.id.tv_folder2)
            viewHolder.image = convertView.findViewById(R.id.iv_image)
            viewHolder.mainLayout = convertView.findViewById(R.id.mainLay)
            val bot = convertView.findViewById<LinearLayout>(R.id.bot_lay)

            convertView.tag = viewHolder

        } else {
            viewHolder = convertView.tag as FolderViewHolder
        }

        // Every getView call moves the counter forward, not every position, so the frame a row
        // gets depends on the order of binds. Binds one, two and three use blue, purple and
        // orange, and then the counter resets to 0. Each bind fetches the drawable from resources
        // and sets it as the background object.
        frameCounter += 1
        if (frameCounter == 1) {
            val mDrawable = activity.resources.getDrawable(R.drawable.ic_frame_blue)
            viewHolder.mainLayout.background = mDrawable

        } else if (frameCounter == 2) {
            val mDrawable = activity.resources.getDrawable(R.drawable.ic_frame_purple)

            viewHolder.mainLayout.background = mDrawable
        } else if (frameCounter == 3) {

            frameCounter = 0
            val mDrawable = activity.resources.getDrawable(R.drawable.ic_frame_orage)
            viewHolder.mainLayout.background = mDrawable
        }
        viewHolder.title.text = mItems[position].name
        // The subtitle is the folder's path count as text, so 5 paths gives "5".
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
        // Loading from paths[0] throws if a folder has no paths. The loaded bitmap is cached in
        // memory and on disk.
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
        // The value never goes below 1, since a ListView rejects a view type count under one. With
        // items present it matches the size, so each position's type from getItemViewType is
        // valid.
        return if (mItems.size > 0) mItems.size else 1
    }


    class FolderViewHolder {


        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var image: RoundedImageView
        lateinit var mainLayout: RelativeLayout
    }
}
