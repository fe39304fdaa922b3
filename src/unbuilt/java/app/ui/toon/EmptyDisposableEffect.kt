package app.ui.toon

import n5.e_2
import n5.f_2

/**
 * The scope is stored but never read.
 */
private class EmptyDisposableEffect(private val scope: f_2) :
    e_2 {
    /**
     * Has an empty body, so calling it has no effect.
     */
    override fun a() {
    }
}
