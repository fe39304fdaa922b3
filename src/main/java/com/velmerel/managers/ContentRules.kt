package com.velmerel.managers

import android.content.SharedPreferences
import quotes.FreeContent

/**
 * Whether the free-content rules shape the default category's feed: the remote switch for free
 * content is on and the given settings hold no premium purchase.
 */
object ContentRules {
    private const val PREMIUM_KEY = "premium_com.velmerel.vocabulary"

    fun applies(settings: SharedPreferences): Boolean =
        FreeContent.isEnabled() && !settings.getBoolean(PREMIUM_KEY, false)
}
