/*
 * Follows an FFmpeg render for CreateVideoUI. Each progress line is parsed into a percentage shown
 * on the screen, and a failure is remembered in a flag. When the run finishes, the screen either
 * reports the failure or clears the picked images and opens MyStoryActivity, so onFailure must
 * arrive before onFinish.
 */
package app.ui.video

import android.content.Intent
import android.util.Log
import app.slideshow.ui.BitmapLoader
import app.encode.InterstitialAds
import android.widget.Toast
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler
import selrorix.video.maker.LyricalVideo.Ui.CreateVideoUI
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Scanner
import java.util.TimeZone
import java.util.regex.Pattern

class RenderCallback (private val ui: CreateVideoUI):ExecuteBinaryResponseHandler() {
    /**
     * Set only by onFailure and read only by onFinish.
     */
    private var failed = false

    override fun onSuccess(s: String) {
        Log.d("FFMPEG ==>>> Success ", s)
    }

    override fun onProgress(s: String) {
        ui.txtEffect.text = "Video Randering...(1/1)"
        Log.d("FFMPEG ==>> Progress  ", s)
        var elapsedSeconds = 0f;
        var timeIndex = s.indexOf("time=", 0, false)
        Log.e("Tag", "Pro----$s")
        var bitrateIndex = s.indexOf(" bitrate", 0, false)
        // Lines without both time= and bitrate are ignored, leaving the shown percentage
        // unchanged.
        if (timeIndex != -1 && bitrateIndex != -1) {
            timeIndex += 5
            val timeText = s.substring(timeIndex, bitrateIndex)
            if (timeText !== "") {
                val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
                val parts = timeText.split(":").toTypedArray()
                var progress: String? = null
                // The lookbehind takes the digits, colons and dots right after time=, and only a
                // value that splits into exactly three colon-separated parts is used.
                val pattern = Pattern.compile("(?<=time=)[\\d:.]*")
                val elapsedTime = Scanner(s).findWithinHorizon(pattern, 0)
                if (elapsedTime != null && elapsedTime.split(":").size == 3) {
                    progress = elapsedTime
                    val timeParts = progress.split(":").toTypedArray()
                    // A zero duration skips the division, so no percentage is shown until a
                    // duration is set.
                    if (ui.duration != 0) {
                        // Elapsed hh:mm:ss.xx in seconds, as a percentage of the total duration
                        elapsedSeconds =
                            timeParts[0].toInt() * 3600 + timeParts[1].toInt() * 60 + timeParts[2].toFloat()
                        // Example: time=00:01:30.50 gives 0*3600 + 1*60 + 30.5 = 90.5 s; with a
                        // duration of 181 the fraction is 0.5 and the label reads 50%.
                        var fraction = elapsedSeconds / ui.duration.toFloat()
                        var percent = (fraction * 100).toInt()
                        // Anything at or past the duration is clamped to 100 %.
                        if (percent >= 100) {
                            ui.txtProgress.text = "100 %"
                        } else {
                            ui.txtProgress.text = " " + percent + "%"
                        }
                        println("======>>>>  " + percent + "")
                    }
                }
            }
        }
    }

    override fun onFailure(s: String) {
        Log.d("FFMPEG ==>>> Failure  ", s)
        failed = true
    }


    override fun onFinish() {
        // A failed render tells the user and leaves; only a made video opens My Creations.
        if (failed) {
            Toast.makeText(ui, "Video creation failed", Toast.LENGTH_LONG).show()
            ui.finish()
            return
        }
        // These are shared picked-image lists, including the pathCache that GridAdapter checks for
        // its marks, so the next selection starts empty.
        BitmapLoader.imagePaths.clear()
        BitmapLoader.pathCache.clear()
        InterstitialAds.show()

        val intent = Intent(ui.applicationContext, MyStoryActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ui.startActivity(intent)
        ui.finish()
    }

    override fun onStart() {}
}
