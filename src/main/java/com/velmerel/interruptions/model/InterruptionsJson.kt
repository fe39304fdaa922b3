/*
 * Models the JSON root that holds a list of interruption entries under app_interruptions. Gson and
 * kotlinx.serialization both map it, and a missing key decodes to an empty list.
 */
package com.velmerel.interruptions.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
@Keep
data class InterruptionsJson(
    @SerializedName("app_interruptions")
    @SerialName("app_interruptions") val appInterruptions: List<InterruptionDto> = emptyList()
) {
    /**
     * childSerializer builds a list serializer over InterruptionDto's generated one, so a bare
     * list can be decoded without this wrapper.
     */
    companion object {
        /** The serializer of [appInterruptions]. */
        @JvmStatic
        fun childSerializer(): KSerializer<List<InterruptionDto>> = ListSerializer(InterruptionDto.serializer())
    }
}
