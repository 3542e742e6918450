package app.download;

import android.util.Log;

import app.slideshow.ui.MediaUtils;

import i.f.g_2;

/**
 * Progress logger.
 */
public final class ProgressLogger implements i.f.d {
    /**
     * Logs progress as c*100/d using integer division, e.g. 250 of 1000 gives 25. A d of zero
     * throws ArithmeticException.
     */
    @Override
    public final void a(g_2 progressEvent) {
        long percent = progressEvent.c*100/progressEvent.d;

        Log.e("Tag","pro----"+MediaUtils.formatProgress(progressEvent.c, progressEvent.d));

        long progress = progressEvent.c*100/progressEvent.d;
        System.out.println(progress);
        String progressStatus=String.valueOf(progress)+" %";
    }

    public static final ProgressLogger instance = new ProgressLogger();
}
