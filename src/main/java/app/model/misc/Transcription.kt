/*
 * Holds two optional strings, respelling and ipa, each defaulting to null.
 */
package app.model.misc

data class Transcription(
    val respelling: String? = null,
    val ipa: String? = null
)
