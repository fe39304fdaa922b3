package com.velmerel.managers

import java.util.Locale

/** Locale for reading and writing the app's stored date strings: the user's content language. */
object DatePatterns {
    fun getLocale(): Locale = LanguageSettings.currentLocale()
}
