/*
 * Reacts to a Firebase value that holds the API base URL. It stores the URL in AppState.baseUrl,
 * clears the activity's category list, and enqueues the categories request. The request's
 * CategoriesResponseCallback fills the list again. The Retrofit client is kept in the static
 * AppState.retrofit. A null snapshot or value throws a NullPointerException, and a cancelled read
 * is ignored.
 */
package app.spectrum.callback;

import app.api.ApiService;
import app.api.AppState;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;


import selrorix.video.maker.SpactrumEffect.Ui.SpectrumEffectMainActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Takes the snapshot value as the API base URL, then requests the categories for the activity.
 */
public final class CategoryListener implements ValueEventListener {
    public final SpectrumEffectMainActivity activity;

    public CategoryListener(SpectrumEffectMainActivity spectrumEffectMainActivity) {
        this.activity = spectrumEffectMainActivity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot != null) {
            Object value = dataSnapshot.getValue();
            if (value != null) {
                // A non-String value raises ClassCastException here, before the list is cleared
                // and outside the try.
                AppState.baseUrl = (String) value;
                // Clearing first keeps entries from an earlier response from appearing twice,
                // because the response callback only appends.
                this.activity.categoryList.clear();
                try {
                    // The client is built only once and cached. Later snapshots update
                    // AppState.baseUrl but reuse the instance built with the first base URL.
                    if (AppState.retrofit == null) {
                        Retrofit.Builder builder = new Retrofit.Builder();
                        builder.baseUrl(AppState.baseUrl);
                        builder.addConverterFactory(GsonConverterFactory.create());
                        AppState.retrofit = builder.build();
                    }
                    Retrofit retrofit = AppState.retrofit;
                    if (retrofit != null) {
                        retrofit.create(ApiService.class).getCategories().enqueue(new CategoriesResponseCallback(this.activity));
                    } else {
                        throw null;
                    }
                } catch (Exception unused) {
                }
            } else {
                throw null;
            }
        } else {
            throw null;
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        if (databaseError != null) {
            return;
        }
        throw null;
    }
}
