package utils

/** This value, or [other] when this one is null. */
fun <T> T?.orElse(other: T?): T? = this ?: other
