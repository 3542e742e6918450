package app.ui.video;

public final class NoOpCallbackI implements com.downloader.OnStartOrResumeListener {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final NoOpCallbackI instance = new NoOpCallbackI();

    @Override
    public final void onStartOrResume() {
    }
}
