/*
 * Firebase listener that copies a snapshot's value into both MediaUtils.outputPath and
 * MediaUtils.fileName; a null snapshot or value throws NullPointerException.
 */
package app.ui.video;

import app.slideshow.ui.MediaUtils;

public final class LyricalBeatFolderListener implements com.google.firebase.database.ValueEventListener {
    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        if (databaseError == null) {
            throw null;
        }
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        if (dataSnapshot != null) {
            Object value = dataSnapshot.getValue();
            if (value == null) {
                throw null;
            }
            MediaUtils.outputPath = value.toString();
            // Unlike toString on the line above, this cast needs a String; any other type sets
            // outputPath and then throws ClassCastException.
            MediaUtils.fileName = (String) dataSnapshot.getValue();
            return;
        }
        throw null;
    }
}
