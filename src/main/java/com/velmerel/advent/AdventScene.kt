package com.velmerel.advent

/** The picture behind a door, by the name of its asset. */
data class AdventScene(val assetName: String) {

    companion object {
        /** The scene named [name], or null for a door without one. */
        fun from(name: String?): AdventScene? = name?.trim()?.takeIf { it.isNotEmpty() }?.let(::AdventScene)
    }
}
