package app.download;

/**
 * onPause(..) listener that does nothing.
 */
public final class EmptyPauseListener implements com.downloader.OnPauseListener {
    @Override
    public final void onPause() {
    }

    /**
     * Holds no state, so one shared instance serves every download, and pause events are ignored.
     */
    public static final EmptyPauseListener instance = new EmptyPauseListener();
}
