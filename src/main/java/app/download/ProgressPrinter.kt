/*
 * Prints each download progress update as a whole percent, e.g. 512 of 2048 bytes gives 25.
 */
package app.download

object ProgressPrinter : com.downloader.OnProgressListener {
    override fun onProgress(progress: com.downloader.Progress) {
        val progressPercent = progress.currentBytes * 100 / progress.totalBytes
        println(progressPercent)
        progressPercent.toString() + " %"
    }
}
