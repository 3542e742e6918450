package app.movies.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress bar UI updater.
 */
public final class VideoProgressUpdater implements com.downloader.OnStartOrResumeListener {
    public final ProgressBar progressBar;
    public final TextView statusText;

    /**
     * Counts task.scrollCount from 0 to 100, one step per 500 ms, so about 50 seconds in all,
     * whatever the real transfer does.
     */
    @Override
    public final void onStartOrResume() {
        progressBar.setProgress(20);
        this.task.scrollCount = 0;
        final int run = ++this.task.scrollRun;

        // Simulated progress: one percent every half second until 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (task.scrollCount < 100 && run == task.scrollRun) {
                    task.scrollCount++;

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views change only through the handler. Each posted update reads the counter
                    // when it runs, so shown values can repeat or jump.
                    task.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(task.scrollCount);
                            statusText.setText(task.scrollCount+" %");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Constructs the VideoProgressUpdater.
     *
     * @param task        the adapter holding the counter and the handler
     * @param progressBar the progress bar view to update
     * @param statusText  the text view to update
     */
    public VideoProgressUpdater(MovieAdapter task, ProgressBar progressBar, TextView statusText) {
        this.task = task;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    public final MovieAdapter task;
}
