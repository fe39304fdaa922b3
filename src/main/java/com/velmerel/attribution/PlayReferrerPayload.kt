package com.velmerel.attribution

import com.google.gson.annotations.SerializedName

/**
 * The Play install referrer as the store reports it: the referrer string and, in seconds, when the
 * referrer link was clicked and when the install began (0 when the store does not know).
 */
data class PlayReferrerPayload(
    @SerializedName("install_referrer") val installReferrer: String,
    @SerializedName("referrer_click_timestamp_seconds") val referrerClickTimestampSeconds: Long,
    @SerializedName("install_begin_timestamp_seconds") val installBeginTimestampSeconds: Long
)
