package com.velmerel.utils

import android.view.View

/*
 * The entrance and exit animations of the onboarding screens: each view starts hidden and comes in
 * after its delay, so a screen's parts appear one after the other.
 */

/** Fades the view in to full opacity after [delayMillis], over [durationMillis]. */
fun View.fadeIn(durationMillis: Long = 500L, delayMillis: Long = 0L) =
    fadeInWithAlpha(durationMillis, delayMillis, 1f)

/** Fades the view in to [alpha] (a dimmed control stays partly transparent) after [delayMillis]. */
fun View.fadeInWithAlpha(durationMillis: Long = 500L, delayMillis: Long = 0L, alpha: Float = 1f) {
    animate().cancel()
    this.alpha = 0f
    visibility = View.VISIBLE
    animate()
        .alpha(alpha)
        .setStartDelay(delayMillis)
        .setDuration(durationMillis)
        .setListener(null)
        .start()
}

/**
 * Fades the view out to [alpha] after [delayMillis]. At 0 the view is gone at the end; a partial
 * alpha leaves it shown, dimmed (an option that is off).
 */
fun View.fadeOut(durationMillis: Long = 300L, delayMillis: Long = 0L, alpha: Float = 0f) {
    animate().cancel()
    animate()
        .alpha(alpha)
        .setStartDelay(delayMillis)
        .setDuration(durationMillis)
        .withEndAction { if (alpha == 0f) visibility = View.GONE }
        .start()
}

/** Fades the view in while it rises a little into place, after [delay]. */
fun View.animateIn(duration: Long = 500L, delay: Long = 0L) {
    animate().cancel()
    alpha = 0f
    translationY = resources.displayMetrics.density * 24f
    visibility = View.VISIBLE
    animate()
        .alpha(1f)
        .translationY(0f)
        .setStartDelay(delay)
        .setDuration(duration)
        .start()
}

/** [animateIn] for each view, all together. */
fun Array<out View>.animateInAll(duration: Long = 500L, delay: Long = 0L) =
    forEach { it.animateIn(duration, delay) }

/** Fades the view in to full opacity after [delay]. */
fun View.animateFadeIn(duration: Long, delay: Long) = fadeInWithAlpha(duration, delay, 1f)

/** Fades the view in to [alpha] after [delay]: a step that is not reached yet shows dimmed. */
fun View.animateAlphaIn(duration: Long, delay: Long, alpha: Float) = fadeInWithAlpha(duration, delay, alpha)
