package app.movies.adapter;

import android.util.Log;

import app.slideshow.ui.MediaUtils;

import com.downloader.Progress;

/**
 * Progress logger.
 */
public final class VideoProgressLogger implements com.downloader.OnProgressListener {

    public static final VideoProgressLogger instance = new VideoProgressLogger();

    /**
     * Logs progress as currentBytes*100/totalBytes using integer division, e.g. 250 of 1000 gives 25. A totalBytes of zero
     * throws ArithmeticException before anything is logged.
     */
    @Override
    public final void onProgress(Progress progressEvent) {
        long percent = progressEvent.currentBytes*100/progressEvent.totalBytes;

        Log.e("Tag","pro----"+ MediaUtils.formatProgress(progressEvent.currentBytes, progressEvent.totalBytes));

        long progress = progressEvent.currentBytes*100/progressEvent.totalBytes;
        System.out.println(progress);
        String progressStatus=String.valueOf(progress)+" %";
    }
}
