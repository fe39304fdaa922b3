package com.velmerel.model.themes

import androidx.annotation.Keep
import app.model.misc.BackgroundType
import kotlinx.serialization.Serializable

/**
 * How a theme of the theme picker is drawn: the [type] of its media and the [value] that type
 * reads, an optional [thumbnail], the media's [version] and its [averageColor] (shown while the
 * media loads).
 */
@Keep
@Serializable
data class ThemeStyle(
    val type: BackgroundType = BackgroundType.image,
    val value: String = "",
    val thumbnail: String? = null,
    val version: Int = 0,
    val averageColor: String? = null,
)
