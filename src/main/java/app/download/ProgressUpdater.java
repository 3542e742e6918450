package app.download;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress bar UI updater.
 */
public final class ProgressUpdater implements com.downloader.OnStartOrResumeListener {
    public final ProgressBar progressBar;
    public final TextView statusText;

    /**
     * Counts task.itemCounter from 0 to 100, one step per 500 ms, so about 50 seconds in all,
     * whatever the real transfer does.
     */
    @Override
    public final void onStartOrResume() {
        progressBar.setProgress(20);
        this.task.itemCounter = 0;
        final int run = ++this.task.counterRun;

        // Simulated progress: one percent every half second until 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (task.itemCounter < 100 && run == task.counterRun) {
                    task.itemCounter++;

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views change only through the handler, and each posted update reads the
                    // counter when it runs, not when it was posted.
                    task.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(task.itemCounter);
                            statusText.setText(task.itemCounter+" %");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Constructs the ProgressUpdater.
     *
     * @param task        the adapter holding the counter and the handler
     * @param progressBar the progress bar view to update
     * @param statusText  the text view to update
     */
    public ProgressUpdater(VideoStatusAdapter task, ProgressBar progressBar, TextView statusText) {
        this.task = task;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    public final VideoStatusAdapter task;
}
