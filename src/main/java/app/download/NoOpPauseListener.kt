/*
 * Pause listener that does nothing when a download is paused.
 */
package app.download

object NoOpPauseListener : com.downloader.OnPauseListener {

    override fun onPause() {
    }
}
