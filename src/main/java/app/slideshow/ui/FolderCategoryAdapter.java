/*
 * RecyclerView adapter that shows folder-screen tiles from a list of CategoryItem and hands each
 * tap to a FolderCategoryClickListener. The interstitialAd field is shared state: the click
 * listener creates and loads it, and FolderAdListener shows it once loaded.
 */
package app.slideshow.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import selrorix.video.maker.R;

/**
 * Adapter for Folder category items.
 */
public class FolderCategoryAdapter extends RecyclerView.Adapter {
    public List<CategoryItem> items;
    public Context context;
    /**
     * Null until the first tap on position 0, and replaced by each such tap.
     */
    public InterstitialAd interstitialAd;

    public FolderCategoryAdapter(Context context, List<CategoryItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the row layout used by HomeCategoryAdapter. The holder looks up txt_app and
        // img_app once per view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_list_row, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder folderHolder = (FolderViewHolder) holder;
        CategoryItem item = items.get(position);
        folderHolder.image.setImageResource(item.getImageRes());
        folderHolder.title.setText(item.getTitle());
        // Each bind creates a new listener that captures the bound position, so a recycled image
        // view acts for the item it currently shows.
        folderHolder.image.setOnClickListener(new FolderCategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        public FolderViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_app);
            image = (ImageView) view.findViewById(R.id.img_app);
        }
    }
}
