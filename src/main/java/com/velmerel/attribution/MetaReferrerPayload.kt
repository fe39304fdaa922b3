/*
 * One referrer entry in InstallAttributionRequest's list; Gson writes these snake_case keys, and
 * the last two may be null.
 */
package com.velmerel.attribution

import com.google.gson.annotations.SerializedName

data class MetaReferrerPayload(
    @SerializedName("provider") val provider: String,
    @SerializedName("install_referrer") val installReferrer: String,
    @SerializedName("is_ct") val isClickThrough: Int?,
    @SerializedName("actual_timestamp") val actualTimestamp: Long?
)
