package app.slideshow.ui;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

import app.model.VideoResponse;
import selrorix.video.maker.R;
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;

/**
 * Shared full-screen ad helper and the mode values screens hand on to each other: the interstitial
 * (loaded, shown only when loaded, never waited for), the crop mode (lyrical flow crops with
 * LyricalCropActivity), the video type, and the downloaded template path the spectrum render reads.
 * Nothing in the app is paid for, so isAdFree answers false.
 */
public class AdHelper {

    public static final AdHelper instance = new AdHelper();
    public static final Tracker tracker = new Tracker();
    public static final Templates videoHistory = new Templates();
    public static final Templates cachedMovies = videoHistory;

    private static Context appContext;
    private static String videoType = "";

    private InterstitialAd interstitialAd;
    private String cropMode = "";

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        MobileAds.initialize(appContext);
    }

    public static void init(Context context) {
        initialize(context);
    }

    public static void loadFullScreenAd() {
        instance.createInterstitial(appContext);
        instance.loadAds();
    }

    public static boolean isAdFree(Context context) {
        return false;
    }

    public static void setVideoType(String type) {
        videoType = type;
    }

    public static void setMode(String type) {
        setVideoType(type);
    }

    public static String getVideoType() {
        return videoType;
    }

    public static void setInputPath(String path) {
        SpactumEffectCreateVideoUI.inputPath = path;
    }

    public static void setOverlayPath(String path) {
        setInputPath(path);
    }

    public static List<VideoResponse.VideoItem> getVideoItems() {
        return MediaUtils.templates;
    }

    public InterstitialAd createInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ad_comman_full));
        return interstitialAd;
    }

    public void loadAds() {
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void show() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public void showAd() {
        show();
    }

    public void reset() {
        interstitialAd = null;
    }

    /** "1" sends a picked photo to LyricalCropActivity; the lyrical flow is mediaType "3". */
    public String getCropMode() {
        return "3".equals(MediaUtils.mediaType) ? "1" : cropMode;
    }

    /** Records the mode a screen hands on to the photo picker. */
    public static class Tracker {
        public void track(String mode) {
            instance.cropMode = mode;
        }
    }

    /** The templates of the last list the app loaded. */
    public static class Templates {
        public List<VideoResponse.VideoItem> getVideos() {
            return MediaUtils.templates;
        }

        public List<VideoResponse.VideoItem> list() {
            return MediaUtils.templates;
        }
    }
}
