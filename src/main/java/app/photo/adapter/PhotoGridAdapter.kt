/*
 * Binds the photo paths of one folder to grid cells, each made of a square frame, the photo and a
 * selection mark. Cell sizes scale from a 1080-pixel-wide reference to the screen width. getView
 * reads the selection state from BitmapLoader.photos every time a cell is bound, so a cell shows a
 * change only when it is bound again.
 */
package app.photo.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import app.slideshow.ui.BitmapLoader
import app.slideshow.ui.FolderInfo
import com.bumptech.glide.Glide
import selrorix.video.maker.R
import java.io.File

/**
 * Shows the photos of the single folder at folderPosition. A cell is marked when its path is in
 * BitmapLoader.photos.
 */
class PhotoGridAdapter(var activity: Context, item: ArrayList<FolderInfo>, var folderPosition: Int) :
        ArrayAdapter<FolderInfo>(activity, R.layout.sel_photosfolder_layout, item) {

    var mItems: ArrayList<FolderInfo> = item
    private lateinit var viewHolder: GridViewHolder


    override fun getCount(): Int {
        // Counts the photos of that one folder, not the folders. folderPosition must be a valid index
        // into mItems.
        return mItems[folderPosition].paths.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        if (convertView == null) {
            // The cell is inflated once, and its three image views are kept in the tag for later
            // binds.
            viewHolder = GridViewHolder()
            val inflater = LayoutInflater.from(context)
            convertView = inflater.inflate(R.layout.sel_photosfolder_layout, parent, false)
            viewHolder.image = convertView.findViewById(R.id.iv_image)
            viewHolder.topImage = convertView.findViewById(R.id.iv_image_top)
            viewHolder.selectedImage = convertView.findViewById(R.id.selimg)
            convertView.tag = viewHolder

        } else {
            viewHolder = convertView.tag as GridViewHolder
        }
        val width = activity.resources.displayMetrics.widthPixels

        // Sizes come from the screen width only, with integer division. At 1080 px the frame and
        // mark are 340 px and the photo is 325 px. At 720 px they become 226 px and 216 px, since
        // 244800/1080 and 234000/1080 are truncated.
        val frameParams = RelativeLayout.LayoutParams(340 * width / 1080, 340 * width / 1080)
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        viewHolder.topImage.layoutParams = frameParams

        val imageParams = RelativeLayout.LayoutParams(325 * width / 1080, 325 * width / 1080)
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        viewHolder.image.layoutParams = imageParams

        val markParams = RelativeLayout.LayoutParams(340 * width / 1080, 340 * width / 1080)
        markParams.addRule(RelativeLayout.CENTER_IN_PARENT)

        viewHolder.selectedImage.layoutParams = markParams

        // The path becomes a file URI string, and Glide loads it asynchronously into the cell.
        val path = "" + Uri.fromFile(File(mItems[folderPosition].paths[position]))
        Glide.with(activity).load(path).into(viewHolder.image)

        var selected = false
        // The loop compares each entry by exact string equality and keeps going after a match. Any
        // number of equal entries marks the cell just the same.
        for (i in 0 until BitmapLoader.photos.size) {
            if (BitmapLoader.photos[i].equals(mItems[folderPosition].paths[position])) {
                selected = true
            }

        }

        if (selected) {

            viewHolder.selectedImage.visibility = View.VISIBLE
        } else
            viewHolder.selectedImage.visibility = View.GONE

        viewHolder.image.scaleType = ImageView.ScaleType.CENTER_CROP


        return convertView
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    // Every position is its own view type, so a cell only reuses a view made for the same position
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getViewTypeCount(): Int {
        // This mirrors getCount and falls back to 1 for an empty folder, because an AbsListView
        // rejects a view type count below one.
        return if (mItems[folderPosition].paths.size > 0) mItems[folderPosition].paths.size else 1
    }


    class GridViewHolder {

        lateinit var image: ImageView
        lateinit var topImage: ImageView
        lateinit var selectedImage: ImageView
    }
}
