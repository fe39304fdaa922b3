/*
 * checkWinback gathers premium status, the stored badge flag and the price of the remotely
 * configured product, then passes them to shouldShowWinback. When that approves, it sets the shown
 * flow to true and persists the badge flag. The persisted flag then blocks later checks, while
 * dismissWinback clears only the in-memory flow.
 */
package com.velmerel.managers

import android.content.Context
import com.velmerel.managers.SubscriptionProducts
import com.velmerel.vocabulary.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import remoteconfig.RemoteConfigKey

/**
 * Decides whether the winback discount badge is shown and exposes that state as a flow.
 */
object SubscriptionWinbackManager {

    private val winbackShownState = MutableStateFlow(false)

    val winbackShownFlow: StateFlow<Boolean> = winbackShownState.asStateFlow()

    /** Hides the winback badge. */
    fun dismissWinback() {
        winbackShownState.value = false
    }

    /** Eligibility rules for showing the winback badge. */
    fun shouldShowWinback(
        isSupportedApp: Boolean,
        isPremium: Boolean,
        badgeShown: Boolean,
        hasWinbackPrice: Boolean,
        alreadyShown: Boolean,
    ): Boolean {
        // Any single failing condition vetoes the badge; the order of the checks makes no
        // difference because none has side effects.
        if (alreadyShown) return false
        if (!isSupportedApp) return false
        if (badgeShown) return false
        if (isPremium) return false
        if (!hasWinbackPrice) return false
        return true
    }

    /** Whether the remotely configured winback product has a non-blank price. */
    private fun hasWinbackPrice(context: Context): Boolean {
        // The product id comes from remote config, with the bundled resource id as its default.
        val productId = RemoteConfigManager.getString(
            RemoteConfigKey.SubscriptionSaleWinbackYearlyProduct,
            context.getString(R.string.winback_yearly_product_id)
        )
        val price = SubscriptionProducts.getProduct(productId)?.price
        return price != null && !price.isBlank()
    }

    fun checkWinback(context: Context) {
        // Both the list and the value checked against it are literals, so this is always true.
        val isSupportedApp = listOf("vocabulary", "zalrovia").contains("vocabulary")
        val isPremium = SettingsManager.isPremiumUser()
        val badgeShown = SettingsManager.isCrownSaleBadgeShown()
        val hasPrice = hasWinbackPrice(context)
        if (!shouldShowWinback(
                isSupportedApp = isSupportedApp,
                isPremium = isPremium,
                badgeShown = badgeShown,
                hasWinbackPrice = hasPrice,
                alreadyShown = winbackShownState.value,
            )
        ) return
        winbackShownState.value = true
        // Once this is persisted, the next checkWinback returns early, even after dismissWinback.
        SettingsManager.setCrownSaleBadgeShown(true)
    }
}
