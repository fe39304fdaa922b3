package com.velmerel.managers

import android.content.Intent
import com.velmerel.view.onboarding.OnboardingSplashActivity
import helpers.IntentExtras

/** Sends the user through the app's start (the splash), which routes to the home or the return paywall. */
object StartupManager {

    fun routeToStartup(origin: String) {
        val context = ServiceLocator.getContext()
        context.startActivity(
            Intent(context, OnboardingSplashActivity::class.java)
                .putExtra(IntentExtras.ORIGIN, origin)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
    }
}
