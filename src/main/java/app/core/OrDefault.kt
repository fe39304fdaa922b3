package app.core

/** This value, or [default] when this one is null. */
fun <T> T?.orDefault(default: T): T = this ?: default
