package com.velmerel.managers

import android.content.Context
import app.device.SystemVibrator

/** The touch feedback of a screen's actions, played on the device's vibrator. */
object FeedbackManager {
    /** A light tick for a tap that changes something (a favorite). */
    fun click(context: Context) = SystemVibrator(context).tapLight()

    /** A firm pulse for a step that worked (a picture saved). */
    fun success(context: Context) = SystemVibrator(context).tapFirm()
}
