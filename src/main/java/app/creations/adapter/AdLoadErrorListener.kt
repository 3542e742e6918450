package app.creations.adapter

import com.google.android.gms.ads.AdListener

/**
 * Load failures arrive in onAdFailedToLoad(errorCode) and are ignored without retry.
 */
class AdLoadErrorListener : AdListener() {
    override fun onAdFailedToLoad(errorCode: Int) {
    }
}
