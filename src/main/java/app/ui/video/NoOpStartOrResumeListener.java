/*
 * Listener for a download starting or resuming that does nothing, for callers needing one.
 */
package app.ui.video;

public final class NoOpStartOrResumeListener implements com.downloader.OnStartOrResumeListener {
    /**
     * It keeps no state, so one shared instance serves every caller.
     */
    public static final NoOpStartOrResumeListener instance = new NoOpStartOrResumeListener();

    @Override
    public final void onStartOrResume() {
    }
}
