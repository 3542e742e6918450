package app.ui.video;

public final class NoOpPauseCallback implements com.downloader.OnPauseListener {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final NoOpPauseCallback instance = new NoOpPauseCallback();

    @Override
    public final void onPause() {
    }
}
