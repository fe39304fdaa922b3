package com.velmerel.managers

import android.content.Context
import android.content.Intent

/**
 * The premium check and the premium screen as the check-in, quiz, what's-new and ads screens
 * reach them: the check is the stored purchase state (SettingsManager.isTrue), the screen the
 * one IntentFactory opens.
 */
object PremiumManager {

    fun isPremium(): Boolean = SettingsManager.isTrue()

    fun createIntent(context: Context): Intent = IntentFactory.createIntent(context)

    fun paywallIntent(context: Context): Intent = IntentFactory.createIntent(context)
}
