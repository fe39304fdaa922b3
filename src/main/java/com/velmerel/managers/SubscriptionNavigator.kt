package com.velmerel.managers

import android.app.Activity
import android.content.Intent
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

    /**
     * The settings screen [destination]. The reminders screen (ReminderActivity) waits outside the
     * build, so it is named by its class name; until it is built and declared in the manifest the
     * reminders destination opens nothing.
     */
    fun openDestination(activity: Activity, destination: SettingsDestination) {
        val intent = when (destination) {
            SettingsDestination.Reminders -> Intent().setClassName(activity, "com.velmerel.view.menu.reminders.ReminderActivity")
        }
        activity.startActivity(intent)
    }

    /** The store's subscriptions page of this app, where the subscription is cancelled. */
    fun openCancellation(activity: Activity) {
        ExternalAppLauncher.openResourceLink(activity)
    }
}
