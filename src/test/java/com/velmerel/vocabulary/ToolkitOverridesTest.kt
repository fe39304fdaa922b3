/*
 * Checks the debug overrides held by DebugOverridesManager and the letter mapping for test
 * variants, all under Robolectric. A forced premium tier is stored and read back, but
 * SettingsManager never reports premium because of it. The trial switch starts as available and
 * flips when set. indexToLetter turns one-based variant numbers into letters, and any number
 * outside the variants falls back to the control letter.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.misc.indexToLetter
import com.velmerel.managers.DebugOverridesManager
import com.velmerel.managers.PremiumTier
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolkitOverridesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aForcedPremiumTierIsKeptButNeverGrantsPremium() {
        ServiceLocator.initialize(app)
        SettingsManager.initialize(app)

        // The tier is read before any set, so this sees the default value No.
        assertEquals(PremiumTier.No, DebugOverridesManager.getTier())
        // Every PremiumTier entry, No included, is set in turn. After each one, getTier returns
        // that tier while SettingsManager.isTrue stays false.
        for (tier in PremiumTier.entries) {
            DebugOverridesManager.setTier(tier)
            assertEquals(tier, DebugOverridesManager.getTier())
            assertFalse(SettingsManager.isTrue())
        }
    }

    @Test
    fun theTrialSwitchFlipsTheStoredValue() {
        ServiceLocator.initialize(app)

        assertTrue(DebugOverridesManager.isTrialAvailable())
        DebugOverridesManager.setTrialAvailable(false)
        assertFalse(DebugOverridesManager.isTrialAvailable())
    }

    @Test
    fun variantNumbersAreOneBasedLetters() {
        assertEquals("A", 1.indexToLetter())
        assertEquals("C", 3.indexToLetter())
        // Outside the variants: the control.
        assertEquals("A", 0.indexToLetter())
        assertEquals("A", 99.indexToLetter())
    }
}
