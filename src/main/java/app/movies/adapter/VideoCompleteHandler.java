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
     * Sets started first, so the gate is open again even if a view check below throws.
     */
    @Override
    public void onDownloadComplete() {
        this.host.started = true;
        ImageView imageView = this.host.thumbnail;
        // These views come from the last clicked holder. If either is null, a NullPointerException
        // is thrown.
        if (imageView == null) {
            throw null;
        }
        imageView.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout = this.host.container;
        if (relativeLayout == null) {
            throw null;
        }
        relativeLayout.setVisibility(View.GONE);
        Log.e("Tag","Complete");
        Intent i = new Intent(this.host.context, MyStoryActivity.class);
        // Android needs a new task to start an activity from a context that is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.host.context.startActivity(i);
    }

    @Override
    public void onError(com.downloader.Error downloadError) {
        if (downloadError == null) {
            throw null;
        }
        this.host.started = true;
        this.host.thumbnail.setVisibility(View.VISIBLE);
        this.host.container.setVisibility(View.GONE);

    }


}
