/*
 * Fills a grid with the image paths of one folder, chosen from the FolderInfo list by the index
 * given to the constructor. Each cell is sized from the screen width, loads its image from disk
 * through Universal Image Loader, and shows a selection mark when its path is in
 * BitmapLoader.pathCache. In getView, position indexes paths inside that folder, while
 * this.position names the folder.
 */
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

class GridAdapter(context: Context, private val folderInfo: ArrayList<FolderInfo>, private val position: Int) : ArrayAdapter<FolderInfo?>(context, R.layout.sel_photosfolder_layout, folderInfo) {

    /**
     * Each path gets its own view type, so a recycled view only comes back for the same cell; an
     * empty folder still reports 1, since an adapter must report at least one type.
     */
    override fun getViewTypeCount(): Int {
        return if (folderInfo[position].paths.size>0){
            folderInfo[position].paths.size
        }else{
            1
        }
    }
    private lateinit var holder: ViewHolder

    /**
     * Returning the position stays below getViewTypeCount because getCount reports the same paths
     * size.
     */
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
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            holder = ViewHolder()
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(R.layout.sel_photosfolder_layout, parent, false)
            holder.imageView = view.findViewById(R.id.iv_image)
            holder.imageViewTop = view.findViewById(R.id.iv_image_top)
            holder.selectedMark = view.findViewById(R.id.selimg)

            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        val res = context.resources
        val dm = res.displayMetrics

        var width = dm.widthPixels

        // Sizes scale from a 1080-pixel-wide design using integer math: at 720 px the frame and
        // mark are 720*340/1080 = 226 px square and the image is 720*325/1080 = 216 px, so the
        // image sits inside the frame.
        val frameWidth = width * 340 / 1080
        val frameHeight = frameWidth

        val topImageParams = RelativeLayout.LayoutParams(frameWidth, frameHeight)
        topImageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.imageViewTop.layoutParams = topImageParams

        val imageWidth = width * 325 / 1080
        val imageHeight = imageWidth

        val imageParams = RelativeLayout.LayoutParams(imageWidth, imageHeight)
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.imageView.layoutParams = imageParams

        val markParams = RelativeLayout.LayoutParams(frameWidth, frameHeight)
        markParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        holder.selectedMark.layoutParams = markParams

        // The path becomes a file URI, and the loaded image is cached both on disk and in memory.
        ImageLoader.getInstance().displayImage(("file:///" + folderInfo[this.position].paths[position]), holder.imageView, DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build())

        // Show the selection mark when this image is already picked
        var picked=0
        // Scans every cached path; a match anywhere turns the mark on.
        for (cachedPath in BitmapLoader.pathCache) {
            if (cachedPath == folderInfo[this.position].paths[position]) {
                picked =1
            }
        }
        if (picked==1){
            holder.selectedMark.visibility= View.VISIBLE
        }else{
            holder.selectedMark.visibility= View.GONE
        }
        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return view as View
    }

    class ViewHolder {
        lateinit var imageViewTop: ImageView
        lateinit var selectedMark: ImageView
        lateinit var imageView: ImageView
    }
}
