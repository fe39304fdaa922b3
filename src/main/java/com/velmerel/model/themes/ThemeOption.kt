package com.velmerel.model.themes

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * One theme a filter tab of the themes catalogue offers: its [id], the filter it belongs to
 * ([filterId]), the value its style reads (a text colour such as "#FFFFFFFF", or none), the media
 * behind it and whether it is open without premium ([isFree]).
 */
@Keep
@Serializable
data class ThemeOption(
    val id: String = "",
    val filterId: String = "",
    val value: String? = null,
    val media: ThemeMedia? = null,
    val isFree: Boolean = false,
)
