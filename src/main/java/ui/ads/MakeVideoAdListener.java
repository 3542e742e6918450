package ui.ads;

import android.view.View;

import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity;

public class MakeVideoAdListener extends i.h.b.b.a.b {

    public final MakeVdieoActivity activity;

    public MakeVideoAdListener(MakeVdieoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {
        // Any int passed to a() hides the ad layout and frees its space.
        this.activity.adLayout.setVisibility(View.GONE);
    }

}
