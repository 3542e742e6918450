/*
 * Feeds a list of ads to the auto image slider. Each page inflates the slider item layout and
 * loads the item's image URL with Glide. It also gets a click listener bound to its position,
 * which calls back into openStore with that item's package name. openStore opens the Play Store
 * details page for a package through a view intent.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

import selrorix.video.maker.R;

public final class AdsSliderAdapter extends SliderViewAdapter {
    public final Context context;
    public final List<AdsResponse.AdItem> ads;

    @Override
    public void onBindViewHolder(final SliderViewAdapter.ViewHolder viewHolder, final int position) {
        // The cast expects holders made by onCreateViewHolder; a null holder throws instead of
        // binding.
        AdsSliderViewHolder holder = (AdsSliderViewHolder) viewHolder;
        if (holder != null) {
            Glide.with(context)
                    .load(ads.get(position).imageUrl)
                    .into(holder.getImage());
            Log.e("Tag", "Url" + ads.get(position).imageUrl);
            // A fresh listener replaces any earlier one on a reused image view, so a click always
            // follows the position bound last.
            holder.getImage().setOnClickListener(new AdsSliderClickListener(this, position));
        } else {
            throw null;
        }
    }

    @Override
    public int getCount() {
        // The list is kept by reference from the constructor, so the page count follows whatever
        // that list holds now.
        return ads.size();
    }

    @Override
    public AdsSliderViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new AdsSliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item_layout, parent, false));
    }

    public AdsSliderAdapter(final Context context, final List<AdsResponse.AdItem> ads) {
        super();
        if (context == null) {
            throw null;
        }
        if (ads == null) {
            throw null;
        }
        this.context = context;
        this.ads = ads;
    }

    public final void openStore(String id) {
        Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + id);
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, uri);
        // These flags ask for the store page in a separate document task that is not kept in the
        // history stack.
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(storeIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /**
     * Holds the inflated page and its image view, which onBindViewHolder reads through getImage().
     */
    public final class AdsSliderViewHolder extends SliderViewAdapter.ViewHolder {

        public AdsSliderViewHolder(final View itemView) {
            super(itemView);
            if (itemView != null) {
                this.rootView = itemView;
                ImageView image = this.rootView.findViewById(R.id.iv_auto_image_slider);
                this.image = image;
                TextView imageSliderTextView = this.rootView.findViewById(R.id.tv_auto_image_slider);
            } else {
                throw null;
            }
        }

        public final ImageView getImage() {
            return this.image;
        }

        public View rootView;

        public ImageView image;
    }
}
