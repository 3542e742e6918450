/*
 * Maps a tap on a home tile to its action by the tile's position in CategoryFragment's list. The
 * in-app entries call showAd, set MediaUtils.mediaType and start an activity, and the other two
 * open store listings. MediaUtils holds static fields, so the value written here stays in place
 * for whatever screen runs next.
 */
package app.slideshow.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;

import selrorix.video.maker.LyricalVideo.Ui.LyricalMainActivity;
import selrorix.video.maker.SpactrumEffect.Ui.SpectrumEffectMainActivity;
import selrorix.video.maker.SpactrumEffect.tmp.SpactumEffectCreateVideoUI;
import selrorix.video.maker.VideoStatus.Ui.VideoStatusMainActivity;

/**
 * Click listener for Home category items.
 */
public class HomeCategoryClickListener implements View.OnClickListener {
    public final HomeCategoryAdapter adapter;
    public final int position;

    public HomeCategoryClickListener(HomeCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Position 0 is Lyrical Video. It sets mediaType "3", clears the selection, and passes the
        // MediaUtils.fileName path under external storage to deleteRecursively and then to
        // File.delete before opening the lyrical screen.
        if (position == 0) {
            adapter.showAd();
            MediaUtils.mediaType = "3";
            MediaUtils.resetSelection();
            String dirPath = Environment.getExternalStorageDirectory() + "/" + MediaUtils.fileName;
            File dir = new File(dirPath);
            String filePath = Environment.getExternalStorageDirectory() + "/" + MediaUtils.fileName;
            File file = new File(filePath);
            SpactumEffectCreateVideoUI.deleteRecursively(dir);
            file.delete();
            intent = new Intent(adapter.context, LyricalMainActivity.class);
            adapter.context.startActivity(intent);
        } else if (position == 1) {
            adapter.showAd();
            MediaUtils.mediaType = "1";
            MediaUtils.resetSelection();
            intent = new Intent(adapter.context, SpectrumEffectMainActivity.class);
            adapter.context.startActivity(intent);
        } else if (position == 2) {
            // Wave Music (2) and Gallery (4) leave the app through view intents and touch no
            // shared state.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=photovideo.maker.withanimationss"));
            adapter.context.startActivity(intent);
        } else if (position == 3) {
            adapter.showAd();
            MediaUtils.mediaType = "2";
            MediaUtils.resetSelection();
            intent = new Intent(adapter.context, SpectrumEffectMainActivity.class);
            adapter.context.startActivity(intent);
        } else if (position == 4) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.galleryapp.gallery"));
            adapter.context.startActivity(intent);
        } else if (position == 5) {
            // Video Status sets mediaType "2" but skips resetSelection, so slot paths from earlier
            // picks remain.
            adapter.showAd();
            MediaUtils.mediaType = "2";
            intent = new Intent(adapter.context, VideoStatusMainActivity.class);
            adapter.context.startActivity(intent);
        }
    }
}
