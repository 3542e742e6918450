// Stand-in for ExoMedia 4's VideoView (not served by the registry): a FrameLayout that hands the
// calls on to an android.widget.VideoView centred inside it.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView videoView;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    /** listener.onPrepared() is called once the media is ready; null removes it. */
    public void setOnPreparedListener(OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener == null ? null : mediaPlayer -> listener.onPrepared());
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }
}
