package com.velmerel.interruptions.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * One entry of the interruptions list as the server and the bundled file write it: its [id], its
 * type, trigger and section as text, the [conditions] (groups of condition keys), its rank and the
 * first app version that shows it.
 */
@Serializable
@Keep
data class InterruptionDto(
    @SerializedName("id") @SerialName("id") val id: String = "",
    @SerializedName("interruption_type") @SerialName("interruption_type") val interruptionType: String = "",
    @SerializedName("trigger") @SerialName("trigger") val trigger: String = "",
    @SerializedName("app_section") @SerialName("app_section") val appSection: String = "",
    @SerializedName("conditions") @SerialName("conditions") val conditions: List<List<String>> = emptyList(),
    @SerializedName("final_rank") @SerialName("final_rank") val finalRank: Int = 0,
    @SerializedName("min_version") @SerialName("min_version") val minVersion: String? = null,
) {
    /** The condition keys of every group, in order. */
    val conditionsFlattened: List<Any>
        get() = conditions.flatten()

    companion object {
        /** The serializer of [conditions]. */
        @JvmStatic
        fun childSerializer(): KSerializer<List<List<String>>> = ListSerializer(ListSerializer(String.serializer()))
    }
}
