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
     * Counts adapter.progressCount from 0 to 100, one step per 500 ms, so about 50 seconds in all,
     * whatever the real transfer does.
     */
    @Override
    public final void onStartOrResume() {
        progressBar.setProgress(20);
        this.adapter.progressCount = 0;
        final int run = ++this.adapter.progressRun;

        // Simulated progress: one percent every half second until 100.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (adapter.progressCount < 100 && run == adapter.progressRun) {
                    adapter.progressCount++;

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views change only through the handler. Each posted update reads the counter
                    // when it runs, so shown values can repeat or jump.
                    adapter.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(adapter.progressCount);
                            statusText.setText(adapter.progressCount+" %");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Constructs the VideoProgressUpdater.
     *
     * @param adapter     the adapter holding the counter and the handler
     * @param progressBar the progress bar view to update
     * @param statusText  the text view to update
     */
    public VideoProgressUpdater(MovieAdapter adapter, ProgressBar progressBar, TextView statusText) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    public final MovieAdapter adapter;
}
