/*
 * Builds a slideshow video in the background from prepared frame images and an overlay clip, using
 * the FFmpeg wrapper. onHandleIntent runs once per intent on the IntentService worker thread: it
 * sets up a notification builder, loads the FFmpeg binary, rewrites a list file of the selected
 * image paths, picks a length from the number of images, and starts an FFmpeg command that keys
 * the overlay onto the frames. The output path is stored in the static videoPath before the
 * command starts, and EncodeCallback is passed to execute together with the chosen length.
 */
package selrorix.video.maker.videores;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import app.encode.InterstitialAds;
import app.encode.EmptyLoadBinaryHandler;
import app.encode.EncodeCallback;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import media.export.VideoExportListener;

import selrorix.video.maker.PhotoVideoMaker.MyApplication;
import selrorix.video.maker.R;

/**
 * This service is used for create Video and process it in background.
 */
public class VideoService extends IntentService {

    /**
     * Set to the output file's absolute path before FFmpeg is started, so it names the target even
     * while encoding is still running.
     */
    public static String videoPath;

    public MyApplication application;
    public Notification.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public float totalDuration;
    public FFmpeg ffmpeg;
    public VideoExportListener videoExportListener;

    public VideoService() {
        super(VideoService.class.getName());
    }


    @Override
    public void onHandleIntent(Intent intent) {
        application = MyApplication.instance;
        notificationManager =  (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress").setSmallIcon(R.drawable.logo);

        // Load the FFmpeg binary
        ffmpeg = FFmpeg.getInstance(this);
        try {
            ffmpeg.loadBinary(new EmptyLoadBinaryHandler(VideoService.this));

        } catch (FFmpegNotSupportedException e) {
        }

        totalDuration = application.getImageDuration() * application.getSelectedImages().size() - 1;
        String listLine;
        File oldListFile = new File(InterstitialAds.workingDir, "video.txt");
        // Deleting first stops lines from an earlier run from staying, because the loop below only
        // appends to the file.
        oldListFile.delete();

        for (int i = 0; i < application.imagePaths.size(); i++) {

            listLine = String.format("file '%s'", application.imagePaths.get(i));

            //write content
            if (!InterstitialAds.workingDir.exists()) {
                InterstitialAds.workingDir.mkdirs();
            }
            File file = new File(InterstitialAds.workingDir, "video.txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // Each path opens the file in append mode, writes one line in the file '<path>' form
            // and closes it, so the lines keep the order of imagePaths.
            try {
                BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
                writer.append(listLine);
                writer.newLine();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("Tag", application.imagePaths.get(i));
        }

        // Length in seconds by image count: 2 to 8 images map to 8, 12, 15, 18, 20, 23 and 26; any
        // other count keeps 8.
        int videoSeconds = 8;

        if (application.imagePaths.size() == 2) {
            videoSeconds = 8;
        } else if (application.imagePaths.size() == 3) {
            videoSeconds = 12;
        } else if (application.imagePaths.size() == 4) {
            videoSeconds = 15;
        } else if (application.imagePaths.size() == 5) {
            videoSeconds = 18;
        } else if (application.imagePaths.size() == 6) {
            videoSeconds = 20;
        } else if (application.imagePaths.size() == 7) {
            videoSeconds = 23;
        } else if (application.imagePaths.size() == 8) {
            videoSeconds = 26;
        }
        String musicPath = InterstitialAds.musicFile.getAbsolutePath();
        File overlayFile = new File(getCacheDir(), "Tmp/overlay.mp4");
        System.out.println("Image Sizes ==>>>" + application.imagePaths.size());

        // Named from the current time to the second, inside the app's folder on external storage;
        // mkdirs creates that folder when it is missing.
        File outputFile = new File(Environment.getExternalStorageDirectory(), getString(R.string.folder_name) + "/" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4");
        outputFile.getParentFile().mkdirs();
        videoPath = outputFile.getAbsolutePath();
        File framesDir = new File(InterstitialAds.workingDir, "Themes");
        // Themes must exist and hold the frames, because listFiles returns null otherwise. The
        // division is done on floats, so the frames fill videoSeconds: 50 frames over 12 seconds
        // gives 4.17, not 4.
        float frameRate = (float) framesDir.listFiles().length / videoSeconds;
        // A dot before the decimals whatever the device's language, as ffmpeg reads the rate.
        DecimalFormat rateFormat = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));

        // Matches frames numbered with two zero-padded digits, such as img01.jpg.
        File framePattern = new File(framesDir, "img%02d.jpg");

        // colorkey makes near-black pixels of the overlay (input 1) transparent, with similarity
        // and blend of 0.5, and the result is laid over the frame sequence (input 0).
        String complexFilter = "[1:v]colorkey=0x000000:0.5:0.5[colorOverlay];[0:v][colorOverlay]overlay[output]";
        // Audio is taken from input 1, so overlay.mp4 needs an audio track. -t cuts the output at
        // videoSeconds seconds.
        String[] cmd = new String[]{"-y","-framerate", rateFormat.format(frameRate), "-i", framePattern.getAbsolutePath(), "-i", overlayFile.getAbsolutePath(), "-filter_complex", complexFilter,
                "-map", "[output]",  "-map", "1:a", "-t", String.valueOf(videoSeconds), "-c:v", "libx264", "-crf", "27", "-preset", "ultrafast", outputFile.getAbsolutePath()};
        System.gc();

        try {

            ffmpeg.execute(cmd, new EncodeCallback(VideoService.this, videoSeconds));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Ignored when FFmpeg is already running
        }
    }

}
