package app.checkin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How a check-in question is shown and answered. */
@Serializable
enum class CheckInKind {
    /** One option; picking it answers and moves on. */
    @SerialName("single") Single,
    /** Several options in a list, confirmed with Continue. */
    @SerialName("multiple") Multiple,
    /** Several options as chips, confirmed with Continue. */
    @SerialName("chips") Chips,
    /** A free-text answer. */
    @SerialName("text") TextInput,
    /** Guidance without an answer. */
    @SerialName("info") Info,
    /** The offer of premium; skipped for premium users. */
    @SerialName("paywall") Paywall,
}

/** A group of check-in questions (shown above the question as its heading). */
@Serializable
data class CheckInBlock(
    val id: String,
    val title: String? = null,
)
