package com.velmerel.advent

/** The picture behind a door, by the name of its asset. */
data class AdventScene(val assetName: String) {

    /** The pictures the scene is drawn from, bottom first: its one picture. */
    val days: List<AdventScene>
        get() = listOf(this)

    /** The picture's resource name. */
    val image: String
        get() = assetName

    companion object {
        /** The scene named [name], or null for a door without one. */
        fun from(name: String?): AdventScene? = name?.trim()?.takeIf { it.isNotEmpty() }?.let(::AdventScene)
    }
}
