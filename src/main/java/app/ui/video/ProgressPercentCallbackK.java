package app.ui.video;

public final class ProgressPercentCallbackK implements com.downloader.OnProgressListener {
    public static final ProgressPercentCallbackK instance = new ProgressPercentCallbackK();

    @Override
    public final void onProgress(com.downloader.Progress progressEvent) {
        // Integer percent, truncated: currentBytes=1, totalBytes=3 gives 33. A totalBytes of zero throws.
        long percent = (progressEvent.currentBytes * 100) / progressEvent.totalBytes;
    }
}
