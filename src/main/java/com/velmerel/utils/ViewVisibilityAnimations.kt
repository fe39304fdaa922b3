package com.velmerel.utils

import android.view.View

/**
 * Fades [view] out to [alpha] over [duration] ms after [delay] ms and then hides it (GONE), so it
 * takes no taps while hidden.
 */
fun hideAnimated(view: View, duration: Long, delay: Long, alpha: Float) {
    view.animate().cancel()
    view.animate()
        .alpha(alpha)
        .setStartDelay(delay)
        .setDuration(duration)
        .withEndAction { view.visibility = View.GONE }
        .start()
}

/** Shows [view] and fades it in to full opacity over [duration] ms after [delay] ms. */
fun showAnimated(view: View, duration: Long, delay: Long) {
    view.animate().cancel()
    if (view.visibility != View.VISIBLE) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
    }
    view.animate()
        .alpha(1f)
        .setStartDelay(delay)
        .setDuration(duration)
        .start()
}
