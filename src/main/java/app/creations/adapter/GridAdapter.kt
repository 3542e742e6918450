package app.creations.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.FolderInfo
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import selrorix.video.maker.R

/**
 * Lists the images of one folder, folderInfo[position]. The constructor's position picks the
 * folder; getView's position picks an image in it.
 */
class GridAdapter(context: Context, private val folderInfo: ArrayList<FolderInfo>, private val position: Int) : ArrayAdapter<FolderInfo?>(context, R.layout.sel_photosfolder_layout, folderInfo  as List<FolderInfo?>) {

    /**
     * Each image has its own view type, so a recycled view is reused only for the same row. An
     * empty folder still reports 1, because the adapter needs at least one type.
     */
    override fun getViewTypeCount(): Int {
        return if (folderInfo[position].paths.size>0){
            folderInfo[position].paths.size
        }else{
            1
        }
    }
    private lateinit var holder: ViewHolder

    override fun getItemViewType(position: Int): Int {
        return position
    }
    override fun getCount(): Int {
        return folderInfo[position].paths.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("InflateParams")
    override fun getView(position: Int, views: View?, parent: ViewGroup): View {
        var view = views
        if (view == null) {
            holder = ViewHolder()
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.sel_photosfolder_layout, parent, false)
            holder.imageView = view.findViewById(R.id.iv_image)
            holder.imageViewTop = view.findViewById(R.id.iv_image_top)
            holder.imageViewTop2 = view.findViewById(R.id.selimg)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val display = context.resources
        val dm = display.displayMetrics

        var width = dm.widthPixels

        // Sizes scale from a 1080 px wide layout: at 1080 px the frame is 340 px and the image 325
        // px; at 720 px they are 226 and 216.
        val top_image_width = width * 340 / 1080
        val top_image_height = top_image_width

        val topImageParams = RelativeLayout.LayoutParams(top_image_width, top_image_height)
        topImageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.imageViewTop.layoutParams = topImageParams

        val image_width = width * 325 / 1080
        val image_height = image_width

        val imageParams = RelativeLayout.LayoutParams(image_width, image_height)
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.imageView.layoutParams = imageParams

        val topImageParams2 = RelativeLayout.LayoutParams(top_image_width, top_image_height)
        topImageParams2.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.imageViewTop2.layoutParams = topImageParams2

        // this.position is the folder index and position is the image index within that folder.
        ImageLoader.getInstance().displayImage(("file:///" + folderInfo[this.position].paths[position] as String), holder.imageView, DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build())

        // Show the selection mark when this image is already picked
        var lútCheck=0
        for (aPathCache in BitmapLoader.pathCache) {
            if (aPathCache as String == folderInfo[this.position].paths[position]) {
                lútCheck =1
            }
        }
        // The mark is hidden explicitly, because a reused view may still show it from an earlier
        // bind.
        if (lútCheck==1){
            holder.imageViewTop2.visibility= View.VISIBLE
        }else{
            holder.imageViewTop2.visibility= View.GONE
        }
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return view as View
    }

    class ViewHolder {
        lateinit var imageViewTop: ImageView
        lateinit var imageViewTop2: ImageView
        lateinit var imageView: ImageView
    }
}
