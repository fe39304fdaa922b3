package com.velmerel.interruptions.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Gson and kotlinx.serialization both read the same key; kotlinx defaults to empty.
 */
@Serializable
@Keep
data class InterruptionsJson(
    @SerializedName("app_interruptions")
    @SerialName("app_interruptions") val appInterruptions: List<InterruptionDto> = emptyList()
)
