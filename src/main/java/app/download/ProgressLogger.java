package app.download;

import android.util.Log;

import app.slideshow.ui.MediaUtils;

import com.downloader.Progress;

/**
 * Progress logger.
 */
public final class ProgressLogger implements com.downloader.OnProgressListener {
    /**
     * Logs progress as c*100/d using integer division, e.g. 250 of 1000 gives 25. A d of zero
     * throws ArithmeticException.
     */
    @Override
    public final void onProgress(Progress progressEvent) {
        long percent = progressEvent.currentBytes*100/progressEvent.totalBytes;

        Log.e("Tag","pro----"+MediaUtils.formatProgress(progressEvent.currentBytes, progressEvent.totalBytes));

        long progress = progressEvent.currentBytes*100/progressEvent.totalBytes;
        System.out.println(progress);
        String progressStatus=String.valueOf(progress)+" %";
    }

    public static final ProgressLogger instance = new ProgressLogger();
}
