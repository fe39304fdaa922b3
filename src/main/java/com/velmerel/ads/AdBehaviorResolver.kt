package com.velmerel.ads

import android.content.Context
import ads.AdTarget
import com.velmerel.managers.Preferences

internal class AdBehaviorResolver {
    fun resolve(
        context: Context,
        target: AdTarget,
        behaviors: List<AdsRewardPolicy>
    ): AdsDisplayState {
        // The counter is incremented before any behavior is checked. This happens on every call,
        // including ones that end in Cancel.
        if (target == AdTarget.SaveImage) {
            val count = Preferences.getSavedImagesSinceAd()
            Preferences.setSavedImagesSinceAd(count + 1)
        } else {
            Preferences.setThemesCategoriesSelected(Preferences.getThemesCategoriesSelected() + 1)
        }

        // Order matters because the first policy that holds the reward back wins. An empty list or
        // no such policy gives Cancelled.
        for (behavior in behaviors) {
            if (!behavior.canShowReward(context, target))
                return behavior.fallbackResult
        }
        return AdsDisplayState.Cancelled
    }
}
