/*
 * Shows a list of MediaInfo entries in a RecyclerView, one row per entry with its name and a
 * poster loaded by Glide. Rows are inflated from one layout into CategoryViewHolder, and binding
 * reads the entry at the row position from the list given to the constructor, so changes to that
 * list appear only after the adapter is notified.
 */
package app.creations.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.MediaInfo
import com.bumptech.glide.Glide
import selrorix.video.maker.R

class CategoryAdapter(private val context: Context
                      , private val categories: ArrayList<MediaInfo>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_category_layout, parent, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a CategoryViewHolder.
        holder as CategoryViewHolder
        val category: MediaInfo = categories[position]
        // The title shows the entry's name, while the poster is loaded from its imageUrl.
        holder.title.text = category.name
        Glide.with(context).load(category.imageUrl).into(holder.poster)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    inner class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.txt_name)
        val poster: ImageView = view.findViewById(R.id.img_photo)
    }
}
