package com.videomaker.app.slideshow.util;

import android.content.Context;

import java.io.File;

import app.encode.InterstitialAds;

/**
 * Files of the slideshow maker inside the app's working folder: a theme's cache folder and the
 * frame PNG laid over every slide.
 */
public class FileUtils {

    public static File frameFile = getFile("frame.png");
    /** The watermark image and the single-photo video of the spectrum screens. */
    public static File watermark = getFile("watermark.png");
    public static File videopathnavu = getFile("video.mp4");

    /** Where the ffmpeg binary of the app lives. */
    public static String getFFmpeg(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }

    public static File getFile(String name) {
        return new File(InterstitialAds.workingDir, name);
    }

    /** Deletes a file, or everything inside a folder. */
    public static void clearFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children == null) {
            file.delete();
            return;
        }
        for (File child : children) {
            clearFile(child);
            child.delete();
        }
    }
}
