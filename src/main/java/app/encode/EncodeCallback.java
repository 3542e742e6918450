/*
 * Tracks one FFmpeg encode run for the video service through the service's notification builder
 * and manager, its application object and the static output path. Progress lines become a
 * percentage of the expected duration. The end of the run registers the output with the media
 * store, asks for a scan, resets the application, shows an interstitial, posts a finish task and
 * stops the service.
 */
package app.encode;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import media.export.VideoExportListener;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Pattern;

import app.video.task.ProgressFinishTask;
import selrorix.video.maker.R;
import selrorix.video.maker.videores.VideoService;

/**
 * Progress lines passed to onProgress(String) drive notification 1001. onFinish() publishes the
 * output file and then hands the finish to the export listener.
 */
public class EncodeCallback extends ExecuteBinaryResponseHandler {
    public final VideoService service;
    /**
     * Expected output length in seconds; it is the divisor for progress, so zero turns progress
     * updates off.
     */
    public final int durationSeconds;

    /** Set by onFailure, so that onFinish tells the user the video was not made. */
    private boolean failed;

    public EncodeCallback(VideoService service, int durationSeconds) {
        super();

        this.service = service;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void onFailure(String failureMessage) {
        Log.d("FFMPEG ==>>> Failure  ", failureMessage);
        failed = true;
    }

    @Override
    public void onSuccess(String successMessage) {
        Log.d("FFMPEG ==>>> Success ", successMessage);
    }

    /**
     * Each step is wrapped on its own, so a failed insert or scan still lets the service reset,
     * show the ad, report the finish and stop.
     */
    @Override
    public void onFinish() {
        service.notificationManager.cancel(1001);
        if (failed) {
            // A failed render is told; My Creations then opens with no new video.
            Toast.makeText(service, "Video creation failed", Toast.LENGTH_LONG).show();
        }
        try {
            File file = new File(VideoService.videoPath);
            long length = file.length();


            String artistName = service.getResources().getString(R.string.artist_name);
            ContentValues values = new ContentValues();
            // The row points at the file by path, with its size, an mp4 type and the app's artist
            // string. The duration is service.totalDuration times 1000, as the column is in
            // milliseconds.
            values.put(MediaStore.MediaColumns.DATA, VideoService.videoPath);
            values.put(MediaStore.MediaColumns.SIZE, length);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Audio.Media.ARTIST, artistName);
            values.put(MediaStore.Audio.Media.DURATION, service.totalDuration * 1000);

            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            service.getContentResolver().insert(uri, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The scan broadcast runs even if the insert threw, so media apps can still pick up
            // the file.
            service.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(VideoService.videoPath))));

        } catch (Exception e) {
            e.printStackTrace();
        }

        service.application.reset();
        InterstitialAds.show();

        // Posted to the main looper so the task runs on the UI thread whatever thread calls
        // onFinish.
        new Handler(Looper.getMainLooper()).post(new ProgressFinishTask(service, VideoService.videoPath));
        // Last, so the service stops only after the finish has been handed on.
        service.stopSelf();
    }

    @Override
    public void onProgress(String message) {
        Log.d("FFMPEG ==>> Progress  ", message);
        String timeText, elapsed;
        int timeIndex, bitrateIndex;

        // FFmpeg progress lines read like "time=00:01:30.50 bitrate=..."; the line is ignored
        // unless both markers are present.
        timeIndex = message.indexOf("time=");

        Log.e("Tag", "Pro----" + message);
        bitrateIndex = message.indexOf(" bitrate");
        if (timeIndex != -1 && bitrateIndex != -1) {
            timeText = message.substring(timeIndex + 5, bitrateIndex);
            if (timeText != "") {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                timeText.split(":");
                // The lookbehind takes the digits, colons and dots right after "time=", for
                // example "00:01:30.50".
                String timeRegex = "(?<=time=)[\\d:.]*";
                Pattern timePattern = Pattern.compile(timeRegex);
                elapsed = new Scanner(message).findWithinHorizon(timePattern, 0);

                // Only a value with exactly three colon-separated parts is used; anything else is
                // skipped.
                if (elapsed != null && elapsed.split(":").length == 3) {
                    String[] value = elapsed.split(":");

                    float hourSeconds, minuteSeconds, seconds, progress;
                    if (durationSeconds != 0) {
                        // elapsed time is reported as HH:MM:SS.ss
                        hourSeconds = Integer.parseInt(value[0]) * 3600;
                        minuteSeconds = Integer.parseInt(value[1]) * 60;
                        seconds = Float.parseFloat(value[2]);
                        // Example: 00:01:30.50 with durationSeconds 120 gives (0 + 60 + 30.5) /
                        // 120 * 100 ≈ 75.4, shown as 75 after the int cast.
                        progress = (hourSeconds + minuteSeconds + seconds) / durationSeconds * 100;


                        // A value up to 100 goes to the notification and export listener
                        // unrounded. An overshoot, when encoded time passes the expected duration,
                        // is clamped to 100.
                        if (progress <= 100) {
                            service.notificationBuilder.setProgress(100, (int) progress, false);
                            service.notificationManager.notify(1001, service.notificationBuilder.build());

                            VideoExportListener exportListener = service.application.getExportListener();
                            if (exportListener != null) {
                                exportListener.onTimeChanged(progress);
                            }
                        } else if (progress > 100) {
                            service.notificationBuilder.setProgress(100, 100, false);
                            service.notificationManager.notify(1001, service.notificationBuilder.build());
                            VideoExportListener exportListener = service.application.getExportListener();
                            if (exportListener != null) {
                                exportListener.onTimeChanged(100f);
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onStart() {
        // Shows a fixed 43 percent before any progress line arrives.
        service.notificationBuilder.setProgress(100, 43, false);
        service.notificationManager.notify(1001, service.notificationBuilder.build());
    }
}
