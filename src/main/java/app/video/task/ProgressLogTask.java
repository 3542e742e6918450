/*
 * Runnable that logs a progress value and passes it to the application's export listener as a
 * float. If no listener is set, it does nothing.
 */
package app.video.task;

import android.util.Log;

import media.export.VideoExportListener;

import selrorix.video.maker.videores.VideoService;

public class ProgressLogTask implements Runnable {

    public final double progress;
    public final VideoService service;

    public ProgressLogTask(VideoService service, double progress) {
        this.service = service;
        this.progress = progress;
    }

    @Override
    public void run() {
        VideoExportListener listener = this.service.application.getExportListener();
        if (listener != null) {
            Log.e("timeToatal", "progress __" + this.progress);
            // The stored double is narrowed to float because the listener's onProgress takes a
            // float.
            listener.onProgress((float) this.progress);
        }
    }
}
