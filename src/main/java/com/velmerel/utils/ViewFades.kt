package com.velmerel.utils

import android.view.View

/**
 * Fades the view in: it starts transparent and visible, and after [delay] milliseconds its alpha
 * animates to 1 over [duration] milliseconds.
 */
fun View.fadeInWithDelay(duration: Long = 500L, delay: Long = 0L) {
    alpha = 0f
    visibility = View.VISIBLE
    animate()
        .alpha(1f)
        .setStartDelay(delay)
        .setDuration(duration)
        .start()
}
