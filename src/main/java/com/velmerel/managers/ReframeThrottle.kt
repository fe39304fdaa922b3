package com.velmerel.managers

import java.util.concurrent.TimeUnit

/**
 * The limit on reframe requests: at most [MAX_ATTEMPTS] within [WINDOW_MS] (a day). Attempts are
 * epoch-millis timestamps, oldest first.
 */
object ReframeThrottle {
    const val MAX_ATTEMPTS = 5
    val WINDOW_MS: Long = TimeUnit.DAYS.toMillis(1)

    /** True when [attempts] already holds [MAX_ATTEMPTS] or more within the window ending at [now]. */
    fun isThrottled(attempts: List<Long>, now: Long): Boolean =
        recentAttempts(attempts, now).size >= MAX_ATTEMPTS

    /**
     * The attempts worth keeping before a new one at [now] is added: those still within the
     * window, oldest first.
     */
    fun recordAttempt(attempts: List<Long>, now: Long): List<Long> = recentAttempts(attempts, now)

    private fun recentAttempts(attempts: List<Long>, now: Long): List<Long> =
        attempts.filter { it in (now - WINDOW_MS)..now }.sorted()
}
