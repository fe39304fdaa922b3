package com.velmerel

import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale

/** The locale the app shows its content in. */
object LocaleHolder {
    /** The language chosen in the app, or the system's when none is chosen. */
    fun getCurrent(): Locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
}
