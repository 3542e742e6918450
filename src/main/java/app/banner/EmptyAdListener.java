/*
 * Ad listener whose load-failure callback does nothing; other callbacks keep defaults.
 */
package app.banner;

public final class EmptyAdListener extends com.google.android.gms.ads.AdListener {

    public EmptyAdListener() {
        super();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
