/*
 * Holds process-wide lists of image paths for the picker screens, and decodes an image file into a
 * bitmap that fits within 612 wide by 816 tall before rotation. The lists live in a singleton
 * object, so every caller reads and changes the same ArrayList instances until setImagePaths swaps
 * in another. decodeSampledBitmap reads the image bounds, picks target dimensions and a sample
 * size, decodes, and scales the result onto a fresh ARGB_8888 canvas. It then applies the EXIF
 * rotation. A failure along the way returns what has been built so far, which may be null.
 */
package app.slideshow.ui

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

object BitmapLoader{
    /**
     * imagePaths is the working selection. setImagePaths assigns the caller's list itself, so that
     * list becomes the shared one.
     */
    @JvmField var imagePaths = ArrayList<String>()
    @JvmField var pathCache = ArrayList<String>()
    @JvmField var photos = ArrayList<String>()

    fun getImagePaths() = imagePaths

    fun setImagePaths(paths: ArrayList<String>) {
        imagePaths = paths
    }

    fun addPhoto(path: String) {
        imagePaths.add(path)
    }

    /** The same selection lists under the names the picker screens read; items is the pick waiting for its crop. */
    object SelectionStore {
        @JvmField val items = ArrayList<String>()
        /**
         * Read through a getter each time, so it returns whatever list photos holds at that
         * moment.
         */
        val selectedPaths get() = photos

        /**
         * getImagePaths and getImages both return the current imagePaths, including after
         * setImagePaths has replaced it.
         */
        fun getImagePaths() = imagePaths
        fun getImages() = imagePaths
        fun getPathCache() = pathCache
        fun getPending() = items
    }

    fun decodeSampledBitmap(imagePath: String): Bitmap? {
        var target: Bitmap? = null
        try {
            val options = BitmapFactory.Options()
            // This bounds-only pass fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            var newHeight = options.outHeight
            var newWidth = options.outWidth

            val panelWidth = 816f
            val panelHeight = 612f
            val ratio: Float = newWidth.toFloat() / newHeight
            // A 4000x3000 landscape (ratio 1.33) takes the second branch and becomes 612x459. A
            // 2000x4000 portrait (ratio 0.5) becomes 408x816, and an exact 0.75 ratio becomes
            // 612x816. Images already within these limits keep their own size.
            if (newHeight > panelWidth || newWidth > panelHeight) {
                if (ratio < 0.75f) {
                    newWidth = (panelWidth / newHeight * newWidth).toInt()
                    newHeight = panelWidth.toInt()
                } else if (ratio > 0.75f) {
                    newHeight = (panelHeight / newWidth * newHeight).toInt()
                    newWidth = panelHeight.toInt()
                } else {
                    newWidth = panelHeight.toInt()
                    newHeight = panelWidth.toInt()
                }
            }

            val height = options.outHeight
            val width = options.outWidth

            var inSampleSize = 1
            // For 4000x3000 aimed at 612x459, both ratios round 6.54 up to 7, so the sample size
            // starts at 7.
            if (height > newHeight || width > newWidth) {
                val heightRatio = Math.round(height.toFloat() / newHeight)
                val widthRatio = Math.round(width.toFloat() / newWidth)
                inSampleSize = kotlin.math.min(heightRatio, widthRatio)
            }
                // The loop raises the sample size until the decoded pixel count is at most twice
                // the target's. In the example, 12,000,000 / 49 is about 244,898, which is under
                // the cap of 561,816, so 7 stands.
                val totalPixels = (width * height).toFloat()
                val totalReqPixelsCap = (newWidth * newHeight * 2).toFloat()
                while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                    inSampleSize++
                }
            options.inSampleSize = inSampleSize

            options.inJustDecodeBounds = false
            options.inPurgeable = true
            options.inInputShareable = true
            options.inTempStorage = ByteArray(16 * 1024)
            var decoded: Bitmap? = null
            try {
                // An OutOfMemoryError here leaves decoded null. The decoded!! below then throws a
                // NullPointerException, and the outer catch returns the still blank target.
                decoded = BitmapFactory.decodeFile(imagePath, options)
            } catch (exception: OutOfMemoryError) {
                exception.printStackTrace()
            }
            try {
                target = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
                // After the full decode, outWidth and outHeight hold the decoded size. Scaling
                // about the centre by these ratios therefore stretches the sampled bitmap to fill
                // the target.
                val ratioX = newWidth / options.outWidth.toFloat()
                val ratioY = newHeight / options.outHeight.toFloat()
                val middleX = newWidth / 2.0f
                val middleY = newHeight / 2.0f

                val scaleMatrix = Matrix()
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

                val canvas = Canvas(target!!)
                canvas.setMatrix(scaleMatrix)
                canvas.drawBitmap(
                    decoded!!,
                    middleX - decoded!!.width / 2,
                    middleY - decoded!!.height / 2,
                    Paint(Paint.FILTER_BITMAP_FLAG)
                )
            } catch (error: OutOfMemoryError) {
                error.printStackTrace()
            }

            try {
                val exif = ExifInterface(imagePath)

                // Only the three rotate tags change the matrix. Any other value, including
                // undefined, leaves it as the identity.
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                Log.d("EXIF", "Exif: $orientation")
                val rotation = Matrix()
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation.postRotate(90f)
                    Log.d("EXIF", "Exif: $orientation")
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation.postRotate(180f)
                    Log.d("EXIF", "Exif: $orientation")
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation.postRotate(270f)
                    Log.d("EXIF", "Exif: $orientation")
                }
                // A 90 or 270 rotation swaps the sides, so 612x459 becomes 459x612. If the canvas
                // bitmap was never created, target!! throws and the outer catch returns null.
                target = Bitmap.createBitmap(target!!, 0, 0, target.width, target.height, rotation, true)
                return target
            } catch (e: IOException) {
                // An unreadable EXIF block falls through to the final return with the scaled
                // bitmap unrotated.
                e.printStackTrace();
            }
        } catch (e: Exception) {
            return target
        }
        return target

    }
}
