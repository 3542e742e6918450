/*
 * Shows a fixed set of frame drawables as selectable thumbnails for MakeVdieoActivity, loading
 * each through Glide and checking any row whose id equals the activity's selected frame id. Clicks
 * go to FrameClickListener with the row's id and position.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity
import selrorix.video.maker.R

class FrameAdapter(@JvmField var activity: MakeVdieoActivity) : 
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Eight entries: -1 in slot 0, followed by f_1 to f_7; -1 is loaded and passed on like the
     * others.
     */
    val frameResIds = intArrayOf(
        -1, 
        R.drawable.f_1, R.drawable.f_2, R.drawable.f_3, 
        R.drawable.f_4, R.drawable.f_5, R.drawable.f_6, 
        R.drawable.f_7
    )

    /**
     * Glide loads use this application context, so they follow the application's lifetime rather
     * than the activity's.
     */
    val application: MyApplication = MyApplication.getInstance()
    val inflater: LayoutInflater = LayoutInflater.from(activity)
    @JvmField var selectedIndex = 0

    init {
        Glide.with(activity as FragmentActivity)
    }

    override fun getItemCount(): Int = frameResIds.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FrameViewHolder
        val frameResId = frameResIds[position]
        
        holder.thumb.setScaleType(ImageView.ScaleType.FIT_XY)
        Glide.with(application)
           .load(frameResId)
           .into(holder.thumb)

        // The check mark follows the activity's frame id, not selectedIndex, so exactly the rows
        // whose id matches are checked.
        holder.selectBox.isChecked = frameResId == activity.getSelectedFrameId()
        
        // Position and id are captured at bind time.
        holder.clickableView.setOnClickListener(FrameClickListener(this, frameResId, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.movie_theme_items, parent, false)
        return FrameViewHolder(view)
    }

    inner class FrameViewHolder(val mainView: View) : RecyclerView.ViewHolder(mainView) {
        var selectBox: CheckBox = itemView.findViewById(R.id.cbSelect)
        val thumb: ImageView = itemView.findViewById(R.id.ivThumb)

        init {
            // The theme name view is looked up but not kept
            itemView.findViewById<View>(R.id.tvThemeName) as TextView
        }

        /**
         * Initialized after the init block, since Kotlin runs property initializers and init
         * blocks in declaration order.
         */
        val clickableView: View = itemView.findViewById(R.id.clickableView)
    }
}
