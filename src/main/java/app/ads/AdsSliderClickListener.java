/*
 * Opens the Play Store page for one slider ad by reading the package name at its bound position
 * from the adapter's list; a null name throws.
 */
package app.ads;

import android.view.View;

public final class AdsSliderClickListener implements View.OnClickListener {
    public final AdsSliderAdapter adapter;
    public final int position;

    public AdsSliderClickListener(final AdsSliderAdapter adapter, final int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        String packageName = adapter.ads.get(this.position).packageName;
        if (packageName == null) {
            throw null;
        }
        adapter.openStore(packageName);
    }
}
