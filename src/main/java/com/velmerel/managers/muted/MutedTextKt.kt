package com.velmerel.managers.muted

/** Formato de hora, p. ej. "12:30" */
val timePattern = Regex("\\d+:\\d+")

/** Segmento que sigue al primer marcador " @ ", o null si no hay marcador */
fun String.afterAtSeparator(): String? = if (" @ " in this) split(" @ ").getOrNull(1) else null

/** Texto anterior al marcador " @ ", o el texto completo si no hay marcador */
fun String.beforeAtSeparator(): String = if (" @ " in this) substringBefore(" @ ") else this
