package com.velmerel.managers

/** The user's premium state, as the settings store keeps it. */
object PremiumManager {
    fun isPremium(): Boolean = SettingsManager.isTrue()
}
