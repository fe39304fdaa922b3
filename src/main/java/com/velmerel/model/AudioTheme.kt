package com.velmerel.model

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The sound that plays with a [Theme]; [value] names its audio file.
 */
@Keep
data class AudioTheme(
    val value: String?,
) : Serializable
