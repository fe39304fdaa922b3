package com.velmerel.managers

/**
 * Returns the set of feature flags for this build flavor.
 */
fun getFeatureSet(flavor: String = "vocabulary"): Set<String> = when (flavor) {
    "zalrovia" -> setOf(
        "themes",
        "wallpapers",
        "settings-sounds",
    )
    else -> emptySet()
}
