package app.ui.video;

import selrorix.video.maker.LyricalVideo.Ui.MyStoryActivity;

public final class MyStoryAdListener2 extends i.h.b.b.a.b {
    public final MyStoryActivity activity;

    public MyStoryAdListener2(MyStoryActivity myStoryActivity) {
        this.activity = myStoryActivity;
    }

    @Override
    public void a(int errorCode) {
        // 8 is View.GONE, so the layout is hidden and takes no space.
        this.activity.getRemoveBorderLayout().setVisibility(8);
    }
}
