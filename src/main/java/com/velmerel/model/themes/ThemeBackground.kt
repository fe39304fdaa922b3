package com.velmerel.model.themes

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A theme as the theme picker lists it: its [id] and [name], its colour [value], whether every
 * user may use it ([isFree]) or the user made it ([isCustom]), and how it is drawn ([style]).
 */
@Keep
@Serializable
data class ThemeBackground(
    val id: String,
    val name: String,
    val value: String?,
    val isFree: Boolean,
    val isCustom: Boolean,
    val style: ThemeStyle = ThemeStyle(),
)
