package app.ui.video;

public final class NoOpPauseCallbackJ implements com.downloader.OnPauseListener {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final NoOpPauseCallbackJ instance = new NoOpPauseCallbackJ();

    @Override
    public final void onPause() {
    }
}
