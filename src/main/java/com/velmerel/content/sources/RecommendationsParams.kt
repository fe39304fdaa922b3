/*
 * Mutable recommendation counters serialized under snake_case SerializedName keys; each defaults
 * to 5 except userLikesCount, which defaults to 1.
 */
package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName

data class RecommendationsParams(
    @field:SerializedName("user_read_count")
    var userReadCount: Int = 5,
    @field:SerializedName("user_likes_count")
    var userLikesCount: Int = 1,
    @field:SerializedName("trigger_threshold")
    var triggerThreshold: Int = 5,
    @field:SerializedName("quote_number_requested")
    var quoteNumberRequested: Int = 5
)
