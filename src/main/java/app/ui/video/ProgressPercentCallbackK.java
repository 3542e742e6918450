package app.ui.video;

public final class ProgressPercentCallbackK implements com.downloader.OnProgressListener {
    public static final ProgressPercentCallbackK instance = new ProgressPercentCallbackK();

    @Override
    public final void onProgress(com.downloader.Progress progressEvent) {
        // Integer percent, truncated: 1 of 3 bytes gives 33; an unknown total gives 0.
        long percent = progressEvent.totalBytes == 0 ? 0 : (progressEvent.currentBytes * 100) / progressEvent.totalBytes;
    }
}
