package app.ui.video;

import app.api.AppState;

import selrorix.video.maker.LyricalVideo.Ui.LyricalMainActivity;

public final class LyricalActivityValueListener implements com.google.firebase.database.ValueEventListener {
    public final LyricalMainActivity activity;

    public LyricalActivityValueListener(LyricalMainActivity lyricalMainActivity) {
        this.activity = lyricalMainActivity;
    }

    @Override
    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
        if (dataSnapshot != null) {
            Object value = dataSnapshot.getValue();
            // Only a non-null String updates the base URL; any other type fails the cast with
            // ClassCastException.
            if (value != null) {
                String baseUrl = (String) value;
                if (baseUrl != null) {
                    // Stored first, so reloadCategories already sees the new base URL.
                    AppState.baseUrl = baseUrl;
                    LyricalMainActivity.reloadCategories(this.activity);
                    return;
                }
                throw null;
            }
            throw null;
        }
        throw null;
    }

    @Override
    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
        // A null error is rejected with an exception.
        if (databaseError == null) {
            throw null;
        }
    }
}
