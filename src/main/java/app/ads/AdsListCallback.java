/*
 * Handles the Retrofit reply for the ads grid. A reply carrying an ads list is stored on the
 * activity, and an adapter is built from it. The activity's RecyclerView then gets a three-column
 * vertical grid, a default item animator and that adapter. The activity given at construction
 * holds the list that item clicks later read by position.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import selrorix.video.maker.moreApps.AdsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdsListCallback implements Callback<AdsResponse> {
    public final AdsActivity activity;

    /**
     * A non-null response.body() replaces the activity's list and rebuilds the grid; otherwise the
     * screen is left as it was. A null ads list also leaves it.
     */
    @Override
    public void onResponse(final Call<AdsResponse> call, final Response<AdsResponse> response) {
        if (call == null) {
            throw null;
        }
        if (response == null) {
            throw null;
        }
        AdsResponse adsResponse = response.body();
        if (adsResponse != null) {
            List<AdsResponse.AdItem> ads = adsResponse.ads;
            if (ads == null) {
                return;
            }
            activity.setAdItems(ads);
            Log.e("Tag", "Size" + activity.getAdItems().size());
            Context applicationContext = activity.getApplicationContext();
            // Built from getAdItems() after setAdItems, the same list item clicks later index into.
            AdListAdapter adapter = new AdListAdapter(applicationContext, activity.getAdItems());
            // Three columns, vertical, not reversed; each successful reply replaces the layout
            // manager, animator and adapter rather than updating the old ones.
            GridLayoutManager manager = new GridLayoutManager(activity.getApplicationContext(), 3, RecyclerView.VERTICAL, false);
            activity.getRecyclerView().setLayoutManager(manager);
            activity.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
            activity.getRecyclerView().setAdapter(adapter);
        }
    }

    /**
     * A failed call leaves the grid as it was; the only work done here is rejecting null
     * arguments, which throw a NullPointerException.
     */
    @Override
    public void onFailure(final Call<AdsResponse> call, final Throwable t) {
        if (call == null) {
            throw null;
        }
        if (t == null) {
            throw null;
        }
    }

    public AdsListCallback(final AdsActivity activity) {
        super();
        this.activity = activity;
    }
}
