/*
 * Drives the photo-to-video journey under Robolectric, one screen at a time: each helper triggers
 * a click, takes the intent or service request the app queued, and builds the next screen or
 * service from it. The helpers chain: openMakeVideo calls openEditor, which calls
 * openPhotos(openFolders(true)), so one call reaches any later step. They share three pieces of
 * state. The application singleton carries the selection and the rendered frames between screens.
 * foldersScreen is set by openFolders and later paused, stopped or restarted. photos lists the
 * test's files newest first. The finished video is checked with the ffmpeg tools run on the host.
 */
package selrorix.video.maker.PhotoVideoMaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrorix.video.maker.TestFlows.answerPermission;
import static selrorix.video.maker.TestFlows.clickItem;
import static selrorix.video.maker.TestFlows.creations;
import static selrorix.video.maker.TestFlows.ffprobe;
import static selrorix.video.maker.TestFlows.idle;
import static selrorix.video.maker.TestFlows.idleFor;
import static selrorix.video.maker.TestFlows.nextActivity;
import static selrorix.video.maker.TestFlows.run;
import static selrorix.video.maker.TestFlows.waitFor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.slideshow.ui.FolderCategoryFragment;
import app.encode.InterstitialAds;
import app.slideshow.ui.BitmapLoader;
import com.videomaker.app.slideshow.util.FileUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import model.ImageModel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;
import selrorix.video.maker.PhotoVideoMaker.MyApplication;
import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity;
import selrorix.video.maker.PhotoVideoMaker.service.ImageCreatorService;
import selrorix.video.maker.R;
import selrorix.video.maker.TestFlows;
import selrorix.video.maker.videores.VideoService;

/** Photo to video (issue 8): home page 2 tile 0 -> folders -> photos -> arrange -> theme and frame -> render -> My Creations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoToVideoTest {

    /**
     * The screens pass their selection and their rendered frames through this singleton, so the
     * assertions read getSelectedImages and videoImages from it directly.
     */
    private MyApplication app;
    /**
     * Set by openFolders; openPhotos pauses and stops it, and the selection test restarts it, so
     * openFolders has to run before either of those.
     */
    private ActivityController<Get_Folder_Photo_to_Video_Activity> foldersScreen;
    /**
     * Index 0 is the newest photo, which is also grid position 0, so photos.get(i) is the file
     * shown at grid position i.
     */
    private final List<File> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = MyApplication.getInstance();
        BitmapLoader.photos.clear(); // the selection is process-wide; each test is a fresh process
        ShadowChoreographer.setPaused(true); // the home screen's blink animation repeats forever
        // Registers the test gallery under the MediaStore authority, so the folder and photo
        // queries see the files photo() makes.
        Robolectric.setupContentProvider(TestFlows.Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void foldersAreEmptyWhenStorageIsDeniedOrHoldsNoPhotos() {
        // Each openFolders call builds a new home screen and a new folders screen; the first
        // denies storage, and the second grants it before any photo exists.
        assertEquals(0, ((AdapterView<?>) openFolders(false).findViewById(R.id.gv_folder)).getCount());
        assertEquals(0, ((AdapterView<?>) openFolders(true).findViewById(R.id.gv_folder)).getCount());
    }

    @Test
    public void photosSelectToggleAndDoneNeedsTwo() throws Exception {
        // Made in the order a then b, so the grid shows b at position 0 and a at position 1.
        photo("a", "testsrc");
        photo("b", "smptebars");
        Get_Folder_Photo_to_Video_Activity folders = openFolders(true);
        assertEquals(1, ((AdapterView<?>) folders.findViewById(R.id.gv_folder)).getCount());
        ShowPhotosPhotoActivity grid = openPhotos(folders);
        tapPhoto(grid, 0);
        tapPhoto(grid, 1);
        assertEquals("(Images2)", text(grid, R.id.listtotal));
        // A second tap on a picked photo unpicks it, which leaves only position 0 (photos.get(0))
        // and one thumbnail in the strip.
        tapPhoto(grid, 1);
        assertEquals(Arrays.asList(photos.get(0).getPath()), BitmapLoader.photos);
        assertEquals(1, ((ViewGroup) grid.findViewById(R.id.addlay)).getChildCount());

        grid.findViewById(R.id.clicka_lay).performClick();
        assertEquals("Must be select 2 photos", ShadowToast.getTextOfLatestToast());
        // With one photo picked, Done shows the toast and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Picking position 1 again makes it the latest pick, and the editor receives the selection
        // latest pick first: photos.get(1), then photos.get(0).
        tapPhoto(grid, 1);
        grid.findViewById(R.id.clicka_lay).performClick();
        nextActivity(ImageEditActivity.class);
        List<String> newestPickFirst = Arrays.asList(photos.get(1).getPath(), photos.get(0).getPath());
        assertEquals(newestPickFirst, selected());

        // back on the folders screen: the same selection, and its Done opens the editor with it too
        foldersScreen.restart().start().resume();
        // The counter and the thumbnail strip are rebuilt from the process-wide
        // BitmapLoader.photos, so the folders screen shows the two photos picked on the photos
        // screen.
        assertEquals("(Images2)", text(folders, R.id.listtotal));
        assertEquals(2, ((ViewGroup) folders.findViewById(R.id.addlay)).getChildCount());
        folders.findViewById(R.id.clicka_lay).performClick();
        nextActivity(ImageEditActivity.class);
        assertEquals(newestPickFirst, selected());
    }

    @Test
    public void arrangeRemovesDownToTwoAndDragReorders() throws Exception {
        ImageEditActivity editor = openEditor("a", "b", "c");
        RecyclerView list = editor.findViewById(R.id.rvVideoAlbum);
        // Captured before removing anything, so the later assertions can index the original order.
        List<String> order = selected();
        removeButton(list, 0).performClick();
        idle();
        assertEquals(order.subList(1, 3), selected());
        // Once two photos remain, both remove buttons are hidden, so the editor never goes below
        // two photos.
        assertEquals(View.GONE, removeButton(list, 0).getVisibility());
        assertEquals(View.GONE, removeButton(list, 1).getVisibility());

        drag(list, 0, 1);
        // Dragging row 0 onto row 1 swaps them, so [order1, order2] becomes [order2, order1].
        assertEquals(Arrays.asList(order.get(2), order.get(1)), selected());
        list.setAdapter(list.getAdapter()); // the same adapter again is taken, its observer not registered twice

        editor.findViewById(R.id.menu_done).performClick();
        nextActivity(MakeVdieoActivity.class);
    }

    @Test
    public void themePickMakesTheFramesAndFramePickWritesTheFramePng() throws Exception {
        MakeVdieoActivity make = openMakeVideo("a", "b");
        // Opening the make screen has already requested frames for the default theme, and that
        // request is consumed here so the next request read is the theme tap's.
        assertEquals("Shine", shadowOf(app).getNextStartedService().getStringExtra("selected_theme")); // frames of the default theme
        RecyclerView themes = make.findViewById(R.id.rvThemes);
        themes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickableView).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("Slide", service.getStringExtra("selected_theme"));
        // Runs that request's service so the frames are written to disk before they are counted.
        runImageService(service);
        File[] frames = new File(InterstitialAds.workingDir, "Themes").listFiles();
        // FRAMES_PER_IMAGE frames per photo, so two photos give twice that many files, and the app
        // keeps one entry per file.
        assertEquals(2 * ImageCreatorService.FRAMES_PER_IMAGE, frames.length);
        assertEquals(frames.length, app.videoImages.size());

        RecyclerView frameList = make.findViewById(R.id.rvFrames);
        frameList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickableView).performClick();
        // Row 1 of the frame list maps to drawable f_1.
        assertEquals(R.drawable.f_1, make.getSelectedFrameId());
        BitmapFactory.Options png = new BitmapFactory.Options();
        // Reads only the header, enough to check the format and the size without decoding the
        // pixels.
        png.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtils.frameFile.getPath(), png);
        assertEquals("image/png 720x480", png.outMimeType + " " + png.outWidth + "x" + png.outHeight);
    }

    @Test
    public void makeVideoRendersAnMp4ThatProgressHandsToMyCreations() throws Exception {
        // Without this overlay the render has no music and fails, as the next test shows.
        template();
        MakeVdieoActivity make = openMakeVideo("a", "b", "c");
        make.findViewById(R.id.btn_make_video).performClick(); // before the frames are made: it waits for them
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The wait recorded by the toast is released by making the frames; after that, the render
        // service and the progress screen are started.
        runImageService(shadowOf(app).getNextStartedService());
        List<String> shown = new ArrayList<>(); // every text the progress screen is given, in order
        startRender(shown);

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Each recorded text is parsed after dropping " %", so any text in another form would
        // throw and fail the test; the list itself is the failure message.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> Integer.parseInt(t.replace(" %", "")) > 25)); // the render's phase
        Intent story = nextActivity(MyStoryActivity.class);
        File[] videos = creations().listFiles();
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().endsWith(".mp4"));
        // The progress step passes the saved file's path to My Creations in the VideoPath extra.
        assertEquals(videos[0].getPath(), story.getStringExtra("VideoPath"));
        assertEquals("video\naudio", ffprobe(videos[0]));
        // 12 s over three photos is 4 s per photo, with a tolerance of 0.1 s.
        assertEquals(12.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                videos[0].getPath()).trim()), 0.1); // three photos last 12 s
        // -count_frames decodes the video stream and counts its frames instead of trusting the
        // container's header.
        assertEquals("90", run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v", "-show_entries",
                "stream=nb_read_frames", "-of", "csv=p=0", videos[0].getPath()).trim()); // all 3 x 30 frames within the 12 s
        MyStoryActivity myCreations = Robolectric.buildActivity(MyStoryActivity.class, story).setup().get();
        // My Creations, built from that same intent, lists exactly the one file that was written.
        assertEquals(Arrays.asList(videos[0].getPath()), myCreations.myCreationAdapter.getFilePaths());
    }

    /** The render takes its music from the last downloaded template video; with none, ffmpeg fails, the user is told and nothing is listed. */
    @Test
    public void renderWithoutATemplateVideoListsNothing() throws Exception {
        MakeVdieoActivity make = openMakeVideo("a", "b");
        runImageService(shadowOf(app).getNextStartedService());
        make.findViewById(R.id.btn_make_video).performClick();
        // Only the outcome matters here, so the recorded progress texts are thrown away.
        startRender(new ArrayList<>());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("Video creation failed", ShadowToast.getTextOfLatestToast());
        Intent story = nextActivity(MyStoryActivity.class);
        // No file is left in the creations folder after the failed render.
        assertEquals(0, creations().listFiles().length);
        assertEquals(0, Robolectric.buildActivity(MyStoryActivity.class, story).setup().get().myCreationAdapter.getItemCount());
    }

    // ---- the user's path ----

    private Get_Folder_Photo_to_Video_Activity openFolders(boolean grant) {
        // setup() runs create, start and resume, so the home pager and its fragments exist before
        // the page is switched.
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities(); // the home screen's own storage request
        // Page index 1 is the second pager page, which holds the folder category tiles.
        home.photosPager.setCurrentItem(1);
        idle();
        View page = null;
        // Searches the fragments for FolderCategoryFragment's view; if there is none, page stays
        // null and findViewById throws.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FolderCategoryFragment) page = fragment.getView();
        }
        RecyclerView tiles = page.findViewById(R.id.recy_sub_category);
        tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_app).performClick();
        // Builds the folders screen from the intent the tile started and keeps its controller so
        // later steps can drive its lifecycle.
        foldersScreen = Robolectric.buildActivity(Get_Folder_Photo_to_Video_Activity.class, nextActivity(Get_Folder_Photo_to_Video_Activity.class)).setup();
        Get_Folder_Photo_to_Video_Activity folders = foldersScreen.get();
        // The folders screen asks for storage when it is created; consuming that request here
        // leaves the next started activity free for the following step.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // The shadow grant is given before the callback is answered, so any permission check after
        // the answer matches it.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(folders, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        idleFor(300); // the folders load 200 ms after the answer
        // Runs whatever the 300 ms advance posted, so the grid adapter is filled before the counts
        // are read.
        idle();
        return folders;
    }

    private ShowPhotosPhotoActivity openPhotos(Get_Folder_Photo_to_Video_Activity folders) {
        clickItem(folders.findViewById(R.id.gv_folder), 0);
        // Pauses and stops the folders screen as it would be when the photos screen covers it; the
        // selection test later restarts it.
        foldersScreen.pause().stop();
        ShowPhotosPhotoActivity photosScreen = Robolectric.buildActivity(ShowPhotosPhotoActivity.class, nextActivity(ShowPhotosPhotoActivity.class)).setup().get();
        // Lets posted loads finish so the grid has its items before any tap.
        idle();
        return photosScreen;
    }

    private static void tapPhoto(ShowPhotosPhotoActivity screen, int position) {
        // The photos screen reuses the gv_folder id for its photo grid.
        clickItem(screen.findViewById(R.id.gv_folder), position);
        // Runs the posted work after the tap, so the counter and the thumbnail strip are up to
        // date before they are asserted.
        idle();
    }

    /** Makes the photos (newest first in MediaStore), selects them all and taps Done. */
    private ImageEditActivity openEditor(String... names) throws Exception {
        // Sources are matched to names by index, so openEditor supports at most three names; a
        // fourth would go past the array.
        String[] sources = {"testsrc", "smptebars", "rgbtestsrc"};
        for (int i = 0; i < names.length; i++) photo(names[i], sources[i]);
        ShowPhotosPhotoActivity grid = openPhotos(openFolders(true));
        // Taps positions 0 to n-1, which picks the newest photo first.
        for (int i = 0; i < names.length; i++) tapPhoto(grid, i);
        grid.findViewById(R.id.clicka_lay).performClick();
        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, nextActivity(ImageEditActivity.class)).setup().get();
        idle();
        return editor;
    }

    private MakeVdieoActivity openMakeVideo(String... names) throws Exception {
        ImageEditActivity editor = openEditor(names);
        editor.findViewById(R.id.menu_done).performClick();
        MakeVdieoActivity make = Robolectric.buildActivity(MakeVdieoActivity.class, nextActivity(MakeVdieoActivity.class)).setup().get();
        idle();
        return make;
    }

    /**
     * Takes the render service and ProgressActivity that Make video starts, shows the screen and runs the service;
     * shown gets each text the screen's progress is set to.
     */
    private void startRender(List<String> shown) {
        // The render service request is read before the progress activity; both come from the one
        // Make video click.
        Intent render = shadowOf(app).getNextStartedService();
        assertEquals(VideoService.class.getName(), render.getComponent().getClassName());
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, nextActivity(ProgressActivity.class)).setup().get();
        // Added after setup, so only texts set once the render runs are recorded; onTextChanged
        // receives the whole new text each time.
        progress.progressText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                shown.add(text.toString());
            }
            @Override public void afterTextChanged(Editable text) { }
        });
        // Calls onHandleIntent directly, so the render runs on the test thread rather than through
        // a start command.
        Robolectric.buildService(VideoService.class, render).create().get().onHandleIntent(render);
    }

    /** Runs the image service as the system would and waits until it hands the frames over. */
    private void runImageService(Intent service) {
        assertEquals(ImageCreatorService.class.getName(), service.getComponent().getClassName());
        // Delivers a start with flags 0 and start id 1, as a first startService would.
        Robolectric.buildService(ImageCreatorService.class, service).create().startCommand(0, 1);
        // The frames appear in videoImages only when the service hands them over, so the helper
        // waits for that.
        waitFor(() -> !app.videoImages.isEmpty());
    }

    /** Long-presses row from and drags it onto row to (the next one in the row), as a finger does. */
    private static void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        // Starts at the centre of the source row.
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // a little past the target's centre: the row swaps once the dragged one passes the target's far edge
        float tx = b.getLeft() + b.getWidth() * 3 / 4f, ty = b.getTop() + b.getHeight() / 2f;
        // All events of one gesture share this down time, so the list treats them as a single
        // touch.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for 1 s passes the long-press delay, so the later moves drag the row
        // instead of scrolling the list.
        idleFor(1000);
        // Ten evenly spaced moves; step 5, for example, is halfway between the source centre and
        // the target point.
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * step / 10, y + (ty - y) * step / 10, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        // Gives the drop and the row swap time to settle before the adapter order is read.
        idleFor(1000);
    }

    // ---- plumbing ----

    /** A 120x160 photo in the camera folder, added to MediaStore and to photos (newest first). */
    private void photo(String name, String source) throws Exception {
        // Inserting at 0 keeps photos newest first, in the same order as the grid.
        photos.add(0, TestFlows.photo(name, source, "120x160"));
    }

    /** The template video (with its music) that a template download leaves in the cache; the render lays it over. */
    private void template() throws Exception {
        File file = new File(app.getCacheDir(), "Tmp/overlay.mp4");
        file.getParentFile().mkdirs();
        // A black 72x128 clip with a sine tone, 13 s long, one second longer than the 12 s
        // three-photo video; -shortest stops it at the shorter of the two inputs.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=black:size=72x128:duration=13", "-f", "lavfi", "-i",
                "sine=duration=13", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-shortest", file.getPath());
    }

    private List<String> selected() {
        List<String> paths = new ArrayList<>();
        // Returns the image paths in getSelectedImages order, which the assertions compare against
        // photos.
        for (ImageModel image : app.getSelectedImages()) paths.add(image.imagePath);
        return paths;
    }

    private static View removeButton(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivRemove);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
