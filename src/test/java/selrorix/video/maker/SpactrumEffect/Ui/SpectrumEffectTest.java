/*
 * Runs the spectrum and particle effect screens against a local test server, from the home tile
 * through template download, photo pick, crop and render to My Creations. setUp grants storage and
 * installs the test gallery for every test. The tests share static fields of the app, such as
 * MediaUtils.mediaType, outputPath and slot1Path, SpactumEffectCreateVideoUI.inputPath and
 * BitmapLoader.photos. Some tests set these fields before building a screen to put it in a given
 * state. The helpers chain openMain, downloadFirstTemplate and pickAndCrop, and each returns the
 * intent that the next screen is built from. Renders are checked by counting the files in the
 * creations folder and by the ffprobe stream listing.
 */
package selrorix.video.maker.SpactrumEffect.Ui;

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
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.download.click.VideoListAdapter;
import app.model.VideoResponse;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import app.slideshow.ui.BitmapLoader;
import app.slideshow.ui.MediaUtils;
import model.ImageModel;
import selrorix.video.maker.PhotoVideoMaker.MyApplication;
import selrorix.video.maker.LyricalVideo.Ui.GetFolderUI;
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;
import selrorix.video.maker.LyricalVideo.Ui.ShowPhotosUI;
import selrorix.video.maker.R;
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;
import selrorix.video.maker.TestFlows;
import selrorix.video.maker.TestServer;
import selrorix.video.maker.moreApps.AdsActivity;
import selrorix.video.maker.ui.CropActivity;
import selrorix.video.maker.ui.PreviewActivity;

/** Spectrum and Particle effects (issue 6): home tile -> templates -> download -> photo -> crop -> render -> My Creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = TestFlows.CallingBackScanner.class)
public class SpectrumEffectTest {

    /**
     * The test server's media base; the demo and template video URLs asserted below are built on
     * it.
     */
    private static final String MEDIA = "http://127.0.0.1:18080/media/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any screen asks it for categories or templates.
        TestServer.ensure();
        ShadowChoreographer.setPaused(true); // the screens' blink animation repeats forever
        // Storage is granted up front; pickAndCrop still answers the permission request that the
        // folder picker makes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(TestFlows.Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void spectrumTileListsCategoriesAndSpectrumTemplatesThenCategoryTapAndSearch() {
        SpectrumEffectMainActivity main = openMain(1);
        // Tile 1 sets media type "1"; the particle tile 3 sets "2", as the next test shows.
        assertEquals("1", MediaUtils.mediaType);
        RecyclerView categories = main.findViewById(R.id.rec_category);
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        assertEquals(Arrays.asList("Love", "Birthday"), texts(categories));
        assertEquals(Arrays.asList("Love Spectrum 1", "Love Spectrum 2"), texts(templates));

        // A category tap reloads the templates in the background, so the test waits for a Birthday
        // entry before checking the whole list.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> texts(templates).contains("Birthday Spectrum 1"));
        assertEquals(Arrays.asList("Birthday Spectrum 1", "Birthday Spectrum 2"), texts(templates));

        EditText search = main.findViewById(R.id.serachEdt);
        // Matching ignores case: "SPECTRUM 2" keeps only "Birthday Spectrum 2", and only among the
        // current category's templates.
        search.setText("SPECTRUM 2");
        idle();
        assertEquals(Arrays.asList("Birthday Spectrum 2"), texts(templates));
        // An empty query restores the category's full list.
        search.setText("");
        idle();
        assertEquals(Arrays.asList("Birthday Spectrum 1", "Birthday Spectrum 2"), texts(templates));
    }

    @Test
    public void particleTileListsTemplatesFromTheParticleEndpoint() {
        SpectrumEffectMainActivity main = openMain(3);
        assertEquals("2", MediaUtils.mediaType);
        assertEquals(Arrays.asList("Love Particle 1", "Love Particle 2"), texts(main.findViewById(R.id.recy_sub_category)));
    }

    @Test
    public void templateDownloadSavesOverlaySetsInputAndOpensFolderPicker() throws Exception {
        // The download finishes by opening the folder picker instead of the preview.
        Intent picker = downloadFirstTemplate();
        assertEquals(GetFolderUI.class.getName(), picker.getComponent().getClassName());
        File overlay = new File(app.getCacheDir(), "Tmp/overlay.mp4");
        assertEquals(overlay.getPath(), SpactumEffectCreateVideoUI.inputPath);
        // The saved overlay is byte for byte the server's template file.
        assertArrayEquals(fetch(MEDIA + "spectrum_love_1.mp4"), Files.readAllBytes(overlay.toPath()));
    }

    @Test
    public void pickedPhotoIsCroppedNineBySixteenAndSlideSavedThenRenderOpens() throws Exception {
        Intent render = pickAndCrop(downloadFirstTemplate(), photo("one", "testsrc"));
        assertEquals(SpactumEffectCreateVideoUI.class.getName(), render.getComponent().getClassName());
        BitmapFactory.Options crop = size(SpatumImageArrangeActivity.finalPath);
        // The crop keeps a 9:16 shape within 0.01, so 9/16 = 0.5625.
        assertEquals(9f / 16f, crop.outWidth / (float) crop.outHeight, 0.01f);
        BitmapFactory.Options slide = size(SpatumImageArrangeActivity.tmpPath);
        // The slide written for the render is 1280 wide and 720 high.
        assertEquals(Arrays.asList(1280, 720), Arrays.asList(slide.outWidth, slide.outHeight));
    }

    @Test
    public void renderLeavesAnMp4ThatMyCreationsLists() throws Exception {
        Intent render = pickAndCrop(downloadFirstTemplate(), photo("one", "testsrc"));
        SpactumEffectCreateVideoUI screen = Robolectric.buildActivity(SpactumEffectCreateVideoUI.class, render).setup().get();
        // setup() starts the render, and the test blocks until the next screen is started.
        Intent story = waitForNextActivity();
        assertEquals(MyStoryActivity.class.getName(), story.getComponent().getClassName());
        // One photo gives the label "(1/1)".
        assertEquals("Video Randering...(1/1)", screen.effectText.getText().toString());
        // Only names ending in .mp4 are counted.
        File[] videos = creations().listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // The video keeps the overlay's audio, so both streams are present.
        assertEquals("video\naudio", ffprobe(videos[0]));

        MyStoryActivity myCreations = Robolectric.buildActivity(MyStoryActivity.class, story).setup().get();
        assertEquals(Arrays.asList(videos[0].getPath()), myCreations.myCreationAdapter.getFilePaths());
    }

    @Test
    public void renderFailureTellsTheUserAndListsNothing() throws Exception {
        Intent render = pickAndCrop(downloadFirstTemplate(), photo("one", "testsrc"));
        // Three bytes are not a valid video, so ffmpeg cannot read the overlay and the render
        // fails.
        Files.write(new File(SpactumEffectCreateVideoUI.inputPath).toPath(), new byte[] {1, 2, 3});
        SpactumEffectCreateVideoUI screen = Robolectric.buildActivity(SpactumEffectCreateVideoUI.class, render).setup().get();
        // On failure the render screen finishes itself without starting another screen.
        waitFor(screen::isFinishing);
        assertEquals("Video making failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A My Creations screen built with no intent lists nothing, so no video was saved.
        assertEquals(0, Robolectric.buildActivity(MyStoryActivity.class).setup().get().myCreationAdapter.getItemCount());
    }

    @Test
    public void templateTapOpensPreviewWhichDownloadsAndOpensArrangeLeadingToTheRender() throws Exception {
        SpectrumEffectMainActivity main = openMain(1);
        // Cleared so the assertion below shows that the preview's download is what sets it.
        SpactumEffectCreateVideoUI.inputPath = null;
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = nextActivity(PreviewActivity.class);
        assertEquals(MEDIA + "spectrum_love_1_demo.mp4", preview.getStringExtra("Demourl"));
        PreviewActivity previewScreen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The preview's create button downloads the template and then opens the arrange screen
        // instead of the folder picker.
        previewScreen.findViewById(R.id.img_create_video).performClick();
        Intent arrange = waitForNextActivity();
        assertEquals(SpatumImageArrangeActivity.class.getName(), arrange.getComponent().getClassName());
        File overlay = new File(app.getCacheDir(), "Tmp/overlay.mp4");
        assertEquals(overlay.getPath(), SpactumEffectCreateVideoUI.inputPath);
        assertArrayEquals(fetch(MEDIA + "spectrum_love_1.mp4"), Files.readAllBytes(overlay.toPath()));

        SpatumImageArrangeActivity arrangeScreen = Robolectric.buildActivity(SpatumImageArrangeActivity.class, arrange).setup().get();
        // The first slot opens the folder picker, and the rest of the path matches the
        // direct-download one.
        arrangeScreen.findViewById(R.id.img_click_1).performClick();
        Intent render = pickAndCrop(nextActivity(GetFolderUI.class), photo("one", "testsrc"));
        assertEquals(SpactumEffectCreateVideoUI.class.getName(), render.getComponent().getClassName());
    }

    @Test
    public void previewDownloadFailureOpensNothing() {
        // The video URL names a file the server does not have, so the download fails.
        Intent preview = new Intent(app, PreviewActivity.class).putExtra("Demourl", MEDIA + "spectrum_love_1_demo.mp4")
                .putExtra("videoUrl", MEDIA + "missing.mp4");
        PreviewActivity previewScreen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.img_create_video).performClick();
        // The test waits for the progress dialog to close, because that is when the failed
        // download has finished.
        waitFor(() -> !previewScreen.progressDialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancelThenCreateAgainOpensOneArrangeScreen() {
        // Downloads are queued on a paused executor, so the cancel and the second tap both happen
        // before any download runs.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        MediaUtils.mediaType = "1";
        Intent preview = new Intent(app, PreviewActivity.class).putExtra("Demourl", MEDIA + "spectrum_love_1_demo.mp4")
                .putExtra("videoUrl", MEDIA + "spectrum_love_1.mp4");
        PreviewActivity previewScreen = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        previewScreen.findViewById(R.id.img_create_video).performClick();
        previewScreen.progressDialog.findViewById(R.id.rl_cancel).performClick();
        previewScreen.findViewById(R.id.img_create_video).performClick();
        // Runs every queued download at once; only one arrange screen is started, and the second
        // read is null.
        downloads.runAll();
        idle();
        nextActivity(SpatumImageArrangeActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void folderPickerWithPermissionDeniedOrNoImagesShowsAnEmptyGrid() {
        // Denied first, then granted with no photos made; either way the grid is empty.
        for (int result : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            GetFolderUI folders = Robolectric.buildActivity(GetFolderUI.class).setup().get();
            answerPermission(folders, result);
            // Advances the main looper a second so any delayed folder load has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AdapterView<?> grid = folders.findViewById(R.id.gv_folder);
            // A grid with no adapter counts as empty.
            assertEquals(0, grid.getAdapter() == null ? 0 : grid.getAdapter().getCount());
        }
    }

    @Test
    public void beatListRowReopensWhenTheDownloadFails() {
        // A hand-built row whose video URL names a file the server lacks, so its download fails.
        VideoResponse.VideoItem item = new VideoResponse.VideoItem();
        item.videoName = "Missing";
        item.videoView = item.videoLike = item.videoShare = "1";
        item.overlayGg = MEDIA + "overlay.png";
        item.videoUrl = MEDIA + "missing.mp4";
        VideoListAdapter adapter = new VideoListAdapter(app, List.of(item));
        // The FrameLayout is only the parent the row is inflated against.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.img_download).performClick();
        // The adapter lets a new download start again once the failed one ends.
        waitFor(() -> adapter.canStartDownload, 30);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.img_download).getVisibility());
        // After the failure the row shows its download button again and hides the progress.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.rl_per).getVisibility());
    }

    @Test
    public void drawerItemsAndTheAdsIcon() {
        SpectrumEffectMainActivity main = openMain(1);
        main.findViewById(R.id.imageview).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        // A 1x1 canvas is enough to run the draw pass that moves the drawer.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        waitFor(() -> { // the drawer slides in as it is drawn, which Robolectric's frames don't do
            main.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.START);
        });
        ListView items = main.findViewById(R.id.left_drawer);
        // Taps a drawer row by its list position.
        IntConsumer tap = position -> clickItem(items, position);

        tap.accept(1);
        nextActivity(MyStoryActivity.class);
        tap.accept(2);
        // Row 2 opens the privacy policy page.
        assertEquals("https://policy.example/privacy-policy.html", shadowOf(app).getNextStartedActivity().getDataString());
        tap.accept(3);
        Intent rate = shadowOf(app).getNextStartedActivity();
        // The rate and share rows both link to the store page built from the app's own package
        // name.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, store), Arrays.asList(rate.getAction(), rate.getDataString()));
        tap.accept(4);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the app name, " Try it Now : " and that store link.
        assertEquals(main.getString(R.string.app_name) + " Try it Now : " + store, share.getStringExtra(Intent.EXTRA_TEXT));
        tap.accept(0);
        // Row 0 closes the screen and starts no other screen.
        assertTrue(main.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Row 0 finished the first screen, so a new one is opened for the ads icon.
        SpectrumEffectMainActivity again = openMain(1);
        again.findViewById(R.id.img_ads).performClick();
        nextActivity(AdsActivity.class);
        // The ads icon opens AdsActivity and closes this screen.
        assertTrue(again.isFinishing());
    }

    @Test
    public void elevenPhotosAreRegisteredUnderTheNamesTheyWereWrittenTo() throws Exception {
        // Written photos go under this folder in external storage.
        MediaUtils.outputPath = "Work";
        String one = photo("one", "testsrc").getPath();
        BitmapLoader.photos.clear();
        // The same file is added eleven times; each copy must still be saved to its own file.
        for (int i = 0; i < 11; i++) BitmapLoader.photos.add(one);
        arrangeScreen().findViewById(R.id.clicka_lay).performClick();
        // All eleven are registered, and each registered path is a file on disk.
        assertEquals(11, MyApplication.instance.imageList.size());
        for (ImageModel image : MyApplication.instance.imageList) assertTrue(image.imagePath, new File(image.imagePath).isFile());
        nextActivity(SpactumEffectCreateVideoUI.class);
    }

    @Test
    public void aPhotoThatCannotBeWrittenIsNeitherRegisteredNorRendered() throws Exception {
        MediaUtils.outputPath = "Work";
        File images = new File(Environment.getExternalStorageDirectory(), "Work/Images");
        images.getParentFile().mkdirs();
        // With a file where the Images folder should be, no photo can be saved.
        Files.write(images.toPath(), new byte[0]); // a file where the folder goes, so no photo can be written
        BitmapLoader.photos.clear();
        BitmapLoader.photos.add(photo("one", "testsrc").getPath());
        arrangeScreen().findViewById(R.id.clicka_lay).performClick();
        // The photo that could not be written is not registered, and no render screen starts.
        assertEquals(0, MyApplication.instance.imageList.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void resumingTheArrangeScreenAgainAddsThePickedPhotoOnce() throws Exception {
        String picked = photo("one", "testsrc").getPath();
        BitmapLoader.photos.clear();
        // A photo picked into slot 1 before the screen opens.
        MediaUtils.slot1Path = picked;
        Robolectric.buildActivity(SpatumImageArrangeActivity.class, arrangeIntent()).setup().pause().resume(); // screen off and on
        // Resume runs twice, at setup and after pause, yet the picked photo appears once.
        assertEquals(Arrays.asList(picked), BitmapLoader.photos);
    }

    @Test
    public void aCategoryWithNoTemplatesHidesTheLoadingAnimation() {
        SpectrumEffectMainActivity main = openMain(1);
        View loading = main.findViewById(R.id.animationView);
        loading.setVisibility(View.VISIBLE); // as a category tap does
        // Category 9 has no templates on the server.
        main.loadEffects("9"); // the server lists nothing for it
        waitFor(() -> loading.getVisibility() == View.GONE, 10);
    }

    @Test
    public void aSearchThenAnotherCategoryOpensTheRowShown() {
        SpectrumEffectMainActivity main = openMain(1);
        RecyclerView categories = main.findViewById(R.id.rec_category);
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        ((EditText) main.findViewById(R.id.serachEdt)).setText("SPECTRUM 2");
        idle();
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> texts(templates).equals(Arrays.asList("Birthday Spectrum 1", "Birthday Spectrum 2")));
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping row 0 opens the first Birthday template, the row on screen, not a row from the
        // filtered list.
        assertEquals(MEDIA + "spectrum_birthday_1_demo.mp4", nextActivity(PreviewActivity.class).getStringExtra("Demourl"));
    }

    // ---- the user's path, step by step ----

    /** Taps the home tile at position and opens the screen it starts, once its first templates are listed. */
    private SpectrumEffectMainActivity openMain(int position) {
        tapHomeTile(position);
        SpectrumEffectMainActivity main = Robolectric.buildActivity(SpectrumEffectMainActivity.class,
                nextActivity(SpectrumEffectMainActivity.class)).setup().get();
        RecyclerView templates = main.findViewById(R.id.recy_sub_category);
        // Waits until templates are listed and every row has its text.
        waitFor(() -> !texts(templates).isEmpty() && !texts(templates).contains(null));
        return main;
    }

    /** Taps the first Spectrum template's download button and returns the intent started when the download is done. */
    private Intent downloadFirstTemplate() {
        RecyclerView templates = openMain(1).findViewById(R.id.recy_sub_category);
        templates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_download).performClick();
        // The download ends by starting the next screen, so the test waits for it instead of
        // reading it at once.
        return waitForNextActivity();
    }

    /** From the folder picker's intent: grants storage, opens the first folder, picks the newest photo, crops it. */
    private Intent pickAndCrop(Intent pickerIntent, File photo) {
        GetFolderUI folders = Robolectric.buildActivity(GetFolderUI.class, pickerIntent).setup().get();
        // The picker asks for storage on create, and consuming that request leaves the next
        // started activity for the photo screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        answerPermission(folders, PackageManager.PERMISSION_GRANTED);
        // The one photo made gives a single folder, so the test waits for exactly one.
        waitFor(() -> ((AdapterView<?>) folders.findViewById(R.id.gv_folder)).getCount() == 1);
        idle();
        clickItem(folders.findViewById(R.id.gv_folder), 0);
        ShowPhotosUI photos = Robolectric.buildActivity(ShowPhotosUI.class, nextActivity(ShowPhotosUI.class)).setup().get();
        idle();
        // Position 0 is the newest photo, which the crop intent must carry in its Path extra.
        clickItem(photos.findViewById(R.id.gv_folder), 0);
        Intent cropIntent = nextActivity(CropActivity.class);
        assertEquals(photo.getPath(), cropIntent.getStringExtra("Path"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.tv_crop).performClick();
        Intent render = waitForNextActivity();
        // After the crop, both picker screens have closed themselves.
        assertTrue(folders.isFinishing() && photos.isFinishing());
        return render;
    }

    // ---- plumbing ----

    private Intent arrangeIntent() {
        // The demo video extra the arrange screen is started with.
        return new Intent(app, SpatumImageArrangeActivity.class).putExtra("demo_video", MEDIA + "spectrum_love_1_demo.mp4");
    }

    /** The arrange screen as the preview opens it, with no photo picked since. */
    private SpatumImageArrangeActivity arrangeScreen() {
        // An empty slot 1 path means no photo has been picked, so the screen adds nothing on
        // resume.
        MediaUtils.slot1Path = "";
        return Robolectric.buildActivity(SpatumImageArrangeActivity.class, arrangeIntent()).setup().get();
    }

    private static BitmapFactory.Options size(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, which fills outWidth and outHeight without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
