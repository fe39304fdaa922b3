/*
 * Rewards the user: flags an ad as just shown, runs onReward, then clears the counter, the origin
 * and this unit's tracking.
 */
package ads

import app.screen.Logger
import com.velmerel.managers.SettingsManager

internal fun handleReward(
    adUnitId: String,
    onReward: () -> Unit
) {
    Logger.log("AdsManager", "Do Reward Ad -> ${AdsManager2.origin}")
    SettingsManager.setAdShowedLastSeconds(true)
    onReward()

    SettingsManager.setThemesCategoriesSelectedSinceAd(0)
    AdsManager2.origin = null
    AdsManager2.removeTracked(adUnitId)
}
