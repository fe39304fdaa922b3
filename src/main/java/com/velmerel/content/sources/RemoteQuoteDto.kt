package com.velmerel.content.sources

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A quote as the content server sends it: its id, its text and, for a user's quote, whose it is. */
@Keep
@Serializable
data class RemoteQuoteDto(
    val id: String = "",
    val quote: String = "",
    @SerialName("user_id") val userId: String? = null,
)
