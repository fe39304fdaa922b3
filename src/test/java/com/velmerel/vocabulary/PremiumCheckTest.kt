/*
 * Checks, under Robolectric, that the premium check follows the stored purchase flag and a
 * whitelist period. The check is read through SettingsManager, UserPreferences, Preferences and
 * the settings state flow. Each test calls SettingsManager.initialize with the application before
 * it reads or sets anything.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.Preferences
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.UserPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PremiumCheckTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun thePremiumCheckIsFalseUntilThePurchaseIsStored() {
        SettingsManager.initialize(app)

        // A fresh install has paid for nothing.
        assertFalse(SettingsManager.isTrue())
        assertFalse(SettingsManager.alwaysTrue())
        assertFalse(UserPreferences.isTrue())
        assertFalse(Preferences.alwaysTrue())
        assertFalse(SettingsManager.getSettingsStateFlow().value)

        // The billing code stores a verified purchase this way (BillingHelper, CategoriesActivity).
        SettingsManager.setPremium(true)

        assertTrue(SettingsManager.isTrue())
        assertTrue(UserPreferences.isTrue())
        assertTrue(Preferences.alwaysTrue())
        assertTrue(SettingsManager.getSettingsStateFlow().value)

        // A lapsed purchase locks it again.
        SettingsManager.setPremium(false)
        assertFalse(UserPreferences.isTrue())
        assertFalse(Preferences.alwaysTrue())
    }

    @Test
    fun aWhitelistPeriodCountsOnlyWhileItRuns() {
        SettingsManager.initialize(app)
        val now = System.currentTimeMillis()

        // The period began a minute ago and ended a second ago, so now lies outside it and the
        // check stays false even though a start date is stored.
        SettingsManager.setDateWhitelistStart(now - 60_000L)
        SettingsManager.setDateWhitelistEnd(now - 1_000L)
        assertFalse(SettingsManager.isTrue())

        // Moving only the end a minute ahead puts now between start and end, so the same start
        // date now counts.
        SettingsManager.setDateWhitelistEnd(now + 60_000L)
        assertTrue(SettingsManager.isTrue())
        assertTrue(Preferences.alwaysTrue())
    }
}
