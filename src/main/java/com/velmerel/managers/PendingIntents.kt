package com.velmerel.managers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.screen.PendingIntentFlags

fun getActivityPendingIntent(context: Context, intent: Intent): PendingIntent {
	// Mutates the caller's intent; an existing instance in the task is reused instead of stacking
	// another.
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
	return PendingIntent.getActivity(
		context,
		System.currentTimeMillis().toInt(), // time-based request code keeps each PendingIntent distinct
		intent,
		PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
	)
}

/** The same PendingIntent builders for callers that name them through an object. */
object PendingIntents {
	fun getActivityPendingIntent(context: Context, intent: Intent): PendingIntent =
		com.velmerel.managers.getActivityPendingIntent(context, intent)
}
