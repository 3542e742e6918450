package app.ui.video;

/**
 * Ignores the int passed to onAdFailedToLoad(); nothing else is overridden.
 */
public final class AdEmptyListener extends com.google.android.gms.ads.AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
