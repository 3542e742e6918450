/*
 * Builds the rows of a list of NamedItem entries, each with an icon and a name. Every call to
 * getView inflates a new row from mResource. The first five positions tint the icon and the text
 * with a matching color resource, and later positions keep the layout's own colors. The icon image
 * comes from the item's id, used as a drawable resource.
 */
package app.preview.picker

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.banner.model.NamedItem
import selrorix.video.maker.R

class ColorListAdapter(
    var mContext: Context,
    var mResource: Int,
    var data: Array<NamedItem>
) : ArrayAdapter<NamedItem>(mContext, mResource, data) {

    /**
     * Reassigned on every getView call, so each field holds the views of the most recently built
     * row.
     */
    lateinit var textViewName: TextView
    lateinit var imageViewIcon: ImageView

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // mContext must be an Activity or this cast throws ClassCastException.
        val inflater = (mContext as Activity).layoutInflater
        val view = inflater.inflate(mResource, parent, false)
        imageViewIcon = view.findViewById(R.id.imageViewIcon)
        textViewName = view.findViewById(R.id.textViewName)

        // Positions 0 to 4 each use color_0 to color_4; MULTIPLY multiplies each icon pixel by
        // that color, so white areas take the color fully.
        when (position) {
            0 -> {
                textViewName.setTextColor(mContext.resources.getColor(R.color.color_0))
                imageViewIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_0), PorterDuff.Mode.MULTIPLY)
            }
            1 -> {
                imageViewIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_1), PorterDuff.Mode.MULTIPLY)
                textViewName.setTextColor(mContext.resources.getColor(R.color.color_1))
            }
            2 -> {
                imageViewIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_2), PorterDuff.Mode.MULTIPLY)
                textViewName.setTextColor(mContext.resources.getColor(R.color.color_2))
            }
            3 -> {
                imageViewIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_3), PorterDuff.Mode.MULTIPLY)
                textViewName.setTextColor(mContext.resources.getColor(R.color.color_3))
            }
            4 -> {
                imageViewIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_4), PorterDuff.Mode.MULTIPLY)
                textViewName.setTextColor(mContext.resources.getColor(R.color.color_4))
            }
        }

        val item = data[position]
        // item.id is passed straight to setImageResource, so it must be a valid drawable resource
        // ID.
        imageViewIcon.setImageResource(item.id)
        textViewName.text = item.name
        return view
    }
}
