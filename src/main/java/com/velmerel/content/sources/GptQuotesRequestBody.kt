package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName

/**
 * Request body for the quotes endpoint. Each property is serialized under the snake_case key in
 * its SerializedName annotation, so renaming a property keeps the wire format but changing a key does
 * not.
 */
data class GptQuotesRequestBody(
    @field:SerializedName(value = "user_id")
    val userId: String,
    @field:SerializedName(value = "language")
    val language: String,
    @field:SerializedName(value = "categories")
    val categories: List<String>,
    @field:SerializedName(value = "n_quotes")
    val number: Int,
    @field:SerializedName(value = "origin")
    val origin: String,
    @field:SerializedName(value = "user_gender")
    val gender: String,
    @field:SerializedName(value = "user_country")
    val country: String,
    @field:SerializedName(value = "user_tags")
    val tags: List<String>,
    @field:SerializedName(value = "user_mood")
    val mood: String,
    @field:SerializedName(value = "user_reasons")
    val reasons: List<String>,
    @field:SerializedName(value = "user_reads_ids")
    val reads: List<String>,
    @field:SerializedName(value = "user_likes_ids")
    val favorites: List<String>,
    @field:SerializedName(value = "use_top_quotes")
    val topQuotes: Boolean,
    @field:SerializedName(value = "quotes_length")
    val quotesLength: Int
)
