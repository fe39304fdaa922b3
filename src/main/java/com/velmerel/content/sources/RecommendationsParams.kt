package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field has a default, so RecommendationsParams() alone is a complete instance.
 */
data class RecommendationsParams(
    @field:JsonField("user_read_count")
    var userReadCount: Int = 5,
    @field:JsonField("user_likes_count")
    var userLikesCount: Int = 1,
    @field:JsonField("trigger_threshold")
    var triggerThreshold: Int = 5,
    @field:JsonField("quote_number_requested")
    var quoteNumberRequested: Int = 5
)
