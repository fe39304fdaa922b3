/*
 * Stores whether the chosen age range is 13 to 17; only a change into that range disables
 * third-party tracking and refreshes the ad request configuration.
 */
package com.velmerel.managers

import android.content.Context
import ads.AdsConsentManager
import app.profile.AgeGroup as AgeRange

object AgeRangeManager {

    fun applyAgeRange(context: Context, age: AgeRange) {
        val isUnderAge = age == AgeRange.FROM_13_TO_17

        if (SettingsManager.isUnderAge != isUnderAge) {
            SettingsManager.isUnderAge = isUnderAge
            if (isUnderAge) {
                ThirdPartySdkManager.disableTracking(context)
                AdsConsentManager.updateRequestConfiguration()
            }
        }
    }
}
