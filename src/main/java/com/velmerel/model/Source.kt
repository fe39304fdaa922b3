package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A source the word lists name, as the bundled sources.json holds it under its key: its name and
 * its link. Fields the file lacks stay null.
 */
@Keep
@Serializable
data class Source(
    val name: String? = null,
    val url: String? = null,
)
