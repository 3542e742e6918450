package app.ui.video;

public final class ProgressPercentCallback implements com.downloader.OnProgressListener {
    public static final ProgressPercentCallback instance = new ProgressPercentCallback();

    @Override
    public final void onProgress(com.downloader.Progress progressEvent) {
        // Integer percent, truncated: c=1, d=3 gives 33. A d of zero throws.
        long percent = (progressEvent.currentBytes * 100) / progressEvent.totalBytes;
    }
}
