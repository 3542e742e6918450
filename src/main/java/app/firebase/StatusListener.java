package app.firebase;

import app.api.AppState;

import i.h.c.g.l_2;

import l.i.b.d;

import selrorix.video.maker.VideoStatus.Ui.VideoStatusMainActivity;

public final class StatusListener implements l_2 {

    public final VideoStatusMainActivity activity;

    public StatusListener(VideoStatusMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(i.h.c.g.a dataSnapshot) {
        if (dataSnapshot == null) {
            d.a("dataSnapshot");
            throw null;
        }
        // A null value throws before the token changes, so the old token stays.
        String str = (String) dataSnapshot.a();
        if (str == null) {
            d.a();
            throw null;

        }
        // The token is set before reloadMovies is called, so anything reading AppState.token
        // during the reload sees the new value.
        AppState.token = str;
        VideoStatusMainActivity.reloadMovies(this.activity);

    }

    @Override
    public void a(i.h.c.g.b databaseError) {
        if (databaseError == null) {
            d.a("databaseError");
            throw null;
        }
    }
}
