package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import selrorix.video.maker.moreApps.AdsActivity;

import o.x;

public final class AdsListCallback implements o.d<AdsResponse> {
    public final AdsActivity activity;

    /**
     * A non-null response.b replaces the activity's list and rebuilds the grid; otherwise the
     * screen is left as it was. A null ads list throws.
     */
    @Override
    public void a(final o.b<AdsResponse> call, final x<AdsResponse> response) {
        if (call == null) {
            l.i.b.d.a("call");
            throw null;
        }
        if (response == null) {
            l.i.b.d.a("response");
            throw null;
        }
        AdsResponse adsResponse = (AdsResponse) response.b;
        if (adsResponse != null) {
            List<AdsResponse.AdItem> ads = adsResponse.ads;
            if (ads == null) {
                l.i.b.d.a();
                throw null;
            }
            activity.setMovies(ads);
            Log.e("Tag", "Size" + activity.getMovies().size());
            Context applicationContext = activity.getApplicationContext();
            l.i.b.d.a(applicationContext, "applicationContext");
            // Built from getMovies() after setMovies, the same list item clicks later index into.
            AdListAdapter adapter = new AdListAdapter(applicationContext, activity.getMovies());
            // Three columns, vertical scrolling, not reversed.
            GridLayoutManager manager = new GridLayoutManager(activity.getApplicationContext(), 3, RecyclerView.VERTICAL, false);
            activity.getRecyclerView().setLayoutManager(manager);
            activity.getRecyclerView().setItemAnimator(new h.q.d.g_2());
            activity.getRecyclerView().setAdapter(adapter);
        }
    }

    /**
     * Only checks its arguments; nothing is shown or retried.
     */
    @Override
    public void a(final o.b<AdsResponse> call, final Throwable t) {
        if (call == null) {
            l.i.b.d.a("call");
            throw null;
        }
        if (t == null) {
            l.i.b.d.a("t");
            throw null;
        }
    }

    public AdsListCallback(final AdsActivity activity) {
        super();
        this.activity = activity;
    }
}
