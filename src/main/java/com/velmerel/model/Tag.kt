package com.velmerel.model

import androidx.annotation.Keep

/**
 * A content tag the user can follow: [name] is its slug, [titleKey] the name of the string
 * resource that titles it. [isSelected] is the chip's selection state; it is saved with the tag
 * (Gson) but takes no part in equality.
 */
@Keep
data class Tag(
    val name: String? = null,
    val titleKey: String? = null
) {
    /** The tag's id, its slug ([name]). */
    val id: String?
        get() = name

    var isSelected: Boolean = false

    fun select() {
        isSelected = true
    }

    fun unselect() {
        isSelected = false
    }

    fun toggle() {
        isSelected = !isSelected
    }
}
