/*
 * Supplies one shared, stateless pause callback that ignores pauses, so every download can reuse
 * it.
 */
package app.movies.adapter;

/**
 * onPause(..) listener that does nothing.
 */
public final class VideoEmptyPauseListener implements com.downloader.OnPauseListener {

    public static final VideoEmptyPauseListener instance = new VideoEmptyPauseListener();


    @Override
    public final void onPause() {
    }
}
