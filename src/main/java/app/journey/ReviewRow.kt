/*
 * Pairs the picked and correct choice of one answer with its success flag.
 */
package app.journey

import app.model.misc.Choice

internal data class ReviewRow(
    val picked: Choice,
    val correct: Choice,
    val isSuccess: Boolean,
)
