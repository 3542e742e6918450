package app.download.click;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Click handler for one list row. adapter.finished acts as a gate that lets only one export run at
 * a time.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;
    public final VideoListAdapter adapter;

    public DownloadClickListener(VideoListAdapter videoListAdapter, VideoListAdapter.VideoViewHolder videoViewHolder, int i) {
        this.adapter = videoListAdapter;
        this.holder = videoViewHolder;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // The flag is cleared before anything else, so a second click during this export only
        // shows the toast below.
        if (this.adapter.finished) {
            this.adapter.finished = false;
            this.holder.percentText.setText("O %");
            // These values go into VideoPaths' static fields, which are shared by all rows. A
            // second concurrent download would overwrite them.
            VideoListAdapter.VideoPaths.saveWatermark(this.adapter.getMoviesList().get(this.position).watermark);
            VideoListAdapter.VideoPaths.saveDemo(this.adapter.getMoviesList().get(this.position).demoVideoUrl);
            VideoListAdapter.VideoPaths.saveVideo(this.adapter.getMoviesList().get(this.position).videoUrl);
            this.holder.downloadButton.setVisibility(View.GONE);
            this.holder.percentLayout.setVisibility(View.VISIBLE);
            VideoListAdapter.VideoPaths.setOverlay(this.adapter.getMoviesList().get(this.position).overlayGg);
            URI uri = null;
            try {
                String url = VideoListAdapter.VideoPaths.getOverlay();
                if (url != null) {
                    // spaces are not allowed in a URI
                    uri = new URI(url.replace(" ", "%20"));
                } else {
                    throw null;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            VideoListAdapter.VideoPaths.setOverlay(String.valueOf(uri));
            // This row's button and percent layout are handed to the adapter as the active row's
            // views.
            this.adapter.doneImage = this.holder.downloadButton;
            this.adapter.progressLayout = this.holder.percentLayout;
            String str2 = this.adapter.getMoviesList().get(this.position).videoUrl;
            VideoListAdapter videoListAdapter = this.adapter;
            TextView textView = this.holder.percentText;
            ProgressBar progressBar = this.holder.progressBar;
            videoListAdapter.exportVideo(str2, textView, progressBar);
            return;
        }
        Toast.makeText(this.adapter.context, "Please wait another video download..", Toast.LENGTH_SHORT).show();
    }
}
