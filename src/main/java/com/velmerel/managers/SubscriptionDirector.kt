package com.velmerel.managers

import android.content.Context
import com.velmerel.Quotes

/**
 * What the reminders need to know of the app and the subscription: the application context and
 * the stored premium state ([alwaysTrue], SettingsManager.isTrue()).
 */
object SubscriptionDirector {
    val appContext: Context
        get() = Quotes.getContext()

    /** The stored premium state: true only for a user whose purchase is recorded. */
    val alwaysTrue: Boolean
        get() = SettingsManager.isTrue()
}
