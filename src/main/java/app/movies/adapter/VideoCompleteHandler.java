/*
 * Ends a download started by VideoClickListener: both callbacks reopen the adapter's download gate
 * and restore the row views saved on the adapter, and success also opens MyStoryActivity.
 */
package app.movies.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;

/**
 * Download complete handler.
 */
public final class VideoCompleteHandler implements com.downloader.OnDownloadListener {

    public final MovieAdapter host;

    public VideoCompleteHandler(MovieAdapter host){
        this.host = host;
    }

    /**
     * Sets canStartDownload first, so the gate is open again even if a view check below throws.
     */
    @Override
    public void onDownloadComplete() {
        this.host.canStartDownload = true;
        ImageView downloadIcon = this.host.downloadIcon;
        if (downloadIcon == null) {
            throw null;
        }
        downloadIcon.setVisibility(View.VISIBLE);
        RelativeLayout percentLayout = this.host.percentLayout;
        if (percentLayout == null) {
            throw null;
        }
        percentLayout.setVisibility(View.GONE);
        Log.e("Tag","Complete");
        Intent intent = new Intent(this.host.context, MyStoryActivity.class);
        // NEW_TASK lets the activity start from the adapter's context even when that context is
        // not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.host.context.startActivity(intent);
    }

    @Override
    public void onError(com.downloader.Error downloadError) {
        // A null error throws before the gate reopens, so later clicks only show the wait toast.
        if (downloadError == null) {
            throw null;
        }
        this.host.canStartDownload = true;
        // Unlike the success path, these views are not null-checked.
        this.host.downloadIcon.setVisibility(View.VISIBLE);
        this.host.percentLayout.setVisibility(View.GONE);

    }


}
