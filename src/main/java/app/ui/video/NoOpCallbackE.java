package app.ui.video;

public final class NoOpCallbackE implements com.downloader.OnStartOrResumeListener {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final NoOpCallbackE instance = new NoOpCallbackE();

    @Override
    public final void onStartOrResume() {
    }
}
