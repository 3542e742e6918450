package selrorix.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.slideshow.ui.MediaUtils;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The test flows' shared plumbing: photos, ffmpeg, HTTP, started activities, lists and the main looper. */
public final class TestFlows {

    private TestFlows() { }

    /** Robolectric's media scanner never answers; this one reports each file as scanned, as the device does. */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
            }
        }
    }

    /** The device's image index (MediaStore.Images) as far as the picker reads it: path and folder name, newest first. */
    public static class Gallery extends ContentProvider {
        private final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, new String[] {values.getAsString("_data"), values.getAsString("bucket_display_name")});
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "bucket_display_name"});
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A 480x640 photo in the camera folder; see {@link #photo(String, String, String)}. */
    public static File photo(String name, String source) throws Exception {
        return photo(name, source, "480x640");
    }

    /** A photo of size (WxH) in the camera folder, drawn by ffmpeg's test source and added to MediaStore as a camera does. */
    public static File photo(String name, String source, String size) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source + "=size=" + size, "-frames:v", "1", file.getPath());
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("bucket_display_name", "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The app's folder in external storage, where My Creations' videos go. */
    public static File creations() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.folder_name));
    }

    public static String ffprobe(File video) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).trim();
    }

    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public static Intent nextActivity(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    public static Intent waitForNextActivity() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the home screen and taps its tile at position; mediaType is cleared first, since only the tap may set it. */
    public static void tapHomeTile(int position) {
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle();
        RecyclerView tiles = home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recy_sub_category);
        MediaUtils.mediaType = "";
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_app).performClick();
    }

    /** Answers the screen's last permission request with result, as the user's tap does. */
    public static void answerPermission(Activity screen, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    public static void clickItem(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** The names (R.id.txt_name) the list's rows show, in order; null for a row not laid out yet. */
    public static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            texts.add(row == null ? null : ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
        }
        return texts;
    }

    public static void idle() {
        idleFor(100);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the main looper run (HTTP answers, downloads, services and ffmpeg report there) until the condition holds, at most 90 s. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 90);
    }

    /** As {@link #waitFor(BooleanSupplier)}, for at most the given seconds. */
    public static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
