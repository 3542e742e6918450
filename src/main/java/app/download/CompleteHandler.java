package app.download;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;

/**
 * Download complete handler.
 */
public final class CompleteHandler implements com.downloader.OnDownloadListener {

    /**
     * Opens the download gate again, shows the button, hides the progress layout, then opens the
     * story screen.
     */
    @Override
    public void onDownloadComplete() {

        this.host.canStartDownload = true;
        this.host.downloadButton.setVisibility(View.VISIBLE);
        this.host.progressLayout.setVisibility(View.GONE);
        Log.e("Tag","Complete");
        Intent intent = new Intent(this.host.context, MyStoryActivity.class);
        // Android needs a new task to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.host.context.startActivity(intent);

    }

    @Override
    public void onError(com.downloader.Error downloadError) {
        // A null error throws NullPointerException; any other error reopens the gate and the row.
        if (downloadError == null) {
            throw null;
        }
        this.host.canStartDownload = true;
        this.host.downloadButton.setVisibility(View.VISIBLE);
        this.host.progressLayout.setVisibility(View.GONE);

    }

    /**
     * Constructs the CompleteHandler.
     *
     * @param host the adapter whose views are updated
     */
    public CompleteHandler(VideoStatusAdapter host) {
        this.host = host;
    }

    public final VideoStatusAdapter host;
}
