/*
 * Drives the Video Status screen end to end under Robolectric. Most tests start through
 * openVideoStatus, which starts the local server, pauses the choreographer, grants storage
 * permission, taps the home tile and waits until the video rows are laid out. The tests then read
 * the category strip and the video rows through rowNames, row and text, tap rows, the search
 * field, download icons and drawer items, and check the started intents, the toasts and the files
 * saved under creations(). The last two adapter tests build VideoStatusAdapter and MovieAdapter
 * without the screen to check that a failed download reopens their canStartDownload gate.
 */
package selrorix.video.maker.VideoStatus.Ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrorix.video.maker.TestFlows.clickItem;
import static selrorix.video.maker.TestFlows.creations;
import static selrorix.video.maker.TestFlows.fetch;
import static selrorix.video.maker.TestFlows.idle;
import static selrorix.video.maker.TestFlows.nextActivity;
import static selrorix.video.maker.TestFlows.tapHomeTile;
import static selrorix.video.maker.TestFlows.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.download.CompleteHandler;
import app.download.VideoStatusAdapter;
import app.model.VideoResponse;
import app.movies.adapter.MovieAdapter;
import com.downloader.PRDownloader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;
import selrorix.video.maker.R;
import selrorix.video.maker.TestServer;
import selrorix.video.maker.moreApps.AdsActivity;
import selrorix.video.maker.ui.PreviewVideoStatusActivity;

/** Video Status (issue 5), opened from the home tile and run against the local stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoStatusMainActivityTest {

    @Test
    public void listsTheYesCategoriesAndTheFirstOnesParticleVideos() {
        VideoStatusMainActivity screen = openVideoStatus();
        RecyclerView strip = screen.findViewById(R.id.rec_category);
        // Two categories arrive in the strip, Love then Birthday, and the video rows show the
        // first one's videos.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("Love", text(strip, 0, R.id.txt_name));
        assertEquals("Birthday", text(strip, 1, R.id.txt_name));
        assertEquals(List.of("Love Particle 1", "Love Particle 2"), rowNames(screen));
        // The heart count is read from the first row as the server's data gives it.
        assertEquals("11", text(rows(screen), 0, R.id.txt_heart));
    }

    @Test
    public void tappingACategoryListsItsVideosAndARowOpensThePreview() {
        VideoStatusMainActivity screen = openVideoStatus();
        // Tapping the second category fetches its videos again, so the next line polls the row
        // names for up to 60 s instead of asserting at once.
        screen.<RecyclerView>findViewById(R.id.rec_category).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rowNames(screen).equals(List.of("Birthday Particle 1", "Birthday Particle 2")), 60);

        row(screen, 1).performClick();
        // Position 1 of the Birthday list is its second video, so the preview intent carries that
        // video's demo URL, its full URL and the shared overlay and watermark URLs.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PreviewVideoStatusActivity.class.getName(), preview.getComponent().getClassName());
        String media = "http://127.0.0.1:18080/media/";
        assertEquals(media + "particle_birthday_2_demo.mp4", preview.getStringExtra("Demourl"));
        assertEquals(media + "particle_birthday_2.mp4", preview.getStringExtra("videoUrl"));
        assertEquals(media + "overlay.png", preview.getStringExtra("overlay_file"));
        assertEquals(media + "watermark.png", preview.getStringExtra("watermarkfile"));
    }

    @Test
    public void searchIgnoresLetterCaseAnEmptyQueryRestoresTheListAndACategoryTapClicksItsOwnRows() {
        VideoStatusMainActivity screen = openVideoStatus();
        EditText search = screen.findViewById(R.id.serachEdt);
        // An upper-case query still matches "Love Particle 2", and idle lets the filtering posted
        // by the text change run before the rows are read.
        search.setText("PARTICLE 2");
        idle();
        assertEquals(List.of("Love Particle 2"), rowNames(screen));
        search.setText("");
        idle();
        // Clearing the query brings back both rows of the current category.
        assertEquals(List.of("Love Particle 1", "Love Particle 2"), rowNames(screen));

        search.setText("particle 2"); // then another category: its rows open their own videos, not the search's
        idle();
        screen.<RecyclerView>findViewById(R.id.rec_category).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> rowNames(screen).equals(List.of("Birthday Particle 1", "Birthday Particle 2")), 60);
        // Row 0 must open particle_birthday_1 even though a search was typed before the tap, so
        // the click reads the newly bound list, not the filtered one.
        row(screen, 0).performClick();
        assertEquals("http://127.0.0.1:18080/media/particle_birthday_1.mp4",
                shadowOf(screen).getNextStartedActivity().getStringExtra("videoUrl"));
    }

    @Test
    public void rowDownloadSavesTheVideoAndASecondTapMustWait() throws Exception {
        VideoStatusMainActivity screen = openVideoStatus();
        row(screen, 0).findViewById(R.id.img_download).performClick();
        // The first tap swaps the row to its progress layout.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.rl_per).getVisibility());
        row(screen, 1).findViewById(R.id.img_download).performClick();
        // While one download runs, a tap on another row is refused with this toast, because the
        // adapter lets only one download run at a time.
        assertEquals("Please wait another video download..", ShadowToast.getTextOfLatestToast());

        waitFor(() -> "Downloading Completed...".equals(ShadowToast.getTextOfLatestToast()), 60);
        File[] saved = creations().listFiles();
        // Exactly one file lands in the folder, and it is byte-equal to the first row's demo
        // video, so the row downloads the demo URL, not the full one.
        assertEquals(1, saved.length);
        assertArrayEquals(fetch("http://127.0.0.1:18080/media/particle_love_1_demo.mp4"),
                java.nio.file.Files.readAllBytes(saved[0].toPath()));
        // After completion the row goes back to its idle look: the icon is shown and the progress
        // layout is hidden.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.img_download).getVisibility());
        assertEquals(View.GONE, row(screen, 0).findViewById(R.id.rl_per).getVisibility());
    }

    @Test
    public void aFailedDownloadReopensTheGate() throws Exception {
        VideoStatusMainActivity screen = openVideoStatus();
        File blocker = creations();
        assertTrue(blocker.createNewFile()); // a plain file where the folder should be: the save fails
        row(screen, 0).findViewById(R.id.img_download).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith never meets a null while
        // no toast has shown yet.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Downloading failed"), 60);
        // The failure restores the download icon on the row.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.img_download).getVisibility());

        assertTrue(blocker.delete());
        // With the blocker removed, a download from another row must start and finish, which only
        // happens if the failure reopened the one-at-a-time gate.
        row(screen, 1).findViewById(R.id.img_download).performClick();
        waitFor(() -> "Downloading Completed...".equals(ShadowToast.getTextOfLatestToast()), 60);
        assertEquals(1, creations().listFiles().length);
    }

    @Test
    public void aRowReboundDuringADownloadShowsItsOwnVideo() {
        VideoStatusMainActivity screen = openVideoStatus();
        VideoStatusAdapter adapter = (VideoStatusAdapter) rows(screen).getAdapter();
        // Holders are created and bound by hand so the test picks which video each view shows,
        // without depending on layout.
        RecyclerView.ViewHolder first = adapter.createViewHolder(rows(screen), 0);
        adapter.bindViewHolder(first, 0);
        first.itemView.findViewById(R.id.img_download).performClick();
        adapter.bindViewHolder(first, 1); // the row is reused for the second video, as scrolling does
        // The reused view now shows video 1, which is not downloading, so its progress layout is
        // hidden.
        assertEquals(View.GONE, first.itemView.findViewById(R.id.rl_per).getVisibility());
        RecyclerView.ViewHolder again = adapter.createViewHolder(rows(screen), 0);
        adapter.bindViewHolder(again, 0); // the first video comes back in another row
        // Video 0 shown in a fresh view brings back its progress layout, so the progress state
        // follows the video, not the view that was tapped.
        assertEquals(View.VISIBLE, again.itemView.findViewById(R.id.rl_per).getVisibility());
        waitFor(() -> "Downloading Completed...".equals(ShadowToast.getTextOfLatestToast()), 60);
        // Completion updates the view that now shows video 0, not the one first tapped.
        assertEquals(View.VISIBLE, again.itemView.findViewById(R.id.img_download).getVisibility());
        assertEquals(View.GONE, again.itemView.findViewById(R.id.rl_per).getVisibility());
    }

    @Test
    public void completeHandlerReopensTheGateAndTheRowWhenTheDownloadFails() throws Exception {
        TestServer.ensure();
        // The adapter gets an empty list and its row is inflated into a bare FrameLayout, so no
        // RecyclerView or screen is involved.
        VideoStatusAdapter adapter = new VideoStatusAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        View row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0).itemView;
        adapter.canStartDownload = false; // as a tap on the row leaves it
        adapter.downloadButton = row.findViewById(R.id.img_download);
        adapter.progressLayout = row.findViewById(R.id.rl_per);
        // The row is put into its downloading look by hand, as the tap would leave it.
        adapter.downloadButton.setVisibility(View.GONE);
        adapter.progressLayout.setVisibility(View.VISIBLE);
        // The download targets missing.mp4 and the test expects it to fail, which sends the error
        // to CompleteHandler.
        PRDownloader.download("http://127.0.0.1:18080/media/missing.mp4", creations().getPath(), "missing.mp4").build()
                .start(new CompleteHandler(adapter));
        // The gate reopening is the sign that the handler has run, so the view checks follow it.
        waitFor(() -> adapter.canStartDownload, 30);
        assertEquals(View.VISIBLE, adapter.downloadButton.getVisibility());
        assertEquals(View.GONE, adapter.progressLayout.getVisibility());
    }

    @Test
    public void movieRowReopensWhenTheDownloadFails() throws Exception {
        TestServer.ensure();
        // A single item whose every URL points at missing.mp4; the count fields get "1" so the row
        // has text to bind.
        VideoResponse.VideoItem item = new VideoResponse.VideoItem();
        item.videoName = "Missing";
        item.videoView = item.videoLike = item.videoShare = "1";
        item.watermark = item.videoUrl = item.demoVideoUrl = "http://127.0.0.1:18080/media/missing.mp4";
        MovieAdapter adapter = new MovieAdapter(RuntimeEnvironment.getApplication(), List.of(item));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // The tap starts a real download through the adapter, and the test then waits for its gate
        // as the failure reopens it.
        holder.itemView.findViewById(R.id.img_download).performClick();
        waitFor(() -> adapter.canStartDownload, 30);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.img_download).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.rl_per).getVisibility());
    }

    @Test
    public void drawerItemsAndTheAdsIcon() {
        VideoStatusMainActivity screen = openVideoStatus();
        // The imageview tap asks the drawer to open.
        screen.findViewById(R.id.imageview).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.drawerlayout);
        // A 1x1 bitmap is only a target: drawing the decor view into it drives the drawer's slide
        // step by step.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        waitFor(() -> { // the drawer slides in as it is drawn, which Robolectric's frames don't do
            screen.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(android.view.Gravity.START);
        }, 60);

        // Drawer positions: 1 opens My Story, 2 the privacy page, 3 a view intent for the app's
        // own store page, 4 a share text, and 0 finishes the screen.
        drawerItem(screen, 1);
        assertEquals(MyStoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        drawerItem(screen, 2);
        assertEquals("https://policy.example/privacy-policy.html", shadowOf(screen).getNextStartedActivity().getDataString());
        drawerItem(screen, 3);
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.getPackageName(), rate.getDataString());
        drawerItem(screen, 4);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(screen.getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id="
                + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        // Position 0 comes last because it finishes the screen.
        drawerItem(screen, 0);
        assertTrue(screen.isFinishing());

        // The finished screen is not reused; a fresh one checks the ads icon, which starts
        // AdsActivity and also finishes.
        VideoStatusMainActivity again = openVideoStatus();
        again.findViewById(R.id.img_ads).performClick();
        assertEquals(AdsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** Taps the home screen's "Video Status" tile, starts the screen it asks for and waits for its list. */
    public static VideoStatusMainActivity openVideoStatus() {
        try {
            // ensure may throw IOException, which is wrapped so callers need no throws clause.
            TestServer.ensure();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        ShadowChoreographer.setPaused(true); // the blinking ads icon animates for ever: frames run only as the clock moves
        // Storage permission is granted up front, since the downloads write into creations() in
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapHomeTile(5);
        // nextActivity asserts that the tile's intent targets this screen, and the activity is
        // built from that intent so it sees the extras the tile set.
        VideoStatusMainActivity screen = Robolectric.buildActivity(VideoStatusMainActivity.class, nextActivity(VideoStatusMainActivity.class)).setup().get();
        // Waits until an adapter is set and at least one row is laid out.
        waitFor(() -> rows(screen).getAdapter() != null && !rowNames(screen).isEmpty(), 60);
        return screen;
    }

    /** The names the video rows show, in order. */
    public static List<String> rowNames(VideoStatusMainActivity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = rows(screen);
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            // If any row is not laid out yet the result is empty, not partial: with 2 items and
            // only the first bound it returns [] rather than ["Love Particle 1"], so the equality
            // waits keep polling and openVideoStatus's isEmpty check waits for every row.
            if (rows.findViewHolderForAdapterPosition(i) == null) return new ArrayList<>();
            names.add(text(rows, i, R.id.txt_name));
        }
        return names;
    }

    public static RecyclerView rows(VideoStatusMainActivity screen) {
        return screen.findViewById(R.id.recy_sub_category);
    }

    public static View row(VideoStatusMainActivity screen, int position) {
        return rows(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        // The position must already be laid out; findViewHolderForAdapterPosition gives null
        // otherwise.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static void drawerItem(VideoStatusMainActivity screen, int position) {
        // clickItem passes the ListView child at the same index, so this holds only while the
        // drawer's first item is its first child.
        clickItem(screen.<ListView>findViewById(R.id.left_drawer), position);
    }
}
