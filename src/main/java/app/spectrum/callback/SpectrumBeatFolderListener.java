/*
 * Copies a Firebase value into the static MediaUtils.outputPath and MediaUtils.fileName.
 * VideoRenderCallback.onSuccess later builds, from fileName, the path it deletes under external
 * storage. A null snapshot or value throws a NullPointerException, and cancellation is ignored.
 */
package app.spectrum.callback;

import app.slideshow.ui.MediaUtils;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class SpectrumBeatFolderListener implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot != null) {
            StringBuilder sb = new StringBuilder();
            Object value = dataSnapshot.getValue();
            if (value != null) {
                // outputPath takes the toString() text, so it accepts a value of any type.
                sb.append(value.toString());
                // fileName casts a second getValue() result to String. A non-String value throws here,
                // after outputPath is already set.
                MediaUtils.outputPath = sb.toString();
                MediaUtils.fileName = (String) dataSnapshot.getValue();
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (databaseError != null) {
            return;
        }
        throw null;
    }
}
