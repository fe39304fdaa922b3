package utils

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * These epoch millis as a date in [language]'s locale, in the DateFormat [style] (0 = FULL, the
 * form the billing code stores premium dates in).
 */
fun Long.format(language: String, style: Int): String =
    DateFormat.getDateInstance(style, Locale.forLanguageTag(language)).format(Date(this))
