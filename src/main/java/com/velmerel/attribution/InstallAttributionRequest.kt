package com.velmerel.attribution

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Serialized with the JsonKey names as wire keys; platform is "android" unless a caller passes
 * another value.
 */
data class InstallAttributionRequest(
    @JsonKey("user_id") val userId: String,
    @JsonKey("package_name") val packageName: String,
    @JsonKey("app_version") val appVersion: String,
    @JsonKey("platform") val platform: String = "android",
    @JsonKey("play_referrer") val playReferrer: PlayReferrerPayload?,
    @JsonKey("meta_referrers") val metaReferrers: List<MetaReferrerPayload>
)
