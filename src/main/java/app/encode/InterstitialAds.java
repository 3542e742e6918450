package app.encode;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.slideshow.ui.AdHelper;

/**
 * The renders' working files (the folder of frames and concat list, the temporary video, audio and
 * image files) and the full-screen ad shown when a render ends.
 */
public class InterstitialAds {

    public static File workingDir = new File(Environment.getExternalStorageDirectory(), ".VideoMaker");
    public static File musicFile = new File(workingDir, "music.mp3");
    public static File tempVideoFile = new File(workingDir, "temp.mp4");
    public static File tempAudioFile = new File(workingDir, "temp.mp3");
    public static File tempImageFile = new File(workingDir, "temp.png");

    /** Puts the working files in the app's cache folder; the application calls it at start. */
    public static void init(Context context) {
        workingDir = new File(context.getCacheDir(), "VideoMaker");
        musicFile = new File(workingDir, "music.mp3");
        tempVideoFile = new File(workingDir, "temp.mp4");
        tempAudioFile = new File(workingDir, "temp.mp3");
        tempImageFile = new File(workingDir, "temp.png");
        com.videomaker.app.slideshow.util.FileUtils.frameFile = new File(workingDir, "frame.png");
    }

    public static void show() {
        AdHelper.instance.show();
    }
}
