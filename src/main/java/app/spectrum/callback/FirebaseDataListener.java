package app.spectrum.callback;

import app.slideshow.ui.MediaUtils;

import i.h.c.g.l_2;

import l.i.b.d;

/**
 * Copies the snapshot value into MediaUtils.outputPath and MediaUtils.fileName. A null snapshot or
 * a null value ends in throw null.
 */
public final class FirebaseDataListener implements l_2 {

    @Override
    public void a(i.h.c.g.a dataSnapshot) {
        if (dataSnapshot != null) {
            StringBuilder sb = new StringBuilder();
            Object value = dataSnapshot.a();
            if (value != null) {
                sb.append(value.toString());
                // fileName casts a second a() result to String. A non-String value throws here,
                // after outputPath is already set.
                MediaUtils.outputPath = sb.toString();
                MediaUtils.fileName = (String) dataSnapshot.a();
                return;
            }
            d.a();
            throw null;
        }
        d.a("dataSnapshot");
        throw null;
    }

    @Override
    public void a(i.h.c.g.b databaseError) {
        // A non-null error is ignored. Only a null argument ends in throw null.
        if (databaseError != null) {
            return;
        }
        d.a("databaseError");
        throw null;
    }
}
