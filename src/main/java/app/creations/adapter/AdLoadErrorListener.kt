package app.creations.adapter

import i.h.b.b.a.b

/**
 * Load failures arrive in a(errorCode) and are ignored without retry.
 */
class AdLoadErrorListener : b() {
    override fun a(errorCode: Int) {
    }
}
