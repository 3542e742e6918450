/*
 * Shows MyApplication's selected images as numbered thumbnails, reading that shared list on every
 * count and bind instead of keeping a copy, so other code that changes the list must also notify
 * this adapter. moveItem reorders the list under the adapter's lock. Each row's remove button
 * hands its position and model to RemoveImageClickListener.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import model.ImageModel
import selrorix.video.maker.PhotoVideoMaker.MyApplication
import selrorix.video.maker.R
import java.util.Collections

@SuppressLint("WrongConstant")
class SelectedAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater
    @JvmField val application: MyApplication
    @JvmField var selectedItems: DataHolder<Any>? = null
    val glide: RequestManager

    init {
        this.application = MyApplication.getInstance()
        this.inflater = LayoutInflater.from(context)
        this.glide = Glide.with(context)
    }

    @Synchronized
    fun moveItem(from: Int, to: Int) {
        // Collections.swap exchanges only the two entries, so from 1 to 2 in [A, B, C] gives [A,
        // C, B]; it throws if either index is out of range.
        Collections.swap(application.getSelectedImages(), from, to)
        notifyItemMoved(from, to)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SelectedViewHolder
        holder.view.setVisibility(View.VISIBLE)
        
        // If the list shrank after this row was laid out, a blank ImageModel is bound, so the
        // index lookup never throws.
        val itemModel = if (application.getSelectedImages().size <= position) {
            ImageModel()
        } else {
            application.getSelectedImages()[position] as ImageModel
        }

        glide.load(itemModel.imagePath).into(holder.thumb)

        // With 3 images every row shows the remove button and with 2 none do; rows already bound
        // keep their old state until rebound.
        if (itemCount <= 2) {
            holder.removeButton.setVisibility(View.GONE)
        } else {
            holder.removeButton.setVisibility(View.VISIBLE)
        }

        // One-based label: position 0 shows "1".
        holder.numberText.setText((position + 1).toString())
        // The listener keeps the position and model from bind time.
        holder.removeButton.setOnClickListener(RemoveImageClickListener(this, position, itemModel))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.grid_selected_item, parent, false)
        val holder = SelectedViewHolder(view)
        view.setVisibility(View.VISIBLE)
        return holder
    }

    override fun getItemCount(): Int = application.getSelectedImages().size

    inner class SelectedViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        var view: View = parent
        val numberText: TextView
        val removeButton: ImageView
        val thumb: ImageView

        init {
            numberText = itemView.findViewById(R.id.textNumber)
            // Hidden when the holder is created; binding sets its text but not its visibility.
            numberText.setVisibility(View.INVISIBLE)
            thumb = itemView.findViewById(R.id.ivThumb)
            removeButton = itemView.findViewById(R.id.ivRemove)
        }
    }
}
