package ui.ads;

import android.view.View;

import selrorix.video.maker.PhotoVideoMaker.activity.tmp.MakeVdieoActivity;

public class MakeVideoAdListener extends com.google.android.gms.ads.AdListener {

    public final MakeVdieoActivity activity;

    public MakeVideoAdListener(MakeVdieoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Any int passed to onAdFailedToLoad() hides the ad layout and frees its space.
        this.activity.adLayout.setVisibility(View.GONE);
    }

}
