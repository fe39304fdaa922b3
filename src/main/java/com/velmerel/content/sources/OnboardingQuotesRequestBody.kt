package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName

/**
 * Each property is written under the key in its SerializedName rather than its Kotlin name, so number
 * goes out as n_quotes and relationship as relationship_status.
 */
data class OnboardingQuotesRequestBody(
    @field:SerializedName("user_id")
    val userId: String,
    @field:SerializedName("user_gender")
    val userGender: String,
    @field:SerializedName("user_mood")
    val userMood: String,
    @field:SerializedName("user_country")
    val userCountry: String,
    @field:SerializedName("user_tags")
    val userTags: List<String>,
    @field:SerializedName("origin")
    val origin: String,
    @field:SerializedName("n_quotes")
    val number: Int,
    @field:SerializedName("age_range")
    val ageRange: String,
    @field:SerializedName("attribution")
    val attribution: String,
    @field:SerializedName("religious")
    val religious: String,
    @field:SerializedName("religion")
    val religion: String,
    @field:SerializedName("relationship_status")
    val relationship: String
)
