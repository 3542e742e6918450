/*
 * Shows one ad image per row in a RecyclerView: each row is inflated from app_list_row and gets
 * the imageUrl of the AdItem at its position, loaded by Glide.
 */
package app.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import selrorix.video.maker.R

class AdListAdapter(
    val context: Context,
    val ads: List<AdsResponse.AdItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var adIcon: ImageView = view.findViewById(R.id.img_ads)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always succeeds because onCreateViewHolder only ever creates AdViewHolder
        // instances.
        val viewHolder = holder as AdViewHolder
        // Glide loads the image off the main thread and sets it into the row's ImageView once
        // ready.
        Glide.with(context)
            .load(ads[position].imageUrl)
            .into(viewHolder.adIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_list_row, parent, false)
        return AdViewHolder(view)
    }

    override fun getItemCount(): Int = ads.size
}
