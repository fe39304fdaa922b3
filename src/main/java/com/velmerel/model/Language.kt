package com.velmerel.model

/** A content language the app can show: its [code] ("en", "es") and its [name] in that language. */
data class Language(
    val code: String,
    val name: String
)
