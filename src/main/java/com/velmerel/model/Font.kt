package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A font of the theme-font catalog: its [name] (also its id), the [file] it is stored under in
 * the app's files directory, and whether only premium users may use it ([isPremium]).
 */
@Keep
@Serializable
data class Font(
    val name: String,
    val file: String = name,
    val isPremium: Boolean = false,
) {
    val id: String
        get() = name
}
