package com.velmerel.ads

import android.content.Context
import ads.AdTarget
import com.velmerel.managers.Preferences

internal class AdBehaviorResolver {
    fun resolve(
        context: Context,
        target: AdTarget,
        behaviors: List<StreakState>
    ): StreakData {
        // The counter is incremented before any behavior is checked. This happens on every call,
        // including ones that end in Cancel.
        if (target == AdTarget.SaveImage) {
            val count = Preferences.getSavedImagesSinceAd()
            Preferences.setSavedImagesSinceAd(count + 1)
        } else {
            Preferences.setThemesCategoriesSelected(Preferences.getThemesCategoriesSelected() + 1)
        }

        // Order matters because the first match wins. An empty list or no match gives Cancel.
        for (behavior in behaviors) {
            if (behavior.matches(context, target))
                return behavior.result()
        }
        return StreakData.Cancel
    }
}
