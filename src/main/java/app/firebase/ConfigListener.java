package app.firebase;

import app.slideshow.ui.MediaUtils;

import i.h.c.g.l_2;

import l.i.b.d;

public final class ConfigListener implements l_2 {

    @Override
    public void a(i.h.c.g.a dataSnapshot) {
        if (dataSnapshot == null) {
            d.a("dataSnapshot");
            throw null;
        }
        // A value that is not a String makes the cast throw ClassCastException, while null passes
        // through unchanged.
        MediaUtils.outputPath=(String) dataSnapshot.a();
        MediaUtils.fileName=(String)dataSnapshot.a();

    }

    @Override
    public void a(i.h.c.g.b databaseError) {
        if (databaseError == null) {
            d.a("databaseError");
            throw null;
        }

    }
}
