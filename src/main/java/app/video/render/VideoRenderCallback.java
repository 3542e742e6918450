/*
 * Handles the FFmpeg run that renders the effect video. onProgress reads the time= field of each
 * output line and shows it as a percentage of a 30-second clip. onFailure deletes the partial
 * output, shows a toast and finishes the screen. onSuccess deletes temporary files and finishes
 * the arrange screen if one is open. It then starts MyStoryActivity. The work path built from
 * MediaUtils.fileName is deleted only if it resolves inside external storage.
 */
package app.video.render;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import app.encode.InterstitialAds;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import app.slideshow.ui.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.regex.Pattern;

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;
import selrorix.video.maker.SpactrumEffect.Ui.SpatumImageArrangeActivity;
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;

/**
 * Render callbacks: onProgress() turns output lines into percent text, onFailure() tells the user,
 * removes the unfinished output and closes the screen, and onSuccess() cleans up and navigates away.
 */
public class VideoRenderCallback extends ExecuteBinaryResponseHandler {
    public final SpactumEffectCreateVideoUI activity;

    public VideoRenderCallback(SpactumEffectCreateVideoUI spactumEffectCreateVideoUI) {
        this.activity = spactumEffectCreateVideoUI;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(String message) {
        Log.e("Tag", "onFailure: " + message);
        Log.e("Tag", "onFailure===ffmpeg: " + this.activity.ffmpeg);
        // Removes the partial file at videoOutputPath so that an incomplete video is not left on
        // storage.
        new File(this.activity.videoOutputPath).delete();
        Toast.makeText(this.activity.getApplicationContext(), "Video making failed", Toast.LENGTH_LONG).show();
        this.activity.finish();
    }

    @Override
    public void onProgress(String line) {
        this.activity.effectText.setText("Video Randering...(1/1)");
        int timeIndex = line.indexOf("time=");
        Log.e("Tag", "Pro----" + line);
        int bitrateIndex = line.indexOf(" bitrate");
        // Only lines that contain both "time=" and " bitrate" are parsed; FFmpeg prints both in
        // its status lines.
        if (timeIndex != -1 && bitrateIndex != -1) {
            String timeText = line.substring(timeIndex + 5, bitrateIndex);
            if (timeText != "") {
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").setTimeZone(TimeZone.getTimeZone("UTC"));
                timeText.split(":");
                // The lookbehind captures the digits, colons and dots right after time=. For
                // example, "time=00:00:12.50 bitrate=..." gives "00:00:12.50".
                Pattern timePattern = Pattern.compile("(?<=time=)[\\d:.]*");
                String elapsedTime = new Scanner(line).findWithinHorizon(timePattern, 0);
                // Only an hh:mm:ss value with exactly three parts is used. Any other form leaves
                // the shown percentage unchanged.
                if (elapsedTime != null && elapsedTime.split(":").length == 3) {
                    String[] split = elapsedTime.split(":");
                    // Example: 0*3600 + 0*60 + 12.50 = 12.5 seconds.
                    float seconds = ((float) ((Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60))) + Float.parseFloat(split[2]);
                    // progress relative to a 30 second output
                    float percent = seconds / 30 * 100.0f;
                    // Worked example: 12.5 seconds gives 41.67, shown as "41 %" because the int
                    // cast truncates. At 45 seconds the result is 150, which is capped at "100 %".
                    if (percent <= 100.0f) {
                        this.activity.progressText.setText(String.valueOf((int) percent) + " %");
                    } else if (percent > 100.0f) {
                        this.activity.progressText.setText(String.valueOf(100) + " %");
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String output) {
        Toast.makeText(this.activity.getApplicationContext(), "Video Make Successfully...", Toast.LENGTH_LONG).show();
        // Both paths name MediaUtils.fileName under external storage. One is removed recursively
        // as a folder and the other as a single file.
        String workDirPath = Environment.getExternalStorageDirectory() + "/" + MediaUtils.fileName;
        String workFilePath = Environment.getExternalStorageDirectory() + "/" + MediaUtils.fileName;
        System.out.println("Delete" + workDirPath);
        File workDir = new File(workDirPath);
        File workFile = new File(workFilePath);
        File baseDir = Environment.getExternalStorageDirectory();
        // The canonical-path check keeps a fileName containing ".." or a symlink from sending the
        // recursive delete outside external storage.
        if (isInsideDirectory(baseDir, workDir)) {
            SpactumEffectCreateVideoUI.deleteRecursively(workDir);
        }
        if (isInsideDirectory(baseDir, workFile)) {
            workFile.delete();
        }

        // The temporary video, audio and image files held in InterstitialAds' static fields are
        // deleted after a successful render.
        InterstitialAds.tempVideoFile.delete();
        InterstitialAds.tempAudioFile.delete();
        InterstitialAds.tempImageFile.delete();
        File tmpImage = new File(new File(Environment.getExternalStorageDirectory().toString(), "tmp/gg"), "gg.png");
        tmpImage.delete();
        // The arrange screen is reached through its static instance field and finished here, so
        // the user cannot go back into it.
        Activity arrangeActivity = SpatumImageArrangeActivity.instance;
        if (arrangeActivity != null) {
            arrangeActivity.finish();
        }
        this.activity.startActivity(new Intent(this.activity, MyStoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        this.activity.finish();
    }

    @Override
    public void onStart() {
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator stops a sibling from
     * matching: base "/sdcard" becomes "/sdcard/", so "/sdcardX/a" fails. The base folder itself
     * also fails, so it is never deleted. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
