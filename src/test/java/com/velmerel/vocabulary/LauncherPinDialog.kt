package com.velmerel.vocabulary

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Bundle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

/**
 * Robolectric's launcher pins a widget and sends the app's pin callback within the app's own
 * requestPinAppWidget call; a device's launcher asks the user first, so the callback comes once the
 * app's screen has drawn again (the widget gallery registers its receiver for the callback after its
 * request). This launcher keeps the request until [confirmPins], which the runner and the tests call
 * once the screen has settled after a tap, as the user's confirmation in the launcher's dialog.
 */
@Implements(AppWidgetManager::class)
class LauncherPinDialog : ShadowAppWidgetManager() {

    @Implementation
    override fun requestPinAppWidget(provider: ComponentName, extras: Bundle?, successCallback: PendingIntent?): Boolean {
        if (!isRequestPinAppWidgetSupported()) return false
        pending += { super.requestPinAppWidget(provider, extras, successCallback) }
        return true
    }

    companion object {
        private val pending = mutableListOf<() -> Boolean>()

        /** The user confirms each pin the launcher shows: the widgets are placed and their callbacks sent. */
        fun confirmPins() {
            val requests = pending.toList()
            pending.clear()
            requests.forEach { it() }
        }
    }
}
