/*
 * Waits three seconds, counts one more triggered action, tries an action ad, then closes the
 * activity: at once if no ad showed, otherwise four seconds later.
 */
package com.velmerel.ads

import ads.AdsManager
import com.velmerel.managers.Preferences
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun AdsViewerActivity.runAdFlow(shown: Ref.BooleanRef) {
    delay(3000)
    Preferences.setActionsTriggered(Preferences.getActionsTriggered() + 1)
    // The caller's ref holds the result, so the caller can read whether an ad appeared after this
    // function suspends or returns.
    shown.element = AdsManager.showActionAd(this)

    if (!shown.element) { finish(); return }

    delay(4000)
    finish()
}
