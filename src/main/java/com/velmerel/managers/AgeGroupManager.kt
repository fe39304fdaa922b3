/*
 * Records whether the chosen age group is 13 to 17; on a change to under-age it logs out
 * third-party SDKs and reapplies the ad request configuration.
 */
package com.velmerel.managers

import android.content.Context
import ads.AdsConsentManager
import app.profile.AgeGroup

object AgeGroupManager {
    fun updateAgeGroup(context: Context, age: AgeGroup) {
        val underAge = age == AgeGroup.FROM_13_TO_17
        // Acts only on a change, so repeating the stored age group triggers no logout.
        if (SettingsManager.isUnderAge() != underAge) {
            SettingsManager.setUnderAge(underAge)
            if (underAge) {
                ThirdPartySdkManager.logout(context)
                AdsConsentManager.applyRequestConfiguration()
            }
        }
    }
}
