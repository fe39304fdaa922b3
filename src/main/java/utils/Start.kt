package utils

import android.app.Activity
import android.content.Intent
import helpers.launchActivity

/** Starts [intent] from [activity], sliding the new screen in from the side. */
fun start(activity: Activity, intent: Intent) = activity.launchActivity(intent)
