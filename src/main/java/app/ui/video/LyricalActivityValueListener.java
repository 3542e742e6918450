package app.ui.video;

import app.api.AppState;

import selrorix.video.maker.LyricalVideo.Ui.LyricalMainActivity;

public final class LyricalActivityValueListener implements i.h.c.g.l_2 {
    public final LyricalMainActivity activity;

    public LyricalActivityValueListener(LyricalMainActivity lyricalMainActivity) {
        this.activity = lyricalMainActivity;
    }

    @Override
    public void a(i.h.c.g.a dataSnapshot) {
        if (dataSnapshot != null) {
            Object value = dataSnapshot.a();
            // Only a non-null String updates the token; any other type fails the cast with
            // ClassCastException.
            if (value != null) {
                String str = (String) value;
                if (str != null) {
                    // Stored first, so reloadCategories already sees the new token.
                    AppState.token = str;
                    LyricalMainActivity.reloadCategories(this.activity);
                    return;
                }
                l.i.b.d.a("<set-?>");
                throw null;
            }
            l.i.b.d.a();
            throw null;
        }
        l.i.b.d.a("dataSnapshot");
        throw null;
    }

    @Override
    public void a(i.h.c.g.b databaseError) {
        // A null error is rejected with an exception.
        if (databaseError == null) {
            l.i.b.d.a("databaseError");
            throw null;
        }
    }
}
