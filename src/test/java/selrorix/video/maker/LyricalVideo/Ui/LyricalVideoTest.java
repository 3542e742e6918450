/*
 * Runs the lyrical video flow end to end under Robolectric: from the home tile to the category and
 * template lists, then a template download that opens the slot screen, then slots filled through
 * the folder, photo and crop pickers, and finally a render whose output My Creations lists. Each
 * activity is built by hand from the intent its predecessor fired, with the TestFlows helpers to
 * wait, idle and click. The private helpers at the bottom stack up: openLyricalMain feeds
 * downloadFirstTemplate, which feeds openArrange, and fillSlot and startRender build on that.
 */
package selrorix.video.maker.LyricalVideo.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrorix.video.maker.TestFlows.answerPermission;
import static selrorix.video.maker.TestFlows.clickItem;
import static selrorix.video.maker.TestFlows.creations;
import static selrorix.video.maker.TestFlows.ffprobe;
import static selrorix.video.maker.TestFlows.fetch;
import static selrorix.video.maker.TestFlows.idle;
import static selrorix.video.maker.TestFlows.nextActivity;
import static selrorix.video.maker.TestFlows.photo;
import static selrorix.video.maker.TestFlows.tapHomeTile;
import static selrorix.video.maker.TestFlows.texts;
import static selrorix.video.maker.TestFlows.waitFor;
import static selrorix.video.maker.TestFlows.waitForNextActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import app.slideshow.ui.BitmapLoader;
import app.slideshow.ui.MediaUtils;
import app.ui.video.RenderCallback;
import selrorix.video.maker.PhotoVideoMaker.service.ImageCreatorService;
import selrorix.video.maker.R;
import selrorix.video.maker.TestFlows.CallingBackScanner;
import selrorix.video.maker.TestFlows.Gallery;
import selrorix.video.maker.TestServer;
import selrorix.video.maker.ui.LyricalCropActivity;

/** Lyrical video (issue 7): home tile -> templates -> download -> photo slots -> render -> My Creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = CallingBackScanner.class)
public class LyricalVideoTest {

    /**
     * Base of every media address the test server hands out; extras and downloaded bytes are
     * compared against names under it.
     */
    private static final String MEDIA = "http://127.0.0.1:18080/media/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestServer.ensure();
        ShadowChoreographer.setPaused(true); // the home screen's blink animation repeats forever
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Queries to the MediaStore authority are answered by the Gallery provider from TestFlows,
        // so the pickers see the photos the tests create.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void homeTileListsTheYesCategoriesAndACategorysTemplates() {
        LyricalMainActivity main = openLyricalMain();
        RecyclerView categories = main.findViewById(R.id.rec_category);
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        assertEquals(Arrays.asList("Love", "Birthday"), texts(categories));
        assertEquals(Arrays.asList("Love Lyrical 1", "Love Lyrical 2"), texts(templates));

        // Choosing category 1 reloads the templates asynchronously, hence the wait before the list
        // is compared.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> texts(templates).contains("Birthday Lyrical 1"));
        assertEquals(Arrays.asList("Birthday Lyrical 1", "Birthday Lyrical 2"), texts(templates));
    }

    @Test
    public void templateDownloadSavesOverlayAndOpensArrangeWhichPlaysTheDemoAndFetchesItsImages() throws Exception {
        Intent arrange = downloadFirstTemplate();
        assertEquals(ImageArrangeActivity.class.getName(), arrange.getComponent().getClassName());
        assertEquals(MEDIA + "lyrical_love_1_demo.mp4", arrange.getStringExtra("demo_video"));
        assertEquals(MEDIA + "overlay.png", arrange.getStringExtra("overlay_file"));
        assertEquals(MEDIA + "watermark.png", arrange.getStringExtra("watermarkfile"));
        // The template's main video is cached byte for byte as Tmp/overlay.mp4, while the overlay
        // and watermark are only passed on as addresses for the next screen to fetch.
        assertArrayEquals(fetch(MEDIA + "lyrical_love_1.mp4"), Files.readAllBytes(new File(app.getCacheDir(), "Tmp/overlay.mp4").toPath()));

        ImageArrangeActivity screen = Robolectric.buildActivity(ImageArrangeActivity.class, arrange).setup().get();
        VideoView demo = (VideoView) ((ViewGroup) screen.findViewById(R.id.video_view_medio)).getChildAt(0);
        assertEquals(MEDIA + "lyrical_love_1_demo.mp4", shadowOf(demo).getVideoURIString());
        // The shadow never prepares by itself, so the test fires onPrepared and checks that the
        // screen then starts playback.
        shadowOf(demo).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(demo).getCurrentVideoState());
        File work = new File(Environment.getExternalStorageDirectory(), "VideoMakerWork");
        // The arrange screen fetches the overlay into VideoMakerWork/gg.png and the watermark
        // beside it in the background; the wait polls until both have content.
        waitFor(() -> new File(work, "gg.png").length() > 0 && new File(work, "watermark.png").length() > 0);
        assertArrayEquals(fetch(MEDIA + "overlay.png"), Files.readAllBytes(new File(work, "gg.png").toPath()));
    }

    @Test
    public void aSlotFillsThroughFolderPhotosAndLyricalCrop() throws Exception {
        ActivityController<ImageArrangeActivity> arrange = openArrange();
        // Slot 2 is filled while slot 1 stays empty, so both outcomes can be checked at once.
        List<Activity> pickers = fillSlot(arrange, R.id.img_click_2, photo("one", "testsrc"));

        for (Activity picker : pickers) {
            assertTrue(picker.getClass().getSimpleName(), picker.isFinishing());
        }
        Bitmap slot = ((BitmapDrawable) ((ImageView) arrange.get().findViewById(R.id.img_click_2)).getDrawable()).getBitmap();
        // The slot's bitmap must be 9:16 portrait (0.5625) to within 0.01.
        assertEquals(9f / 16f, slot.getWidth() / (float) slot.getHeight(), 0.01f);
        // A slot that was never filled keeps the framework's add icon.
        assertEquals(android.R.drawable.ic_input_add, shadowOf(((ImageView) arrange.get().findViewById(R.id.img_click_1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNearlySquarePortraitPhotoFitsThePanelWidth() throws Exception {
        // With panel bounds of 612x816, scaling 900x1000 by width gives 612x680, which fits;
        // scaling by height would give about 734x816, which is too wide.
        Bitmap fitted = BitmapLoader.INSTANCE.decodeSampledBitmap(photo("near", "testsrc", "900x1000").getPath());
        assertEquals(612, fitted.getWidth()); // 900x1000 fits 612 wide, not 816 high
        assertEquals(680, fitted.getHeight());
    }

    @Test
    public void createWithOnePhotoAsksForMore() throws Exception {
        ActivityController<ImageArrangeActivity> arrange = openArrange();
        fillSlot(arrange, R.id.img_click_1, photo("one", "testsrc"));
        // With one filled slot, Create must show a toast and start nothing.
        arrange.get().findViewById(R.id.clicka_lay).performClick();
        assertEquals("Please select more then one images..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void createWithTwoPhotosRendersAnMp4ThatMyCreationsLists() throws Exception {
        CreateVideoUI render = startRender();
        Intent story = waitForNextActivity();
        assertEquals(MyStoryActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Video Randering...(1/1)", render.txtEffect.getText().toString());
        String shown = render.txtProgress.getText().toString(); // ffmpeg's line before its first frame leaves the percent
        // A raw ffmpeg status line is fed straight into RenderCallback without running the
        // encoder.
        new RenderCallback(render).onProgress("frame=    0 fps=0.0 q=0.0 size=       0kB time=N/A bitrate=N/A speed=N/A");
        assertEquals(shown, render.txtProgress.getText().toString());
        File[] videos = creations().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // ffprobe lists the output's stream types one per line; the video must carry a video
        // stream and an audio stream.
        assertEquals("video\naudio", ffprobe(videos[0]));

        MyStoryActivity myCreations = Robolectric.buildActivity(MyStoryActivity.class, story).setup().get();
        // My Creations, opened with the intent the render started, must list exactly the one new
        // file.
        assertEquals(Arrays.asList(videos[0].getPath()), myCreations.myCreationAdapter.getFilePaths());
    }

    @Test
    public void renderFailureTellsTheUserAndListsNothing() throws Exception {
        // Overwriting the cached overlay with three junk bytes before the service starts forces
        // the render to fail.
        CreateVideoUI render = startRender(() -> Files.write(new File(app.getCacheDir(), "Tmp/overlay.mp4").toPath(), new byte[] {1, 2, 3}));
        waitFor(render::isFinishing);
        assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
        // On failure the render screen closes and starts nothing, and a fresh My Creations then
        // finds no file.
        assertNull(shadowOf(app).getNextStartedActivity());
        MyStoryActivity myCreations = Robolectric.buildActivity(MyStoryActivity.class).setup().get();
        assertEquals(0, myCreations.myCreationAdapter.getItemCount());
    }

    @Test
    public void backClosesTheSlideScreens() throws Exception {
        ActivityController<ImageArrangeActivity> arrange = openArrange();
        arrange.get().findViewById(R.id.img_click_3).performClick();
        GetFolderUI folders = Robolectric.buildActivity(GetFolderUI.class, nextActivity(GetFolderUI.class)).setup().get();
        ShowPhotosUI photos = Robolectric.buildActivity(ShowPhotosUI.class, openFirstFolder(folders, photo("one", "testsrc"))).setup().get();
        // Each picker's back button finishes only its own screen, from the innermost outward.
        photos.findViewById(R.id.back).performClick();
        assertTrue(photos.isFinishing());
        folders.findViewById(R.id.back).performClick();
        assertTrue(folders.isFinishing());
        arrange.get().findViewById(R.id.img_back).performClick();
        assertTrue(arrange.get().isFinishing());
    }

    @Test
    @Config(shadows = NullUriScanner.class)
    public void scanWithoutAUriStillFillsTheSlot() throws Exception {
        ActivityController<ImageArrangeActivity> arrange = openArrange();
        fillSlot(arrange, R.id.img_click_2, photo("one", "testsrc"));
        // The slot's image file must still be written even though the scan gives no uri.
        assertTrue(new File(MediaUtils.slot2Path).length() > 0);
    }

    /** A scanner that cannot index the file: it reports the path with no uri, as the device's does then. */
    @Implements(MediaScannerConnection.class)
    public static class NullUriScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                // Each path is reported later on the main looper with a null uri, as the scan
                // callback would be.
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, null));
            }
        }
    }

    @Test
    public void doneWithADeletedPhotoSavesTheOthers() throws Exception {
        File photo = photo("one", "testsrc");
        BitmapLoader.imagePaths.clear();
        // Seven paths to a real photo plus one to a file that does not exist; IMG_006.jpg must
        // still get content.
        for (int i = 0; i < 7; i++) BitmapLoader.imagePaths.add(photo.getPath());
        BitmapLoader.imagePaths.add(new File(photo.getParentFile(), "deleted.jpg").getPath());
        GetFolderUI folders = Robolectric.buildActivity(GetFolderUI.class).setup().get();
        folders.findViewById(R.id.clicka_lay).performClick();
        File images = new File(Environment.getExternalStorageDirectory(), MediaUtils.outputPath + "/Images");
        assertTrue(new File(images, "IMG_006.jpg").length() > 0);
    }

    @Test
    public void backFromTheCropLetsAPhotoBePickedAgain() throws Exception {
        ActivityController<ImageArrangeActivity> arrange = openArrange();
        File photo = photo("one", "testsrc");
        arrange.get().findViewById(R.id.img_click_1).performClick();
        GetFolderUI folders = Robolectric.buildActivity(GetFolderUI.class, nextActivity(GetFolderUI.class)).setup().get();
        ActivityController<ShowPhotosUI> photos = Robolectric.buildActivity(ShowPhotosUI.class, openFirstFolder(folders, photo)).setup();
        idle();
        clickItem(photos.get().findViewById(R.id.gv_folder), 0);
        LyricalCropActivity crop = Robolectric.buildActivity(LyricalCropActivity.class, nextActivity(LyricalCropActivity.class)).setup().get();
        // Pausing the photo list while the crop is in front and resuming it after Back reproduces
        // the lifecycle of a user's return; the second tap must then open a new crop.
        photos.pause();
        crop.findViewById(R.id.ib_back).performClick();
        photos.resume();
        clickItem(photos.get().findViewById(R.id.gv_folder), 0);
        nextActivity(LyricalCropActivity.class);
    }

    // ---- the user's path, step by step ----

    /** Taps the home tile "Lyrical Video" and opens the screen it starts, once its first templates are listed. */
    private LyricalMainActivity openLyricalMain() {
        tapHomeTile(0);
        // The lyrical tile at index 0 sets MediaUtils.mediaType to "3" before the next screen
        // starts.
        assertEquals("3", MediaUtils.mediaType);
        LyricalMainActivity main = Robolectric.buildActivity(LyricalMainActivity.class, nextActivity(LyricalMainActivity.class)).setup().get();
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        // Rows can appear before their titles load, so the wait also requires that no row's text
        // is still null.
        waitFor(() -> !texts(templates).isEmpty() && !texts(templates).contains(null));
        return main;
    }

    /** Taps the first template's download button and returns the intent it starts when the download is done. */
    private Intent downloadFirstTemplate() {
        LyricalMainActivity main = openLyricalMain();
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_download).performClick();
        // The download is asynchronous; this returns the activity intent the screen fires once the
        // download is done.
        return waitForNextActivity();
    }

    private ActivityController<ImageArrangeActivity> openArrange() {
        return Robolectric.buildActivity(ImageArrangeActivity.class, downloadFirstTemplate()).setup();
    }

    /** Taps a slot, picks the photo (the newest) through folders, photos and crop, returns to the slots and hands back the two pickers. */
    private List<Activity> fillSlot(ActivityController<ImageArrangeActivity> arrange, int slot, File photo) {
        arrange.get().findViewById(slot).performClick();
        // The arrange screen is paused and stopped while the pickers are on top, then restarted
        // afterwards, so its restart and resume code runs before the slot is checked.
        arrange.pause().stop();
        GetFolderUI folders = Robolectric.buildActivity(GetFolderUI.class, nextActivity(GetFolderUI.class)).setup().get();
        ShowPhotosUI photos = Robolectric.buildActivity(ShowPhotosUI.class, openFirstFolder(folders, photo)).setup().get();
        idle();
        clickItem(photos.findViewById(R.id.gv_folder), 0);
        Intent cropIntent = nextActivity(LyricalCropActivity.class);
        // Position 0 must be the photo just made, since the grid lists the newest first.
        assertEquals(photo.getPath(), cropIntent.getStringExtra("Path"));
        LyricalCropActivity crop = Robolectric.buildActivity(LyricalCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.tv_crop).performClick();
        // Cropping completes asynchronously; the wait ends when the crop screen has finished
        // itself.
        waitFor(crop::isFinishing);
        arrange.restart().start().resume();
        return Arrays.asList(folders, photos);
    }

    /** Grants the storage request, then taps the first folder (the camera's, where photo() puts its photos). */
    private Intent openFirstFolder(GetFolderUI folders, File photo) {
        // The folder screen requests storage permission when it starts; that request must be the
        // next intent, and granting it lets the folder list load.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        answerPermission(folders, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> ((AdapterView<?>) folders.findViewById(R.id.gv_folder)).getCount() == 1);
        idle();
        clickItem(folders.findViewById(R.id.gv_folder), 0);
        return nextActivity(ShowPhotosUI.class);
    }

    /** Fills slots 1 and 4, taps Create and runs the image service CreateVideoUI starts. */
    private CreateVideoUI startRender() throws Exception {
        return startRender(() -> { });
    }

    /**
     * Slots 1 and 4 get different test patterns, so two distinct photos feed the render.
     * beforeFrames runs after the service intent is captured but before the service is started, so
     * a test can change its inputs.
     */
    private CreateVideoUI startRender(Step beforeFrames) throws Exception {
        ActivityController<ImageArrangeActivity> arrange = openArrange();
        fillSlot(arrange, R.id.img_click_1, photo("one", "testsrc"));
        fillSlot(arrange, R.id.img_click_4, photo("two", "smptebars"));
        arrange.get().findViewById(R.id.clicka_lay).performClick();
        CreateVideoUI render = Robolectric.buildActivity(CreateVideoUI.class, nextActivity(CreateVideoUI.class)).setup().get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ImageCreatorService.class.getName(), service.getComponent().getClassName());
        beforeFrames.run();
        // Robolectric only records startService, so the service is created and started here by
        // hand.
        Robolectric.buildService(ImageCreatorService.class, service).create().startCommand(0, 1);
        return render;
    }

    /**
     * Like Runnable but allowed to throw, so a step can do file I/O.
     */
    private interface Step {
        void run() throws Exception;
    }
}
