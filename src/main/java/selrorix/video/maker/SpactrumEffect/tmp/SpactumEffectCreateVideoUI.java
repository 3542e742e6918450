/*
 * Renders a slideshow video with ffmpeg and shows its progress, while a native ad loads into the
 * same screen. onCreate sets up the window and the ad request, resets shared state on the
 * MyApplication singleton and copies an overlay PNG from assets to the external storage root. One
 * second later it loads the ffmpeg binary. Once the load succeeds, startVideoCreation builds one
 * filter_complex command and starts it. Progress reaches the activity through the
 * VideoExportListener methods, because onResume registers the activity with the application as its
 * listener. If ffmpeg cannot load, a non-cancellable dialog ends the activity.
 */
package selrorix.video.maker.SpactrumEffect.tmp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.slideshow.ui.MediaUtils;
import media.export.VideoExportListener;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.encode.InterstitialAds;
import app.video.render.AdFailedListener;
import app.video.render.NativeAdLoadedListener;
import app.video.render.VideoRenderCallback;
import selrorix.video.maker.PhotoVideoMaker.MyApplication;
import selrorix.video.maker.R;
import selrorix.video.maker.SpactrumEffect.Ui.SpatumImageArrangeActivity;

/**
 * Full-screen activity that drives one render and receives export updates through
 * VideoExportListener. The activity keeps no render state of its own beyond the output path and
 * the views it updates.
 */
public class SpactumEffectCreateVideoUI extends AppCompatActivity implements VideoExportListener {
    /**
     * Static, so it must be set by other code before startVideoCreation runs. It becomes input 1
     * of the ffmpeg command, which supplies both the colour-keyed top layer and the audio track.
     */
    public static String inputPath;
    /**
     * Obtained through FFmpeg.getInstance, so other code using the same instance shares its
     * one-command-at-a-time limit.
     */
    public FFmpeg ffmpeg;
    public TextView effectText, progressText;
    public MyApplication app;
    public LinearLayout adContainer;
    /**
     * Set by startVideoCreation. onStatusChanged builds its own local path of the same shape and
     * leaves this field unchanged.
     */
    public String videoOutputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById and hideSystemUi can reach its views and
        // decor.
        super.onCreate(savedInstanceState);
        // Crashlytics is started first, so failures in the rest of setup are reported.
        Fabric.with(this, new Crashlytics());
        // FLAG_FULLSCREEN hides the status bar. KEEP_SCREEN_ON stops the display from sleeping
        // while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.create_video_layout);
        // Called after setContentView so the decor view exists when its system UI flags are set.
        hideSystemUi();

        // The native ad request runs alongside the render. NativeAdLoadedListener receives a
        // loaded ad and AdFailedListener receives errors, and both are given this activity.
        String adId = getString(R.string.dilog_ad_native);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, adId);
        adLoaderBuilder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads in the native ad begin playing muted.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
        nativeAdOptionsBuilder.setVideoOptions(videoOptions);
        adLoaderBuilder.withNativeAdOptions(nativeAdOptionsBuilder.build());
        adLoaderBuilder.withAdListener(new AdFailedListener(this));
        AdLoader adLoader = adLoaderBuilder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request is sent once per onCreate, with no targeting beyond the default builder.
        if (adLoader != null) adLoader.loadAd(adRequestBuilder.build());

        // app reads MyApplication.instance directly, so the singleton must already exist, or
        // app.imageList throws a NullPointerException.
        ffmpeg = FFmpeg.getInstance(this);
        app = MyApplication.instance;
        // Clears the shared image list and cancellation flag held on the application object, so
        // state left by an earlier session does not carry into this one.
        app.imageList.clear();
        MyApplication.isCancelled = false;

        effectText = findViewById(R.id.txtEffect);
        progressText = findViewById(R.id.txtProgress);
        Button creatingButton = findViewById(R.id.textView);
        Button waitButton = findViewById(R.id.button2);
        adContainer = findViewById(R.id.native_ad_container);

        // The counter starts at 0 of 1, matching the single render this screen runs.
        effectText.setText("Photo Effect Applying...(" + 0 + "/1)");
        File directory = InterstitialAds.workingDir;
        directory.getAbsolutePath();
        // Copies the PNG on the main thread before the delayed load, so the file is normally in
        // place by the time startVideoCreation names it as input 2.
        copyOverlayAsset(SpactumEffectCreateVideoUI.this);
        // The Handler is bound to the main looper of onCreate's thread. loadFfmpeg therefore runs
        // on the UI thread one second later, after onResume has registered the export listener.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFfmpeg();
            }
        }, 1000);

    }


    /**
     * Deletes depth first, because File.delete fails on a directory that still has entries. It
     * returns false at the first child that cannot be removed and leaves the remaining entries in
     * place. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory())
            for (String child : file.list())
                if (!deleteRecursively(new File(file, child)))
                    return false;

        // For a directory this runs only after every child was removed, so the directory is empty
        // by then.
        return file.delete();
    }

    /**
     * Builds the output path and a three-input ffmpeg command, then hands the command to the
     * FFmpeg instance. It is reached from loadFfmpeg's success callback, so the binary is loaded
     * before execute is called.
     */
    public final void startVideoCreation() {
        Log.e("Tag", "dddd ===>>> " + inputPath);
        String folderName = getResources().getString(R.string.folder_name);
        // The output goes under "<external storage>/<folder_name>/", beside the overlay PNG.
        videoOutputPath = Environment.getExternalStorageDirectory() + "/" + folderName + "/" + buildOutputFileName() + ".mp4";
        // mkdir creates only the last level. The storage root above it must already exist, and the
        // result is not checked.
        File outputDir = new File(Environment.getExternalStorageDirectory() + "/" + folderName);
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }

        // Inputs in order are: 0, SpatumImageArrangeActivity.tmpPath, the base picture; 1,
        // inputPath, the keyed layer and audio; 2, the copied PNG. Both static paths must be set
        // before this runs.
        File dir = Environment.getExternalStorageDirectory();
        // This name and location match the file copyOverlayAsset writes. If that copy failed, the
        // path points at nothing and ffmpeg fails to open input 2.
        File overlayImage = new File(dir, "overlayimage3.png");
        // Input 0 is referenced 48 times, and each branch is scaled to 720x1280 with square
        // pixels. hue=s=1 leaves saturation unchanged. Each branch gets its own zoompan, and the
        // 48 results are joined by concat in label order. The PNG is then laid over the joined
        // video, and input 1 goes on top with near-black pixels keyed out, using similarity 0.2
        // and blend 0.9. To add a segment, add a scale branch, a zoompan, its label in the concat
        // list, and raise n=48, or the graph is rejected.
        String[] command = {
                "-y",
                "-i",
                SpatumImageArrangeActivity.tmpPath,
                "-i",
                inputPath,
                "-i",
                overlayImage.getAbsolutePath(),
                "-filter_complex",
                "[1]scale=720:1280,setsar=1,colorkey=0x000000:0.2:0.9[ovrly];" +
                "[2]scale=720:1280[OverlayImage];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[0_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[1_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[2_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[3_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[4_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[5_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[6_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[7_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[8_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[9_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[10_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[11_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[12_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[13_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[14_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[15_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[16_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[17_scalled];" +


                "[0]scale=720:1280,setsar=1,hue=s=1[18_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[19_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[20_scalled];" +


                "[0]scale=720:1280,setsar=1,hue=s=1[21_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[22_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[23_scalled];" +


                "[0]scale=720:1280,setsar=1,hue=s=1[24_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[25_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[26_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[27_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[28_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[29_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[30_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[31_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[32_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[33_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[34_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[35_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[36_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[37_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[38_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[39_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[40_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[41_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[42_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[43_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[44_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[45_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[46_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[47_scalled];" +





                "[0_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=10:s=720x1280[v0];" +
                "[1_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v1];" +
                "[2_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v2];" +


                "[3_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v3];" +
                "[4_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v4];" +
                "[5_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v5];" +


                "[6_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v6];" +
                "[7_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v7];" +
                "[8_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v8];" +

                "[9_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v9];" +
                "[10_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v10];" +
                "[11_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v11];" +


                "[12_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v12];" +
                "[13_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v13];" +
                "[14_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v14];" +


                "[15_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v15];" +
                "[16_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v16];" +
                "[17_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v17];" +

                "[18_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v18];" +
                "[19_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v19];" +
                "[20_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v20];" +


                "[21_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v21];" +
                "[22_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v22];" +
                "[23_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v23];" +


                "[24_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v24];" +
                "[25_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v25];" +
                "[26_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v26];" +

                "[27_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v27];" +
                "[28_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v28];" +
                "[29_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v29];" +

                "[30_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v30];" +
                "[31_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v31];" +
                "[32_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v32];" +


                "[33_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v33];" +
                "[34_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v34];" +
                "[35_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v35];" +


                "[36_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v36];" +
                "[37_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v37];" +
                "[38_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=15:s=720x1280[v38];" +


                "[39_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v39];" +
                "[40_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v40];" +
                "[41_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=10:s=720x1280[v41];" +

                "[42_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v42];" +
                "[43_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v43];" +
                "[44_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=15:s=720x1280[v44];" +


                "[45_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v45];" +
                "[46_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v46];" +
                "[47_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v47];" +


                "[v0][v1][v2][v3][v4][v5]" +
                "[v6][v7][v8][v9][v10][v11]" +
                "[v12][v13][v14][v15][v16][v17]" +
                "[v18][v19][v20][v21][v22][v23]" +
                "[v24][v25][v26][v27][v28][v29]" +
                "[v30][v31][v32][v33][v34][v35]" +
                "[v36][v37][v38][v39][v40][v41]" +
                "[v42][v43][v44][v45][v46][v47]" +

                "concat=n=48:v=1:a=0,format=yuv420p[video];" +
                "[video][OverlayImage]overlay=0:0[semifinal];" +
                "[semifinal][ovrly]overlay=0:0[final]",

                "-map",
                "[final]",
                "-map",
                "1:a",
                "-t",
                "26",
                "-threads", "8",
                "-preset", "ultrafast",
                videoOutputPath};
        // Two zoompan forms appear. The min form keeps zoom at its start value of 1, so
        // x=360-360=0 and the whole frame is held for d frames. The if form adds 0.009 (or 0.01)
        // per output frame while mod(on,42) is at most 10. With d=5 it rises 1.009 to 1.045,
        // giving x=360-(720/1.045)/2≈15.5 and y≈27.6, which keeps the zoom centred. For a still
        // input and zoompan's default 25 fps, the 48 d values total 572 frames, about 22.9 s.
        try {
            // -map 1:a takes audio only from inputPath, so that file must carry an audio stream
            // for the command to start. -t 26 caps the output length, and -preset ultrafast
            // favours encoding speed over size. Results and progress go to a VideoRenderCallback
            // built over this activity.
            ffmpeg.execute(command, new VideoRenderCallback(this));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Thrown when the shared FFmpeg instance is still running another command. The render
            // is then not started, and the user sees only the exception text.
            Toast.makeText(this, "======" + e, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Registers each asset view with the UnifiedNativeAdView and fills it from the ad. Every
     * optional asset that the ad omits is hidden, so no stale or empty content shows.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Views registered with the ad view are the ones the ads SDK treats as the ad's assets.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon uses GONE and collapses its space. The other missing assets use
        // INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);

        // Callbacks are attached only when the ad carries video. onVideoEnd has an empty body, so
        // the end of playback changes nothing on screen.
        VideoController vc = nativeAd.getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                }
            });
        }
    }

    /**
     * Loads the ffmpeg binary and continues the flow. On success it calls startVideoCreation. On
     * failure it shows the not-supported dialog, which ends the activity.
     */
    public final void loadFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    // Failure reported asynchronously by the loader takes the same exit as the
                    // synchronous exception below.
                    showNotSupportedDialog();
                }

                @Override
                public void onSuccess() {
                    Log.e("Tag", "Success");
                    // This is the only call of startVideoCreation in this class, so no render
                    // starts unless the binary loads.
                    startVideoCreation();

                }
            });
        } catch (FFmpegNotSupportedException e) {
            // FFmpegNotSupportedException is thrown during the loadBinary call itself. The message
            // is shown briefly before the dialog appears.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            showNotSupportedDialog();
        }

    }

    /**
     * IMMERSIVE_STICKY with HIDE_NAVIGATION hides the navigation bar. An edge swipe shows it only
     * for a moment before it hides again.
     */
    public void hideSystemUi() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    /**
     * Dialog for a device on which ffmpeg cannot load. Its only exit is OK, which finishes the
     * activity.
     */
    public final void showNotSupportedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // setCancelable(false) blocks dismissal by back press or by a touch outside, so the user
        // must press OK.
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Not supported...!")
                .setMessage("Device not supported")
                .setCancelable(false)


                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Finishing the activity is the only outcome, and no render is attempted
                        // afterwards.
                        finish();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The empty body swallows the back key, so this screen cannot be left that way while the
     * render runs.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The float is shown as Java prints it: 42.5f becomes "42.5 %".
     */
    @Override
    public void onProgress(float progress) {
        progressText.setText(progress + " %");
    }

    /**
     * Uses the same display as onProgress, so both callbacks write to the same text view and the
     * latest call wins.
     */
    @Override
    public void onTimeChanged(float progress) {
        progressText.setText(progress + " %");
    }

    /**
     * The status string is not read. The method builds paths and a second ffmpeg command from
     * SpatumImageArrangeActivity.finalPath and an overlay video. That command has two inputs and
     * no PNG layer. Its hue values alternate between s=0 (grayscale) and s=1 across segments, it
     * uses looser colour-key values of 0.5 and 0.5, and -t 10 caps it at 10 seconds.
     */
    @Override
    public void onStatusChanged(String str) {
        // The overlay video is looked up under a fixed storage root joined with
        // MediaUtils.outputPath, which must be set by other code.
        String overlayVideoPath = "/storage/emulated/0/" + MediaUtils.outputPath + "/" + "overlay" + ".mp4";
        String folderName = getResources().getString(R.string.folder_name);
        // Shadows the field, so this method never changes videoOutputPath on the activity.
        String videoOutputPath = "/storage/emulated/0/" + folderName + "/" + buildOutputFileName() + ".mp4";
        // Same folder rule as startVideoCreation, but built from a fixed root string instead of
        // Environment.
        File outputDir = new File("/storage/emulated/0/" + folderName);
        if (!outputDir.exists()) {
            outputDir.mkdir();
        }
        // The overlay command is only built here, not run.
        String[] command = {
                "-y",
                "-i",
                SpatumImageArrangeActivity.finalPath,
                "-i",
                overlayVideoPath,
                "-filter_complex",
                "[1]scale=720:1280,setsar=1,colorkey=0x000000:0.5:0.5[ovrly];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[0_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[1_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[2_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[3_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[4_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[5_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[6_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[7_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[8_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[9_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[10_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[11_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[12_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[13_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[14_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[15_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[16_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[17_scalled];" +


                "[0]scale=720:1280,setsar=1,hue=s=1[18_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[19_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[20_scalled];" +


                "[0]scale=720:1280,setsar=1,hue=s=1[21_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[22_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[23_scalled];" +


                "[0]scale=720:1280,setsar=1,hue=s=1[24_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[25_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[26_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[27_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[28_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[29_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[30_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[31_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[32_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[33_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[34_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[35_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[36_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[37_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[38_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[39_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[40_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[41_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=1[42_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[43_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[44_scalled];" +

                "[0]scale=720:1280,setsar=1,hue=s=0[45_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=1[46_scalled];" +
                "[0]scale=720:1280,setsar=1,hue=s=0[47_scalled];" +





                "[0_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=10:s=720x1280[v0];" +
                "[1_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v1];" +
                "[2_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v2];" +

                "[3_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v3];" +
                "[4_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v4];" +
                "[5_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v5];" +

                "[6_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v6];" +
                "[7_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v7];" +
                "[8_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v8];" +

                "[9_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v9];" +
                "[10_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v10];" +
                "[11_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v11];" +

                "[12_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v12];" +
                "[13_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v13];" +
                "[14_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v14];" +

                "[15_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v15];" +
                "[16_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v16];" +
                "[17_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v17];" +

                "[18_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v18];" +
                "[19_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v19];" +
                "[20_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v20];" +

                "[21_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v21];" +
                "[22_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v22];" +
                "[23_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v23];" +

                "[24_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v24];" +
                "[25_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v25];" +
                "[26_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v26];" +

                "[27_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=40:s=720x1280[v27];" +
                "[28_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v28];" +
                "[29_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v29];" +

                "[30_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=8:s=720x1280[v30];" +
                "[31_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v31];" +
                "[32_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v32];" +

                "[33_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v33];" +
                "[34_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v34];" +
                "[35_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=20:s=720x1280[v35];" +

                "[36_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v36];" +
                "[37_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v37];" +
                "[38_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=15:s=720x1280[v38];" +

                "[39_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v39];" +
                "[40_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v40];" +
                "[41_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=10:s=720x1280[v41];" +

                "[42_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v42];" +
                "[43_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0090,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=5:s=720x1280[v43];" +
                "[44_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=15:s=720x1280[v44];" +

                "[45_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v45];" +
                "[46_scalled]zoompan=z='if(lte(mod(on,42),10),zoom+0.0100,zoom-0.0065)':x='iw/2-(iw/zoom)/2':y='ih/2-(ih/zoom)/2':d=10:s=720x1280[v46];" +
                "[47_scalled]zoompan=z='min(zoom+0.00,20)':x='iw/2-(iw/pzoom/2)':y='ih/2-(ih/pzoom/2)':d=30:s=720x1280[v47];" +

                "[v0][v1][v2][v3][v4][v5]" +
                "[v6][v7][v8][v9][v10][v11]" +
                "[v12][v13][v14][v15][v16][v17]" +
                "[v18][v19][v20][v21][v22][v23]" +
                "[v24][v25][v26][v27][v28][v29]" +
                "[v30][v31][v32][v33][v34][v35]" +
                "[v36][v37][v38][v39][v40][v41]" +
                "[v42][v43][v44][v45][v46][v47]" +

                "concat=n=48:v=1:a=0,format=yuv420p[video];" +
                "[video][ovrly]overlay=0:0[final]",
                "-map",
                "[final]",
                "-map",
                "1:a",
                "-t",
                "10",
                "-threads", "8",
                "-preset", "ultrafast",
                videoOutputPath};

        // After the first successful copy, this call returns at once because the file already
        // exists.
        copyOverlayAsset(SpactumEffectCreateVideoUI.this);
    }

    /**
     * Copies the asset "overlayimage3.png" to the external storage root in 1024-byte chunks until
     * read returns -1. An existing file is never replaced, whatever it holds. Any exception ends
     * the copy silently and the caller gets no signal, so ffmpeg may then meet an absent input;
     * a partial file is deleted, so the next call copies it again.
     */
    public final void copyOverlayAsset(Context ctx) {
        // The target is fixed at the root of external storage, the same path startVideoCreation
        // passes to ffmpeg.
        File overlayFile = new File(Environment.getExternalStorageDirectory() + "/overlayimage3.png");
        if (overlayFile.exists()) {
            return;
        }
        AssetManager assetManager = ctx.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open("overlayimage3.png");
            File outFile = new File(Environment.getExternalStorageDirectory() + "/overlayimage3.png");
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.getMessage();
            // If opening the asset fails, no file was created and this delete has nothing to
            // remove.
            overlayFile.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public final String buildOutputFileName() {
        // Locale.ENGLISH keeps month abbreviations in English whatever the device language. Names
        // are unique only to the second, so two renders in the same second share a name and -y
        // lets the second overwrite the first.
        String formattedDate = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        // The name is year, English month abbreviation, day and 24-hour time, joined by
        // underscores after a "video_" prefix.
        return "video_" + formattedDate + ".mp4";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, so the activity stays the application's export
        // listener after it returns from the background. The first registration comes before the
        // delayed ffmpeg load in onCreate fires.
        app.setVideoExportListener(this);
    }

    @Override
    public void onDestroy() {
        // No cleanup is done here, so the listener registered in onResume and any running ffmpeg
        // command are left as they are.
        super.onDestroy();
    }

}
