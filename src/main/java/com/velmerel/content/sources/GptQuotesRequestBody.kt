package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Request body for the quotes endpoint. Each property is serialized under the snake_case key in
 * its JsonKey annotation, so renaming a property keeps the wire format but changing a key does
 * not.
 */
data class GptQuotesRequestBody(
    @field:JsonKey(value = "user_id")
    val userId: String,
    @field:JsonKey(value = "language")
    val language: String,
    @field:JsonKey(value = "categories")
    val categories: List<String>,
    @field:JsonKey(value = "n_quotes")
    val number: Int,
    @field:JsonKey(value = "origin")
    val origin: String,
    @field:JsonKey(value = "user_gender")
    val gender: String,
    @field:JsonKey(value = "user_country")
    val country: String,
    @field:JsonKey(value = "user_tags")
    val tags: List<String>,
    @field:JsonKey(value = "user_mood")
    val mood: String,
    @field:JsonKey(value = "user_reasons")
    val reasons: List<String>,
    @field:JsonKey(value = "user_reads_ids")
    val reads: List<String>,
    @field:JsonKey(value = "user_likes_ids")
    val favorites: List<String>,
    @field:JsonKey(value = "use_top_quotes")
    val topQuotes: Boolean,
    @field:JsonKey(value = "quotes_length")
    val quotesLength: Int
)
