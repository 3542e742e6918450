package com.videomaker.app.slideshow.theme;

import selrorix.video.maker.R;

/**
 * The slideshow themes the theme picker lists: each names the transition the image service draws
 * between two photos, and the thumbnail the picker shows.
 */
public enum Theme {
    Shine(R.drawable.theme_shine),
    Slide(R.drawable.theme_slide),
    Zoom(R.drawable.theme_zoom),
    None(R.drawable.theme_none);

    private final int thumbResId;

    Theme(int thumbResId) {
        this.thumbResId = thumbResId;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    /** The theme of that name (as toString gives it), or Shine. */
    public static Theme of(String name) {
        for (Theme theme : values()) {
            if (theme.toString().equals(name)) {
                return theme;
            }
        }
        return Shine;
    }
}
