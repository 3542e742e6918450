package app.video.task;

import media.export.VideoExportListener;

import selrorix.video.maker.videores.VideoService;

/**
 * Reports completion: progress is forced to 100 before onStatusChanged, so the listener gets a full
 * bar before the finish message.
 */
public class ProgressFinishTask implements Runnable {

    public final VideoService service;
    public final String message;

    public ProgressFinishTask(VideoService service, String message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        // With no listener registered, the finish is silently dropped.
        VideoExportListener listener = this.service.application.getExportListener();
        if (listener != null) {
            listener.onProgress(100.0f);
            listener.onStatusChanged(this.message);
        }
    }
}
