package app.creations.adapter

import i.h.b.b.a.k_2

/**
 * Passed to the video controller in populateAdView. a() does nothing.
 */
class AdVideoEndCallback : k_2.a() {
    override fun a() {
    }
}
