package com.velmerel.attribution

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * One referrer entry per provider; the click-through flag and timestamp may be absent.
 */
data class MetaReferrerPayload(
    @JsonKey("provider") val provider: String,
    @JsonKey("install_referrer") val installReferrer: String,
    @JsonKey("is_ct") val isClickThrough: Int?,
    @JsonKey("actual_timestamp") val actualTimestamp: Long?
)
