package com.velmerel.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The update policy, as the bundled inappupdate.json or the remote config gives it. Versions are
 * version names ("5.15.1"); a missing one sets no bound.
 * - [blockedBelow] / [blockedVersions]: builds that may no longer be used at all (Blocked).
 * - [minimumVersion]: builds older than this must update before going on (Force).
 * - [recommendedVersion]: builds older than this are offered an update (Soft), at most once per
 *   [softPromptIntervalHours] unless Play offers a newer version than the one last offered.
 */
@Serializable
data class InAppUpdateConfiguration(
    @SerialName("enabled") val enabled: Boolean = true,
    @SerialName("blocked_below") val blockedBelow: String? = null,
    @SerialName("blocked_versions") val blockedVersions: List<String> = emptyList(),
    @SerialName("minimum_version") val minimumVersion: String? = null,
    @SerialName("recommended_version") val recommendedVersion: String? = null,
    @SerialName("soft_prompt_interval_hours") val softPromptIntervalHours: Long = 72,
) {
    companion object {
        /** The policy that asks nothing of any build. */
        @JvmStatic
        fun getDefault(): InAppUpdateConfiguration = InAppUpdateConfiguration()
    }
}

/** The root of inappupdate.json (and of the remote value): the policy under "in_app_update". */
@Serializable
data class InAppUpdateJson(
    @SerialName("in_app_update") val inAppUpdate: InAppUpdateConfiguration? = null,
) {
    /** The policy the file holds, or the default policy when it holds none. */
    fun getConfiguration(): InAppUpdateConfiguration = inAppUpdate ?: InAppUpdateConfiguration.getDefault()
}
