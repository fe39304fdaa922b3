package util

import app.screen.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports a handled failure: logs it with [extras] and records it as a non-fatal in Crashlytics,
 * with each extra set as a custom key first so the report says where it happened.
 */
fun reportException(throwable: Throwable, extras: Map<String, Any?> = emptyMap()) {
    Logger.report(throwable, extras)
    val crashlytics = FirebaseCrashlytics.getInstance()
    extras.forEach { (key, value) -> crashlytics.setCustomKey(key, value.toString()) }
    crashlytics.recordException(throwable)
}
