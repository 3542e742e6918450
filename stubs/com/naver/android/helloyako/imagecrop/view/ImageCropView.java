// Stand-in for the naver ImageCropView (not served by the registry): an ImageView that shows the
// photo at a path (fitted, EXIF rotation applied), frames the largest centred area of the set aspect
// ratio, and returns that area of the bitmap from getCroppedImage(). No pinch/zoom gestures.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageCropView extends ImageView {
    /** Longest side a photo is decoded to, to stay within memory. */
    private static final int MAX_SIDE = 2048;

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int aspectX;
    private int aspectY;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The crop area's width : height; 0 for either means the whole image. */
    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        this.aspectX = aspectRatioWidth;
        this.aspectY = aspectRatioHeight;
        invalidate();
    }

    /** Decodes and shows the image file at path (nothing is shown if it can't be decoded). */
    public void setImageFilePath(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = decode(path, options);
        if (decoded != null) {
            int degrees = exifRotation(path);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                decoded = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            }
        }
        this.bitmap = decoded;
        setImageBitmap(decoded);
    }

    /** True while a zoom gesture is under way; this stand-in has none. */
    public boolean isChangingScale() {
        return false;
    }

    /** The framed area of the image as a new bitmap, or null when no image is shown. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Where the bitmap's crop area lands on screen.
        RectF frame = new RectF(cropRect(bitmap.getWidth(), bitmap.getHeight()));
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, w, h, dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** Largest centred rectangle of the aspect ratio inside a width x height image. */
    private Rect cropRect(int width, int height) {
        if (aspectX <= 0 || aspectY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int cropW = width;
        int cropH = (int) ((long) width * aspectY / aspectX);
        if (cropH > height) {
            cropH = height;
            cropW = (int) ((long) height * aspectX / aspectY);
        }
        cropW = Math.max(1, cropW);
        cropH = Math.max(1, cropH);
        int left = (width - cropW) / 2;
        int top = (height - cropH) / 2;
        return new Rect(left, top, left + cropW, top + cropH);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static int exifRotation(String path) {
        try (InputStream in = new FileInputStream(path)) {
            int orientation = new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
