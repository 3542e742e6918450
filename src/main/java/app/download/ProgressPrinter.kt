package app.download

object ProgressPrinter : i.f.d {
    override fun a(progress: i.f.g_2) {
        // The percentage is only printed and never reaches the row's bar.
        val progressPercent = progress.c * 100 / progress.d
        println(progressPercent)
        progressPercent.toString() + " %"
    }
}
