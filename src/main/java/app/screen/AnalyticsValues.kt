package app.screen

import utils.BooleanStrings

/** A flag as analytics params carry it: "Yes" or "No". */
fun Boolean.toAnalyticsValue(): String = BooleanStrings.format(this)

/** [map] without the keys whose value is null, in the map's order. */
fun <K, V> withoutNullValues(map: Map<K, V?>): Map<K, V> = map.withoutNullValues()
