/*
 * Robolectric tests that open the status video preview from the first Video Status row and check
 * its playback, its back button and its download-and-save flow. openPreview sends the activity's
 * AsyncTask work to the paused executor saves, so each save waits in a queue until a test calls
 * saves.runAll() and then idle(). Before that call a test can cancel the dialog or start a second
 * save. After it, the test checks the dialog state, the saved file and whether MyStoryActivity was
 * started. One test calls MediaUtils.copyWithProgress directly with a stream that fails on every
 * write.
 */
package selrorix.video.maker.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selrorix.video.maker.TestFlows.creations;
import static selrorix.video.maker.TestFlows.fetch;
import static selrorix.video.maker.TestFlows.idle;
import static selrorix.video.maker.VideoStatus.Ui.VideoStatusMainActivityTest.openVideoStatus;
import static selrorix.video.maker.VideoStatus.Ui.VideoStatusMainActivityTest.row;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;
import app.slideshow.ui.MediaUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;
import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;
import selrorix.video.maker.R;
import selrorix.video.maker.TestServer;
import selrorix.video.maker.VideoStatus.Ui.VideoStatusMainActivity;

/** The status video preview (issue 5), opened by tapping the first row of the Video Status list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PreviewVideoStatusActivityTest {

    /**
     * Both the player's URI and the saved file's bytes are checked against this URL, so it must be
     * the demo that the first row hands to the preview.
     */
    private static final String DEMO = "http://127.0.0.1:18080/media/particle_love_1_demo.mp4";

    /** Holds the save task until the test runs it, so the test knows when it is done. */
    private final PausedExecutorService saves = new PausedExecutorService();

    @Test
    public void playsTheDemoAndBackLeaves() {
        PreviewVideoStatusActivity preview = openPreview();
        // The view found by video_view_medio holds the android.widget.VideoView as child 0, which
        // is the view ShadowVideoView can inspect.
        VideoView player = (VideoView) ((ViewGroup) preview.findViewById(R.id.video_view_medio)).getChildAt(0);
        assertEquals(DEMO, shadowOf(player).getVideoURIString());
        // Robolectric never prepares media by itself, so the test fires the prepared callback by
        // hand; the activity's listener has to start playback for the state to read START.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        preview.findViewById(R.id.img_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void downloadSavesTheDemoThenMyCreationsListsIt() throws Exception {
        PreviewVideoStatusActivity preview = openPreview();
        preview.findViewById(R.id.img_create_video).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // Until runAll the save only sits in the queue; idle() then lets the main-thread
        // follow-ups run, and only after both may the dialog be expected closed.
        saves.runAll();
        idle();
        assertFalse(progress.isShowing());
        File[] saved = creations().listFiles();
        // Exactly one file must be present, so no partial or duplicate copy may remain beside the
        // finished one.
        assertEquals(1, saved.length);
        assertArrayEquals(fetch(DEMO), Files.readAllBytes(saved[0].toPath()));
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(MyStoryActivity.class.getName(), next.getComponent().getClassName());
        MyStoryActivity creations = Robolectric.buildActivity(MyStoryActivity.class, next).setup().get();
        // The adapter of the started MyStoryActivity must list this one saved path and no other.
        assertEquals(List.of(saved[0].getPath()), creations.getMyCreationAdapter().getFilePaths());
    }

    @Test
    public void cancelInTheDialogStopsTheMoveOn() {
        PreviewVideoStatusActivity preview = openPreview();
        preview.findViewById(R.id.img_create_video).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The cancel is made while the save is still queued, so the check is that running the save
        // afterwards starts no activity.
        progress.findViewById(R.id.rl_cancel).performClick();
        assertFalse(progress.isShowing());

        saves.runAll();
        idle();
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void aCopyThatBreaksIsNotReportedAsDone() {
        java.io.OutputStream full = new java.io.OutputStream() { // a disk that fills up
            @Override public void write(int b) throws java.io.IOException { throw new java.io.IOException("No space left on device"); }
        };
        // A write that fails partway must surface as a RuntimeException, not return as if the copy
        // had finished.
        assertThrows(RuntimeException.class, () -> MediaUtils.copyWithProgress(0,
                new java.io.BufferedInputStream(new java.io.ByteArrayInputStream(new byte[4096])), 4096, full));
    }

    @Test
    public void cancelThenDownloadAgainOpensMyCreationsOnce() {
        PreviewVideoStatusActivity preview = openPreview();
        preview.findViewById(R.id.img_create_video).performClick();
        // Both the cancelled save and the second one wait in saves, and runAll runs them both; the
        // second getNextStartedActivity must be null, which shows MyStoryActivity was started once
        // and not twice.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cancel).performClick();
        preview.findViewById(R.id.img_create_video).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        saves.runAll();
        idle();
        assertFalse(second.isShowing());
        assertEquals(MyStoryActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void failedDownloadOpensNothing() throws Exception {
        TestServer.ensure();
        // As in openPreview, the executor is replaced before the activity is built, so its save
        // waits in saves.
        ShadowPausedAsyncTask.overrideExecutor(saves);
        // The preview is built directly from an intent with a URL the test server does not serve,
        // with no tap on the list.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoStatusActivity.class)
                .putExtra("Demourl", "http://127.0.0.1:18080/media/missing.mp4");
        PreviewVideoStatusActivity preview = Robolectric.buildActivity(PreviewVideoStatusActivity.class, missing).setup().get();
        preview.findViewById(R.id.img_create_video).performClick();
        saves.runAll();
        idle();
        // After the failed save, the activity's own dialog field must no longer be showing.
        assertFalse(preview.dialog.isShowing());
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    /** From the home screen to Video Status, then a tap on its first row starts the preview it asks for. */
    private PreviewVideoStatusActivity openPreview() {
        VideoStatusMainActivity list = openVideoStatus();
        row(list, 0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // This checks that the row tap asked for the preview; the preview is then built from that
        // same intent, so it gets the row's extras.
        assertEquals(PreviewVideoStatusActivity.class.getName(), next.getComponent().getClassName());
        ShadowPausedAsyncTask.overrideExecutor(saves);
        return Robolectric.buildActivity(PreviewVideoStatusActivity.class, next).setup().get();
    }
}
