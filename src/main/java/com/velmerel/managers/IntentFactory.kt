package com.velmerel.managers

import android.content.Context
import android.content.Intent
import com.velmerel.view.premium.OptionsPremiumActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.premium.SalePremiumActivity

/**
 * Builds the intents that open the paywalls: the main one (PremiumActivity), the sale, the options
 * and the winback paywall. The winback paywall (SpecialEventPremiumActivity) is named by its class,
 * so it opens once that screen is in the build and declared in the manifest. Callers add the origin
 * and source extras themselves.
 */
object IntentFactory {

    private const val WINBACK_PAYWALL = "com.velmerel.view.premium.SpecialEventPremiumActivity"

    /** The main paywall. */
    @JvmStatic
    fun createIntent(context: Context): Intent = Intent(context, PremiumActivity::class.java)

    /** The main paywall, for callers that open it under this name. */
    @JvmStatic
    fun create(context: Context): Intent = createIntent(context)

    /** The main paywall, for callers that open it under this name. */
    @JvmStatic
    fun createPremiumIntent(context: Context): Intent = createIntent(context)

    /** The main paywall (the QA route's "Main"). */
    @JvmStatic
    fun mainIntent(context: Context): Intent = createIntent(context)

    /** The sale paywall. */
    @JvmStatic
    /** The paywall, opened for the older words of the history (the same as [createIntent]). */
    fun collectionIntent(context: Context): Intent = createIntent(context)

    fun saleIntent(context: Context): Intent = Intent(context, SalePremiumActivity::class.java)

    /**
     * The winback paywall: the special-event screen, which handles the winback reminder's extra
     * ("extra_winback_reminder") that the reminder adds.
     */
    @JvmStatic
    fun winbackIntent(context: Context): Intent = Intent().setClassName(context, WINBACK_PAYWALL)

    /** The winback paywall, for callers that open it under this name. */
    @JvmStatic
    fun getWinbackIntent(context: Context): Intent = winbackIntent(context)

    /** The paywall that lists every plan. */
    @JvmStatic
    fun optionsIntent(context: Context): Intent = Intent(context, OptionsPremiumActivity::class.java)
}
