/*
 * Serializable record pairing a quote id and word with whether the answer was correct.
 */
package com.velmerel.managers

import kotlinx.serialization.Serializable

@Serializable
data class GameAnswer(
    val quoteId: String,
    val word: String,
    val isCorrect: Boolean
)
