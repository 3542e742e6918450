package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.videomaker.app.slideshow.util.FileUtils;

import i.h.b.b.h.a.k02;

import java.io.FileOutputStream;

public final class ThemeThumbClickListener implements View.OnClickListener {
    public final int position;
    public final int newPosition;
    public final ThemeAdapter adapter;


    @Override
    public final void onClick(View view) {
        // position is a drawable resource id; clicking the current one does nothing, and -1 is
        // stored without redraw or file write.
        if (this.position != this.adapter.activity.getFrameResId()) {
            this.adapter.activity.setFrameResId(this.position);
            if (this.position != -1) {
                this.adapter.a_4.b(this.adapter.selectedIndex, 1);
                this.adapter.a_4.b(this.newPosition, 1);
                this.adapter.selectedIndex = this.newPosition;
                // Cleared before the write; an exception is swallowed, so the file may stay empty
                // while the new id is already set.
                FileUtils.clearFile(FileUtils.frameFile);

                try {
                    Bitmap source = BitmapFactory.decodeResource(this.adapter.activity.getResources(), this.position);
                    Bitmap scaled = k02.a(source, 720, 480);
                    FileOutputStream stream = new FileOutputStream(FileUtils.frameFile);
                    // PNG is lossless, so the quality value 100 has no effect.
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                    scaled.recycle();
                    System.gc();
                } catch (Exception e) {
                }

            }
        }
    }

    public ThemeThumbClickListener(ThemeAdapter adapter, int position, int newPosition) {
        this.adapter = adapter;
        this.position = position;
        this.newPosition = newPosition;
    }
}
