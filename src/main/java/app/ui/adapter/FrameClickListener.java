/*
 * Click handler for one frame row of FrameAdapter, built with the drawable id and the position
 * that row was bound at. It compares its id with the activity's current frame and does nothing on
 * a match. Otherwise it stores the new id in the activity, repaints the affected rows and rewrites
 * the shared FileUtils.frameFile: a chosen frame is drawn into it, while -1 only clears it.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.videomaker.app.slideshow.util.FileUtils;

import java.io.FileOutputStream;

public final class FrameClickListener implements View.OnClickListener {
    public final int frameResId;
    public final int itemPosition;
    public final FrameAdapter adapter;


    @Override
    public final void onClick(View view) {
        // frameResId is a drawable resource id; clicking the current one does nothing, and -1 (none)
        // removes the frame file.
        if (this.frameResId != this.adapter.activity.getFrameResId()) {
            this.adapter.activity.setFrameResId(this.frameResId);
            if (this.frameResId != -1) {
                this.adapter.notifyItemRangeChanged(this.adapter.selectedIndex, 1);
                this.adapter.notifyItemRangeChanged(this.itemPosition, 1);
                this.adapter.selectedIndex = this.itemPosition;
                // Cleared first, so a failed decode or write below leaves no file from an earlier
                // frame.
                FileUtils.clearFile(FileUtils.frameFile);

                try {
                    Bitmap source = BitmapFactory.decodeResource(this.adapter.activity.getResources(), this.frameResId);
                    // Stretched to a fixed 720x480 whatever the drawable's aspect ratio; PNG is
                    // lossless, so the quality of 100 has no effect.
                    Bitmap scaled = Bitmap.createScaledBitmap(source, 720, 480, true);
                    FileOutputStream stream = new FileOutputStream(FileUtils.frameFile);
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    scaled.recycle();
                    System.gc();
                } catch (Exception e) {
                }

            } else {
                FileUtils.clearFile(FileUtils.frameFile);
                this.adapter.selectedIndex = this.itemPosition;
                // The previous row is not notified on its own here, so the whole list is
                // refreshed.
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public FrameClickListener(FrameAdapter adapter, int frameResId, int itemPosition) {
        this.adapter = adapter;
        this.frameResId = frameResId;
        this.itemPosition = itemPosition;
    }
}
