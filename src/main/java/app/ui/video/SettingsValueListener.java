package app.ui.video;

import app.slideshow.ui.MediaUtils;

public final class SettingsValueListener implements i.h.c.g.l_2 {
    @Override
    public void a(i.h.c.g.b databaseError) {
        if (databaseError == null) {
            l.i.b.d.a("databaseError");
            throw null;
        }
    }

    @Override
    public void a(i.h.c.g.a dataSnapshot) {
        // A null snapshot or null value ends in an exception.
        if (dataSnapshot != null) {
            Object value = dataSnapshot.a();
            if (value == null) {
                l.i.b.d.a();
                throw null;
            }
            MediaUtils.outputPath = value.toString();
            // This cast throws ClassCastException for a non-String, while toString above accepts
            // any type.
            MediaUtils.fileName = (String) dataSnapshot.a();
            return;
        }
        l.i.b.d.a("dataSnapshot");
        throw null;
    }
}
