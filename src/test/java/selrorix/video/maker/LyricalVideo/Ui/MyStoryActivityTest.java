/*
 * Tests the My Creations screen: listing the .mp4 files in the app's output folder, playing and
 * sharing a row, deleting after a confirm dialog, and an absent or empty folder. Each test writes
 * files of chosen size and modification time with file(). It then opens the screen the way the
 * home screen's button does and reads rows through the recycler's view holders.
 */
package selrorix.video.maker.LyricalVideo.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import selrorix.video.maker.LauncherActivity;
import selrorix.video.maker.R;

/** My Creations (issue 4), opened from the home screen's My Creations button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MyStoryActivityTest {

    /**
     * Output folder under external storage, named by the folder_name string; file() creates it on
     * demand.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(),
            RuntimeEnvironment.getApplication().getString(R.string.folder_name));

    @Test
    public void listsTheMp4FilesOver1KbNewestFirstWithTheirSizes() throws IOException {
        File c = file("c.mp4", 2048, 2_000_000_000L);
        File a = file("a.mp4", 3 * 1024 * 1024, 4_000_000_000L);
        File d = file("d.mp4", 5000, 1_000_000_000L);
        File b = file("b.mp4", 8000, 3_000_000_000L);
        // tiny.mp4 at exactly 1024 bytes and notes.txt are left out although they are newest, so
        // only .mp4 files over 1KB are listed. The rest sort newest first: a (4e9ms), b, c, d
        // (1e9ms).
        file("tiny.mp4", 1024, 5_000_000_000L);
        file("notes.txt", 4096, 5_000_000_000L);
        MyStoryActivity screen = openMyCreations();
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), c.getPath(), d.getPath()), screen.myCreationAdapter.getFilePaths());
        // 3x1024x1024 bytes shows as 3.00 MB, and 8000 bytes shows as 7.00 KB, a whole number of
        // kilobytes.
        assertEquals("3.00 MB", sizeText(screen, 0));
        assertEquals("7.00 KB", sizeText(screen, 1));
    }

    @Test
    public void tappingARowPlaysItAndShareSendsItThroughAChooser() throws IOException {
        File video = file("clip.mp4", 4096, 1_000_000_000L);
        MyStoryActivity screen = openMyCreations();
        row(screen, 0, R.id.iv_creationimage).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(video), play.getData());
        assertEquals("video/mp4", play.getType());

        row(screen, 0, R.id.imgShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a SEND intent in a chooser; its stream extra is the same file uri that
        // playback uses.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(video), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteConfirmedRemovesFileAndRowCancelledKeepsBoth() throws IOException {
        File first = file("a.mp4", 4096, 2_000_000_000L);
        File second = file("b.mp4", 4096, 1_000_000_000L);
        MyStoryActivity screen = openMyCreations();

        row(screen, 1, R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WindowManager.LayoutParams size = dialog.getWindow().getAttributes(); // the dialog's own window is sized
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, size.type);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, size.width);
        // Cancel only closes the dialog; the file and both rows stay.
        dialog.findViewById(R.id.rl_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(second.exists());
        assertEquals(2, screen.myCreationAdapter.getItemCount());

        // Row 0 is a.mp4, the newer file; confirming deletes it from disk, drops its row and shows
        // a toast.
        row(screen, 0, R.id.imgDelete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rl_ok).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(Arrays.asList(second.getPath()), screen.myCreationAdapter.getFilePaths());
        assertEquals(1, screen.myCreationRecycler.getAdapter().getItemCount());
        assertEquals("Video Deleted..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingOrEmptyFolderGivesAnEmptyList() {
        // Each test starts with empty external storage, so the folder is missing here at first; a
        // missing folder and an empty one both give zero rows.
        assertFalse(folder.exists());
        assertEquals(0, openMyCreations().myCreationRecycler.getAdapter().getItemCount());
        assertTrue(folder.mkdirs());
        assertEquals(0, openMyCreations().myCreationRecycler.getAdapter().getItemCount());
    }

    @Test
    public void videoButtonGoesBackHome() {
        MyStoryActivity screen = openMyCreations();
        screen.findViewById(R.id.video).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Taps My Creations on the home screen and starts the screen it asks for. */
    private static MyStoryActivity openMyCreations() {
        // A fresh home screen on each call gives a new My Creations that reads the folder again.
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        home.findViewById(R.id.ll_my_cret).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyStoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyStoryActivity.class, next).setup().get();
    }

    /** A file of the given size and age in the app's folder (the list reads only size and name). */
    private File file(String name, long size, long modified) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its exact size without writing any content.
            out.setLength(size);
        }
        // The call must succeed, because the newest-first order depends on these times.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static View row(MyStoryActivity screen, int position, int id) {
        return screen.myCreationRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String sizeText(MyStoryActivity screen, int position) {
        return ((TextView) row(screen, position, R.id.img_size)).getText().toString();
    }
}
