package com.velmerel.managers

import android.app.Activity
import android.content.Intent
import com.velmerel.view.menu.reminders.ReminderActivity
import settings.SettingsDestination

/** The screens the subscription and cancel flows lead to. */
object SubscriptionNavigator {

    /** The store's page of the subscription [sku] (all subscriptions when null), to change plan. */
    fun openPlanChange(activity: Activity, sku: String?) {
        val query = sku?.let { "sku=$it&" }.orEmpty()
        BrowserManager.openUrl(
            activity,
            "https://play.google.com/store/account/subscriptions?${query}package=${activity.packageName}",
        )
    }

    fun openDestination(activity: Activity, destination: SettingsDestination) {
        val intent = when (destination) {
            SettingsDestination.Reminders -> Intent(activity, ReminderActivity::class.java)
        }
        activity.startActivity(intent)
    }

    /** The store's subscriptions page of this app, where the subscription is cancelled. */
    fun openCancellation(activity: Activity) {
        ExternalAppLauncher.openResourceLink(activity)
    }
}
