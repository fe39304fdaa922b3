package app.core

/** The first of [values] that is neither null nor empty, or null when there is none. */
fun coalesce(vararg values: String?): String? = values.firstOrNull { !it.isNullOrEmpty() }
