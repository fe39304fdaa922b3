package com.velmerel.analytics.generators

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import java.util.Locale
import java.util.TimeZone

/**
 * Collects the user properties that describe this install: app and Android version, device,
 * language, time zone and whether notifications are allowed.
 */
class UserPropertiesGenerator {

    fun collect(context: Context): Map<String, Any?> {
        val properties = linkedMapOf<String, Any?>()
        // A missing package entry leaves the app version out rather than failing the collection.
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
            .getOrNull()?.let { properties["App Version"] = it }
        properties["Android Version"] = Build.VERSION.RELEASE
        properties["Device Model"] = "${Build.MANUFACTURER} ${Build.MODEL}"
        properties["Language"] = Locale.getDefault().toLanguageTag()
        properties["Time Zone"] = TimeZone.getDefault().id
        properties["Notifications Enabled"] = NotificationManagerCompat.from(context).areNotificationsEnabled()
        return properties
    }
}
