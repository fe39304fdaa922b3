package com.velmerel.attribution

import com.google.gson.annotations.SerializedName

/**
 * Serialized with the SerializedName names as wire keys; platform is "android" unless a caller passes
 * another value.
 */
data class InstallAttributionRequest(
    @SerializedName("user_id") val userId: String,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("platform") val platform: String = "android",
    @SerializedName("play_referrer") val playReferrer: PlayReferrerPayload?,
    @SerializedName("meta_referrers") val metaReferrers: List<MetaReferrerPayload>
)
