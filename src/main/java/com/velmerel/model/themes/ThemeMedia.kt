package com.velmerel.model.themes

import androidx.annotation.Keep
import app.model.misc.BackgroundType
import kotlinx.serialization.Serializable

/** What a theme option shows as its background: the kind of media and the name of its asset. */
@Keep
@Serializable
data class ThemeMedia(
    val type: BackgroundType,
    val name: String,
)
