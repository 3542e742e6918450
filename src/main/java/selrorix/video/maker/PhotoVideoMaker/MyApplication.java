package selrorix.video.maker.PhotoVideoMaker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.downloader.PRDownloader;
import com.videomaker.app.slideshow.util.FileUtils;
import com.videomaker.app.slideshow.theme.Theme;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import app.encode.InterstitialAds;
import media.export.VideoExportListener;
import model.ImageModel;

/**
 * The application: process-wide state of the video makers (the selected photos, the frame
 * images made from them, the chosen theme and the listener that follows an export).
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    public static boolean isImageSelected = false;
    public static boolean imagesChanged = false;
    public static boolean isCancelled = false;
    public static boolean processing = false;

    /** Seconds each selected photo stays on screen. */
    public static float VIDEO_DURATION = 2.0f;

    /** The selected photos, in order. */
    public final ArrayList<ImageModel> imageList = new ArrayList<>();

    /** The frame images made for the export, in order. */
    public final List<String> videoImages = new ArrayList<>();

    /** The paths of the selected photos, in the order of imageList (as the arrange screen leaves it). */
    public final List<String> imagePaths = new AbstractList<String>() {
        @Override
        public String get(int index) {
            return imageList.get(index).imagePath;
        }

        @Override
        public int size() {
            return imageList.size();
        }
    };

    public Theme selectedTheme = Theme.Shine;
    private String currentTheme = Theme.Shine.toString();
    public int minChangedIndex = Integer.MAX_VALUE;
    public boolean imageEditorOpen = false;
    /** The status video whose download was started last (VideoStatusAdapter). */
    public String watermarkUrl, demoVideoUrl, videoUrl, tempVideoPath;
    private VideoExportListener videoExportListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PRDownloader.initialize(this);
        InterstitialAds.init(this);
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public float getImageDuration() {
        return VIDEO_DURATION;
    }

    public Theme getSelectedTheme() {
        return selectedTheme;
    }

    public void setCurrentTheme(String theme) {
        currentTheme = theme;
    }

    public String getCurrentTheme() {
        return currentTheme;
    }

    public void addImage(ImageModel imageModel) {
        imageList.add(imageModel);
        imagesChanged = true;
    }

    public List<ImageModel> getSelectedImages() {
        return imageList;
    }

    public void removeSelectedImage(int position) {
        if (position >= 0 && position < imageList.size()) {
            imageList.remove(position);
        }
    }

    public void clearSelectedImages() {
        imageList.clear();
    }

    public void clearSelection() {
        imageList.clear();
        minChangedIndex = Integer.MAX_VALUE;
    }

    /** Forgets the frames of the last export and the picked frame PNG. */
    public void resetData() {
        videoImages.clear();
        FileUtils.clearFile(FileUtils.frameFile);
        imagesChanged = true;
    }

    public void reset() {
        clearSelection();
        resetData();
        selectedTheme = Theme.Shine;
        currentTheme = selectedTheme.toString();
    }

    public void setVideoExportListener(VideoExportListener listener) {
        videoExportListener = listener;
    }

    public VideoExportListener getExportListener() {
        return videoExportListener;
    }
}
