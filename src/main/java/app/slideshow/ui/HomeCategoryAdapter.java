/*
 * RecyclerView adapter for the home category grid that CategoryFragment fills. Each bound tile
 * gets a HomeCategoryClickListener carrying its position. showAd builds a fresh interstitial on
 * every call, loads it, and shows it from onAdLoaded. The click listener can therefore start its
 * activity right away, and the ad appears over it once ready.
 */
package app.slideshow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import selrorix.video.maker.R;

/**
 * Adapter for Home category items.
 */
public class HomeCategoryAdapter extends RecyclerView.Adapter {
    public List<CategoryItem> items;
    public Context context;
    /**
     * Replaced on every showAd call. The anonymous listener reads this field when an ad loads, not
     * the ad it was created for.
     */
    public InterstitialAd interstitialAd;

    public HomeCategoryAdapter(Context context, List<CategoryItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_list_row, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HomeViewHolder homeHolder = (HomeViewHolder) holder;
        CategoryItem item = items.get(position);
        homeHolder.image.setImageResource(item.getImageRes());
        homeHolder.title.setText(item.getTitle());
        // The captured position indexes the order in which CategoryFragment adds its items.
        homeHolder.image.setOnClickListener(new HomeCategoryClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Sets up and loads the interstitial ad
     */
    public void showAd() {
        interstitialAd = new InterstitialAd(context);
        // The unit id comes from the ad_comman_full string, the same one the folder screen uses.
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.ad_comman_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // Only onAdLoaded is overridden, so a failed load shows nothing and the user stays on the
        // newly started screen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public HomeViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_app);
            image = (ImageView) view.findViewById(R.id.img_app);
        }
    }
}
