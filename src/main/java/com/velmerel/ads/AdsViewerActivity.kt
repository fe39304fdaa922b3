/*
 * Waits 3 seconds, adds one to the triggered-actions count in SettingsManager and asks AdsManager
 * to show an action ad. It finishes at once when no ad is shown, and otherwise after 4 more
 * seconds. The work runs in lifecycleScope, so destroying the activity cancels it.
 */
package com.velmerel.ads

import ads.AdsManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdsViewerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var adShown = false

        lifecycleScope.launch {
            // Wait 3 seconds before checking
            delay(3000L)
            SettingsManager.setActionsTriggeredSinceAd(
                SettingsManager.getActionsTriggeredSinceAd() + 1
            )
            adShown = AdsManager.showActionAd(this@AdsViewerActivity)

            if (!adShown) {
                finish()
                return@launch
            }

            delay(4000L)

            // Close the activity
            finish()
        }
    }
}
