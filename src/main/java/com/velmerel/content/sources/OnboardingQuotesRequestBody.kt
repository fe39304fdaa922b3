package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Each property is written under the key in its JsonField rather than its Kotlin name, so number
 * goes out as n_quotes and relationship as relationship_status.
 */
data class OnboardingQuotesRequestBody(
    @field:JsonField("user_id")
    val userId: String,
    @field:JsonField("user_gender")
    val userGender: String,
    @field:JsonField("user_mood")
    val userMood: String,
    @field:JsonField("user_country")
    val userCountry: String,
    @field:JsonField("user_tags")
    val userTags: List<String>,
    @field:JsonField("origin")
    val origin: String,
    @field:JsonField("n_quotes")
    val number: Int,
    @field:JsonField("age_range")
    val ageRange: String,
    @field:JsonField("attribution")
    val attribution: String,
    @field:JsonField("religious")
    val religious: String,
    @field:JsonField("religion")
    val religion: String,
    @field:JsonField("relationship_status")
    val relationship: String
)
