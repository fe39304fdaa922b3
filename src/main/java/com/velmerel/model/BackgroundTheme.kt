package com.velmerel.model

import androidx.annotation.Keep
import app.model.misc.BackgroundType
import java.io.Serializable

/**
 * The background of a [Theme]: its [type] and the [value] that type reads — a colour
 * ("#RRGGBBAA") for [BackgroundType.color], a bundled image's or video's name, or a file path for
 * [BackgroundType.file].
 */
@Keep
data class BackgroundTheme(
    val type: BackgroundType?,
    val value: String?,
) : Serializable
