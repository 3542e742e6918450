/*
 * Pause listener whose onPause does nothing, shared through one static instance.
 */
package app.ui.video;

public final class NoOpPauseListener implements com.downloader.OnPauseListener {
    public static final NoOpPauseListener instance = new NoOpPauseListener();

    @Override
    public final void onPause() {
    }
}
