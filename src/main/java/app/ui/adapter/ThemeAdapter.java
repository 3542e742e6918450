/*
 * RecyclerView adapter listing every Theme value with its thumbnail, its name and a checkbox
 * ticked for the theme held in MyApplication.selectedTheme. Each bound row gets a
 * ThemeSelectListener carrying its position. That listener changes the shared selection and then
 * calls back into cacheInBackground and notifyDataSetChanged here, so all checkboxes are redrawn
 * from the new selectedTheme.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videomaker.app.slideshow.theme.Theme;
import com.videomaker.app.slideshow.util.FileUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import selrorix.video.maker.PhotoVideoMaker.MyApplication;
import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity;
import selrorix.video.maker.R;

public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * The application singleton is read once, when the adapter is constructed; selectedTheme on it
     * is shared with ThemeSelectListener.
     */
    public MyApplication app = MyApplication.instance;
    public ArrayList<Theme> themes;
    public MakeVdieoActivity activity;
    public LayoutInflater inflater;

    public ThemeAdapter(MakeVdieoActivity activity) {
        this.activity = activity;
        // Copied into a list in enum declaration order; adapter positions index this list, and it
        // is not changed after construction.
        this.themes = new ArrayList<>(Arrays.asList(Theme.values()));
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        Theme theme = this.themes.get(position);
        // Loaded with the application context, so Glide does not tie this load to the activity's
        // lifecycle.
        Glide.with(this.app).load(theme.getThumbResId()).into(themeHolder.thumb);
        themeHolder.nameText.setText(theme.toString());
        themeHolder.checkBox.setChecked(theme == this.app.selectedTheme);
        // A fresh listener is made on every bind, capturing the bound position; the list is fixed,
        // so that position stays valid.
        themeHolder.clickableView.setOnClickListener(new ThemeSelectListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = this.inflater.inflate(R.layout.movie_theme_items, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public ImageView thumb;
        public TextView nameText;
        public View clickableView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.cbSelect);
            this.thumb = itemView.findViewById(R.id.ivThumb);
            this.nameText = itemView.findViewById(R.id.tvThemeName);
            this.clickableView = itemView.findViewById(R.id.clickableView);
        }

    }

    /**
     * Runs FileUtils.clearFile on the file FileUtils.getFile returns for the given name, on a new
     * thread each call; the thread is neither kept nor joined, so two quick calls can run at the
     * same time.
     */
    public final void cacheInBackground(final String selectedName) {
        new Thread()
        {
            @Override
            public void run()
            {
                File file = FileUtils.getFile(selectedName);
                FileUtils.clearFile(file);
            }

        }.start();
    }

}
