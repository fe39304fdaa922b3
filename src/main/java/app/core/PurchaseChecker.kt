package app.core

import com.velmerel.managers.SettingsManager

/** The purchase check for code outside the managers. */
object PurchaseChecker {
    /** Whether the user has premium, as SettingsManager stores it (purchase, Supabase or whitelist). */
    fun isPremium(): Boolean = SettingsManager.isTrue()
}
