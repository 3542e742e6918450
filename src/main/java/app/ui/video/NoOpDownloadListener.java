/*
 * Download listener that ignores completion and errors; onError throws NullPointerException only
 * when passed a null error.
 */
package app.ui.video;

public final class NoOpDownloadListener implements com.downloader.OnDownloadListener {
    @Override
    public void onDownloadComplete() {
    }

    @Override
    public void onError(com.downloader.Error error) {
        if (error == null) {
            throw null;
        }
    }
}
