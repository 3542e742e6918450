/*
 * Copies a Firebase value into MediaUtils each time it changes, giving outputPath and fileName the
 * same string. A null snapshot or error throws NullPointerException, and a non-string value throws
 * ClassCastException.
 */
package app.firebase;

import app.slideshow.ui.MediaUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class ConfigListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null) {
            throw null;
        }
        MediaUtils.outputPath=(String) dataSnapshot.getValue();
        MediaUtils.fileName=(String)dataSnapshot.getValue();

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (databaseError == null) {
            throw null;
        }

    }
}
