package utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.core.content.ContextCompat
import app.core.ContextUtils
import app.screen.ActivityTransitionHelper
import java.util.Locale

/** Whether the app holds [permission]. */
fun Context.hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("hasPermissionOf")
fun hasPermission(context: Context, permission: String): Boolean = context.hasPermission(permission)

/** Whether the app [packageName] is installed (and visible to this app). */
fun Context.isAppInstalled(packageName: String): Boolean = ActivityTransitionHelper.isPackageInstalled(this, packageName)

@JvmName("isAppInstalledOf")
fun isAppInstalled(context: Context, packageName: String): Boolean = context.isAppInstalled(packageName)

/** This context with the language chosen in the app. */
fun Context.localizedContext(): Context = ContextUtils.localized(this)

@JvmName("localizedContextOf")
fun localizedContext(context: Context): Context = context.localizedContext()

/** [context] with its resources in [language] (an IETF tag such as "es" or "pt-BR"). */
fun localizedContext(context: Context, language: String): Context {
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(Locale.forLanguageTag(language))
    return context.createConfigurationContext(configuration)
}

/** This context with its resources in [language] (the profile summary reports in "en"). */
fun Context.withLocale(language: String): Context = localizedContext(this, language)
