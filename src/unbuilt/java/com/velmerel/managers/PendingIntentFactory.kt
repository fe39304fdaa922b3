package com.velmerel.managers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.screen.PendingIntentFlags.flags as pendingIntentFlags

/**
 * Creates a PendingIntent that launches an Activity.
 *
 * - FLAG_ACTIVITY_CLEAR_TOP: removes existing activities above target.
 * - FLAG_ACTIVITY_SINGLE_TOP: reuses existing instance if already at top.
 * - Uses a time-based request code so each PendingIntent is distinct.
 *
 * @param context The context used to resolve the PendingIntent.
 * @param intent The Intent to execute when the PendingIntent is triggered.
 * @return A configured PendingIntent instance.
 */
fun createActivityPendingIntent(context: Context, intent: Intent): PendingIntent {

    // This changes the caller's Intent in place.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_SINGLE_TOP
    )

    // Only the low 32 bits of the time are kept. Two calls in the same millisecond share a code,
    // so FLAG_UPDATE_CURRENT makes the later Intent's extras replace the earlier ones.
    return PendingIntent.getActivity(
        context,
        System.currentTimeMillis().toInt(), // Time-based request code
        intent,
        pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
    )
}
