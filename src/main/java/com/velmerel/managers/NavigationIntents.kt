package com.velmerel.managers

import android.content.Context
import android.content.Intent
import com.velmerel.view.premium.PremiumActivity

/** Intents of screens that several places open. */
object NavigationIntents {
    /**
     * An intent for the paywall; the caller adds its origin and suborigin extras before starting
     * it (the advent calendar opens it for a missed door, which only premium can open).
     */
    fun intentFor(context: Context): Intent = Intent(context, PremiumActivity::class.java)
}
