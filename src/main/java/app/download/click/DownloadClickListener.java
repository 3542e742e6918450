package app.download.click;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Click handler for one list row. adapter.canStartDownload acts as a gate that lets only one download run at
 * a time.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;
    public final VideoListAdapter adapter;

    public DownloadClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The flag is cleared before anything else, so a second click during this download only
        // shows the toast below.
        if (this.adapter.canStartDownload) {
            this.adapter.canStartDownload = false;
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
            this.adapter.downloadButton = this.holder.downloadButton;
            this.adapter.progressLayout = this.holder.percentLayout;
            String videoUrl = this.adapter.getMoviesList().get(this.position).videoUrl;
            VideoListAdapter videoListAdapter = this.adapter;
            TextView percentText = this.holder.percentText;
            ProgressBar progressBar = this.holder.progressBar;
            videoListAdapter.downloadVideo(videoUrl, percentText, progressBar);
            return;
        }
        Toast.makeText(this.adapter.context, "Please wait another video download..", Toast.LENGTH_SHORT).show();
    }
}
