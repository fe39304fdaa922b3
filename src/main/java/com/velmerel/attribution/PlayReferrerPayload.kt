package com.velmerel.attribution

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The Play install referrer as the store reports it: the referrer string and, in seconds, when the
 * referrer link was clicked and when the install began (0 when the store does not know).
 */
data class PlayReferrerPayload(
    @JsonKey("install_referrer") val installReferrer: String,
    @JsonKey("referrer_click_timestamp_seconds") val referrerClickTimestampSeconds: Long,
    @JsonKey("install_begin_timestamp_seconds") val installBeginTimestampSeconds: Long
)
