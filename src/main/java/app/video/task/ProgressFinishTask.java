package app.video.task;

import media.export.VideoExportListener;

import selrorix.video.maker.PhotoVideoMaker.service.CreateVideoService;

/**
 * Reports completion: progress is forced to 100 before onFinished, so the listener gets a full bar
 * before the finish message.
 */
public class ProgressFinishTask implements Runnable {

    public final CreateVideoService service;
    public final String message;

    public ProgressFinishTask(CreateVideoService creteVideoService, String str) {
        this.service = creteVideoService;
        this.message = str;
    }

    @Override
    public void run() {
        // With no listener registered, the finish is silently dropped.
        VideoExportListener listener = this.service.videoCreator.getExportListener();
        if (listener != null) {
            listener.onProgress(100.0f);
            listener.onFinished(this.message);
        }
    }
}
