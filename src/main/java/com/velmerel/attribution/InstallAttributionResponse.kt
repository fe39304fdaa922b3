package com.velmerel.attribution

import com.google.gson.annotations.SerializedName
import java.time.Instant

/**
 * The attribution backend's answer to an install request: whether the install is resolved yet,
 * its source ("organic", a network's name, …) and type, the properties that go to analytics, and
 * until when (epoch milliseconds) the answer holds.
 */
data class InstallAttributionResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("properties") val properties: Map<String, Any>? = null,
    @SerializedName("expires_at") val expiresAt: Long? = null
) {
    /** The attribution source; "unknown" when a resolved answer names none. */
    val attributionSource: String
        get() = source?.takeIf { it.isNotBlank() } ?: "unknown"

    /** The properties the backend attributes to the install, to go to analytics as they are. */
    fun analyticsProperties(): Map<String, Any> = properties.orEmpty()

    /**
     * This answer when it is resolved and still holds at [now]; null while the backend is still
     * pending or once the answer has expired, so the caller asks again on a later launch.
     */
    fun resolvedAt(now: Instant): InstallAttributionResponse? {
        if (!status.equals(STATUS_RESOLVED, ignoreCase = true)) return null
        if (expiresAt != null && now.toEpochMilli() >= expiresAt) return null
        return this
    }

    companion object {
        const val STATUS_RESOLVED = "resolved"
    }
}
