package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.videomaker.app.slideshow.util.FileUtils;

import java.io.FileOutputStream;

public final class ThemeThumbClickListener implements View.OnClickListener {
    public final int position;
    public final int newPosition;
    public final ThemeAdapter adapter;


    @Override
    public final void onClick(View view) {
        // position is a drawable resource id; clicking the current one does nothing, and -1 (none)
        // removes the frame file.
        if (this.position != this.adapter.activity.getFrameResId()) {
            this.adapter.activity.setFrameResId(this.position);
            if (this.position != -1) {
                this.adapter.notifyItemRangeChanged(this.adapter.selectedIndex, 1);
                this.adapter.notifyItemRangeChanged(this.newPosition, 1);
                this.adapter.selectedIndex = this.newPosition;
                // Cleared before the write; an exception is swallowed, so the file may stay empty
                // while the new id is already set.
                FileUtils.clearFile(FileUtils.frameFile);

                try {
                    Bitmap source = BitmapFactory.decodeResource(this.adapter.activity.getResources(), this.position);
                    Bitmap scaled = Bitmap.createScaledBitmap(source, 720, 480, true);
                    FileOutputStream stream = new FileOutputStream(FileUtils.frameFile);
                    // PNG is lossless, so the quality value 100 has no effect.
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    scaled.recycle();
                    System.gc();
                } catch (Exception e) {
                }

            } else {
                FileUtils.clearFile(FileUtils.frameFile);
                this.adapter.selectedIndex = this.newPosition;
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public ThemeThumbClickListener(ThemeAdapter adapter, int position, int newPosition) {
        this.adapter = adapter;
        this.position = position;
        this.newPosition = newPosition;
    }
}
