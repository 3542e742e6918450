package app.firebase;

import app.api.AppState;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import selrorix.video.maker.VideoStatus.Ui.VideoStatusMainActivity;

public final class StatusListener implements ValueEventListener {

    public final VideoStatusMainActivity activity;

    public StatusListener(VideoStatusMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null) {
            throw null;
        }
        // A null value throws before the base URL changes, so the old base URL stays.
        String baseUrl = (String) dataSnapshot.getValue();
        if (baseUrl == null) {
            throw null;

        }
        // The base URL is set before reloadCategories is called, so anything reading AppState.baseUrl
        // during the reload sees the new value.
        AppState.baseUrl = baseUrl;
        VideoStatusMainActivity.reloadCategories(this.activity);

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (databaseError == null) {
            throw null;
        }
    }
}
