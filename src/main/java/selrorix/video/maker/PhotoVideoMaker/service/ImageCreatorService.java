/*
 * Runs frame generation off the main thread and hands the results back through a main-thread
 * Handler. onStartCommand takes a snapshot of the theme and photo paths, gives the run a new job
 * number and starts a thread on createImages. A later start raises the number, so an older run
 * stops at its next photo and drops its pending posts. Each photo is fitted onto a shared canvas
 * by slide, preceded by transition frames from drawTransition, and written by save with the frame
 * PNG on top. With 3 readable photos and Shine, the run writes 90 frames, img00 to img89.
 */
package selrorix.video.maker.PhotoVideoMaker.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.videomaker.app.slideshow.theme.Theme;
import com.videomaker.app.slideshow.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.export.VideoExportListener;
import model.ImageModel;
import selrorix.video.maker.PhotoVideoMaker.MyApplication;

/**
 * Makes the frame images of a slideshow: for each selected photo, FRAMES_PER_IMAGE numbered JPEGs
 * (Themes/img00.jpg, img01.jpg, ...) that open with the selected theme's transition from the
 * photo before and are laid under the frame PNG when one is picked. The paths go into the
 * application's video image list; progress (percent) and, at the end, onStatusChanged(frames
 * folder) go to the application's VideoExportListener, which then renders them.
 */
public class ImageCreatorService extends Service {

    /** Frames per photo; played at 30 / image duration frames a second, a photo lasts its duration. */
    public static final int FRAMES_PER_IMAGE = 30;
    /**
     * Transition frames open each photo after the first and count toward its FRAMES_PER_IMAGE, so
     * each photo still yields 30 frames.
     */
    public static final int TRANSITION_FRAMES = 10;

    /**
     * Number of the newest run, shared by all starts; volatile so the worker threads see a newer
     * start's increment.
     */
    private static volatile int currentJob = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final MyApplication application = MyApplication.getInstance();
        Theme theme = application.selectedTheme;
        // A null intent or a missing extra keeps the application's selectedTheme; a String such as
        // "Zoom" goes through Theme.of, which gives Shine for an unknown name.
        Serializable extra = intent == null ? null : intent.getSerializableExtra("selected_theme");
        if (extra instanceof Theme) {
            theme = (Theme) extra;
        } else if (extra != null) {
            theme = Theme.of(extra.toString());
        }
        // Copied on the main thread, so edits to the selection while the thread runs do not change
        // this run.
        final List<String> paths = new ArrayList<>();
        for (ImageModel image : application.getSelectedImages()) {
            paths.add(image.imagePath);
        }
        final int job = ++currentJob;
        final Theme selected = theme;
        new Thread() {
            @Override
            public void run() {
                createImages(application, selected, paths, job, startId);
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void createImages(final MyApplication application, Theme theme, List<String> paths, final int job, final int startId) {
        final File framesDir = FileUtils.getFile("Themes");
        // Emptying the Themes folder first leaves no numbered frames from the previous run beside
        // the new ones.
        FileUtils.clearFile(framesDir);
        framesDir.mkdirs();
        final List<String> frames = new ArrayList<>();
        int[] size = canvasSize(paths);
        // A missing or empty frame PNG has length 0, so no overlay is drawn.
        Bitmap overlay = FileUtils.frameFile.length() > 0 ? BitmapFactory.decodeFile(FileUtils.frameFile.getAbsolutePath()) : null;
        Bitmap previous = null;
        for (int i = 0; i < paths.size(); i++) {
            // Cancellation is checked once per photo, so a superseded run still finishes the photo
            // it is on.
            if (job != currentJob) {
                return;
            }
            Bitmap current = slide(paths.get(i), size[0], size[1]);
            // An unreadable photo adds no frames, posts no progress and does not become previous,
            // so the next photo's transition starts from the last readable one.
            if (current == null) {
                continue;
            }
            // The first readable photo, and every photo under None, gets 1 still plus 29 copies;
            // each other photo gets 10 transition frames, 1 still and 19 copies.
            int transitions = previous == null || theme == Theme.None ? 0 : TRANSITION_FRAMES;
            try {
                for (int k = 1; k <= transitions; k++) {
                    Bitmap frame = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
                    // Progress k/11 for k = 1..10 runs from about 0.09 to 0.91, so neither bitmap
                    // is drawn unchanged; the still frame supplies the full photo.
                    drawTransition(new Canvas(frame), theme, previous, current, k / (float) (transitions + 1));
                    frames.add(save(frame, overlay, framesDir, frames.size()).getAbsolutePath());
                    frame.recycle();
                }
                // save draws the overlay into the bitmap it is given, so a copy is saved and
                // current stays clean for its later role as previous.
                Bitmap stillFrame = current.copy(Bitmap.Config.ARGB_8888, true);
                File still = save(stillFrame, overlay, framesDir, frames.size());
                stillFrame.recycle();
                frames.add(still.getAbsolutePath());
                for (int k = transitions + 1; k < FRAMES_PER_IMAGE; k++) {
                    File copy = frameFile(framesDir, frames.size());
                    Files.copy(still.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    frames.add(copy.getAbsolutePath());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (previous != null) {
                previous.recycle();
            }
            previous = current;
            // With 3 photos, the posts carry about 33.3, 66.7 and 100.
            final float percent = 100f * (i + 1) / paths.size();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    VideoExportListener listener = application.getExportListener();
                    if (job == currentJob && listener != null) {
                        listener.onProgress(percent);
                    }
                }
            });
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (job != currentJob) {
                    return;
                }
                // The list is replaced on the main thread, where the screens read it, and only by
                // the newest run.
                application.videoImages.clear();
                application.videoImages.addAll(frames);
                VideoExportListener listener = application.getExportListener();
                if (listener != null) {
                    listener.onStatusChanged(framesDir.getAbsolutePath());
                }
                // stopSelf(startId) stops the service only if no later start has arrived since
                // this one.
                stopSelf(startId);
            }
        });
    }

    /** Portrait 720x1280 when the first photo is upright, else 720x480 (the frame PNG's size). */
    private static int[] canvasSize(List<String> paths) {
        // Only the first photo's size is read; a square photo, or one that cannot be read, keeps
        // the portrait canvas.
        if (!paths.isEmpty()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(0), bounds);
            if (bounds.outWidth > bounds.outHeight) {
                return new int[]{720, 480};
            }
        }
        return new int[]{720, 1280};
    }

    /** The photo fitted into width x height, centred on black. */
    private static Bitmap slide(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the halved photo still covers the canvas in both
        // directions: a 4000x3000 photo on 720x480 decodes at 4, giving 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap photo = BitmapFactory.decodeFile(path, options);
        if (photo == null) {
            return null;
        }
        Bitmap slide = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(slide);
        canvas.drawColor(Color.BLACK);
        // Fits the photo inside without cropping: that 1000x750 decode scales by min(0.72, 0.64) =
        // 0.64 to 640x480, leaving 40 px of black on the left and right.
        float scale = Math.min(width / (float) photo.getWidth(), height / (float) photo.getHeight());
        float w = photo.getWidth() * scale;
        float h = photo.getHeight() * scale;
        RectF target = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        canvas.drawBitmap(photo, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        photo.recycle();
        return slide;
    }

    /** One frame of the theme's change from previous to current, at progress 0..1. */
    private static void drawTransition(Canvas canvas, Theme theme, Bitmap previous, Bitmap current, float progress) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawColor(Color.BLACK);
        switch (theme) {
            case Slide:
                // At progress 0.5 on a 720-wide canvas, previous is drawn at x -360 and current at
                // x 360, pushing the old photo out to the left.
                canvas.drawBitmap(previous, -progress * width, 0, paint);
                canvas.drawBitmap(current, (1 - progress) * width, 0, paint);
                break;
            case Zoom:
                canvas.drawBitmap(previous, 0, 0, paint);
                // Current grows from the centre over the still-visible previous, at progress times
                // the canvas size.
                float w = width * progress;
                float h = height * progress;
                canvas.drawBitmap(current, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
                break;
            default:
                canvas.drawBitmap(previous, 0, 0, paint);
                // Shine and any other theme cross-fade: progress 5/11 gives alpha 115.
                paint.setAlpha((int) (255 * progress));
                canvas.drawBitmap(current, 0, 0, paint);
                break;
        }
    }

    private static File frameFile(File framesDir, int index) {
        // Two digits is only a minimum width, so index 100 and above give names such as
        // img100.jpg.
        return new File(framesDir, String.format(Locale.US, "img%02d.jpg", index));
    }

    /** Lays the frame PNG (if any) over the bitmap and writes it as the index-th JPEG. */
    private static File save(Bitmap frame, Bitmap overlay, File framesDir, int index) throws IOException {
        if (overlay != null) {
            new Canvas(frame).drawBitmap(overlay, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        File file = frameFile(framesDir, index);
        FileOutputStream stream = new FileOutputStream(file);
        frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        stream.close();
        return file;
    }
}
