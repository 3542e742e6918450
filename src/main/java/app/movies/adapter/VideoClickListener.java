/*
 * Starts a movie download when a row is tapped, or shows a wait toast if one is already running.
 * It records the movie's URLs and watermark in MovieAdapter.Companion, swaps the row's icon for
 * its percent view, builds a timestamped .mp4 path in the app folder on external storage, and
 * starts PRDownloader with a VideoProgressUpdater, the shared pause and progress listeners, and a
 * VideoCompleteHandler.
 */
package app.movies.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import selrorix.video.maker.R;

/**
 * Runs one download at a time. host.canStartDownload is the gate: this listener clears it and
 * VideoCompleteHandler sets it again.
 */
public final class VideoClickListener implements View.OnClickListener {

    public final MovieAdapter host;
    public final MovieAdapter.MovieViewHolder holder;
    public final int position;

    public VideoClickListener(MovieAdapter host,MovieAdapter.MovieViewHolder holder,int position) {
        this.host = host;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.host.canStartDownload) {
            this.host.canStartDownload = false;
            this.holder.percentText.setText("O %");
            // Companion values live outside this adapter instance, so each accepted click replaces
            // the previous movie's values.
            MovieAdapter.Companion.setWatermark(this.host.movies.get(this.position).watermark);



            MovieAdapter.Companion.setDemoVideoUrl(this.host.movies.get(this.position).demoVideoUrl);
            MovieAdapter.Companion.setVideoUrl(this.host.movies.get(this.position).videoUrl);
            this.holder.downloadIcon.setVisibility(View.GONE);
            this.holder.percentLayout.setVisibility(View.VISIBLE);

            MovieAdapter.Companion.setDownloadUrl(this.host.movies.get(this.position).demoVideoUrl);
            URI uri = null;
            try {
                String url = MovieAdapter.Companion.getDownloadUrl();
                if (url != null) {
                    // Encode spaces so the URL can be parsed
                    String encodedUrl = url.replace(" ", "%20");
                    uri = new URI(encodedUrl);
                } else {
                    // This NullPointerException is not caught by the URISyntaxException handler,
                    // so it propagates and the gate cleared above stays closed.
                    throw null;
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();

            }
            // If parsing failed, uri is still null and the stored download URL becomes the text
            // null.
            MovieAdapter.Companion.setDownloadUrl(String.valueOf(uri));

            MovieAdapter adapter = this.host;
            // The row's views are kept on the adapter because VideoCompleteHandler only receives
            // the adapter and must restore them when the download ends.
            adapter.downloadIcon = this.holder.downloadIcon;
            adapter.percentLayout = this.holder.percentLayout;
            // The download uses the movie's demoVideoUrl as stored, not the space-encoded form
            // kept in Companion.
            String downloadUrl = adapter.movies.get(position).demoVideoUrl;
            TextView percentText=this.holder.percentText;
            ProgressBar progressBar = this.holder.progressBar;

            String folderName = adapter.context.getResources().getString(R.string.folder_name);

            // Second-level timestamp with English month names: video_ then year, short month, day,
            // hour, minute and second, joined by underscores.
            String newFileName = (("video_") + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()));
            String fileName = (newFileName +

                    ".mp4");

            /** Create New Folder for save Download Video */
            String path = (android.os.Environment.getExternalStorageDirectory() + "/" + folderName);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            progressBar.setProgress(30);
            progressBar.setMax(100);

            var request = com.downloader.PRDownloader.download(downloadUrl, file.toString(), fileName);
            var downloader = request.build();
            // The bar follows the updater's timed count, while the shared logger only logs byte
            // progress.
            downloader.setOnStartOrResumeListener(new VideoProgressUpdater(adapter,progressBar, percentText));
            downloader.setOnPauseListener(VideoEmptyPauseListener.instance);
            downloader.setOnProgressListener(VideoProgressLogger.instance);
            downloader.start(new VideoCompleteHandler(adapter));
            return;
        }
        Toast.makeText(this.host.context, "Please wait another video download..", Toast.LENGTH_SHORT).show();
    }
}
