package com.velmerel.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

/**
 * The developer toolkit's overrides, kept in the toolkit's own preferences ("dormero_environments",
 * which a data reset keeps). The premium tier chosen here is only recorded and shown by the toolkit:
 * no premium, licence or purchase check reads it, so it never grants premium.
 */
object DebugOverridesManager {

    private const val KEY_TIER = "debug_premium_tier"
    private const val KEY_TRIAL_AVAILABLE = "debug_trial_available"

    private val prefs: SharedPreferences by lazy {
        AppContextHolder.getContext().getSharedPreferences("dormero_environments", Context.MODE_PRIVATE)
    }

    /** The tier chosen in the toolkit; [PremiumTier.No] when none is forced (or the stored name is unknown). */
    fun getTier(): PremiumTier {
        val name = prefs.getString(KEY_TIER, null) ?: return PremiumTier.No
        return PremiumTier.entries.firstOrNull { it.name == name } ?: PremiumTier.No
    }

    fun setTier(tier: PremiumTier) {
        prefs.edit().putString(KEY_TIER, tier.name).apply()
    }

    /** Whether the toolkit marks a free trial as still available; true until it is switched off. */
    fun isTrialAvailable(): Boolean = prefs.getBoolean(KEY_TRIAL_AVAILABLE, true)

    fun setTrialAvailable(available: Boolean) {
        prefs.edit().putBoolean(KEY_TRIAL_AVAILABLE, available).apply()
    }

    /**
     * Makes the next start a first run again (first-time flags set, no display mode chosen) and
     * restarts the app at its launcher screen.
     */
    fun resetOnboarding(context: Context) {
        SettingsManager.setFirstTimeApp(true)
        SettingsManager.setFirstTime(true)
        SettingsManager.setQuoteSwiped(false)
        val appContext = context.applicationContext
        val intent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        appContext.startActivity(intent)
    }

    /** Skips the onboarding: marks the first run done and opens the home screen from [activity]. */
    fun setActivity(activity: Activity) {
        EnvironmentManager.openQuotesHome(activity)
    }
}
