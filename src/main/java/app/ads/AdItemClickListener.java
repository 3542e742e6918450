/*
 * Turns a tap on an ad grid cell into a Play Store launch: the tapped position indexes the
 * activity's current ad list, and that item's package name goes to the activity's store opener.
 */
package app.ads;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import selrorix.video.maker.moreApps.AdsActivity;

import ui.recycler.ItemClickSupport;

public final class AdItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final AdsActivity activity;

    public AdItemClickListener(final AdsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(final RecyclerView recyclerView, final int position, final View v) {
        if (recyclerView == null) {
            throw null;
        }
        if (v == null) {
            throw null;
        }
        // The position is used as-is, so the grid's adapter must hold this same list; a null
        // package name throws before any launch.
        String packageName = activity.getAdItems().get(position).packageName;
        if (packageName == null) {
            throw null;
        }
        activity.openPlayStoreApp(packageName);
    }
}
