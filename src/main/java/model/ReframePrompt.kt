package model

import androidx.annotation.Keep

/** A prompt for the assistant's reframe thoughts: the text offered to the user ([content]). */
@Keep
data class ReframePrompt(
    val content: String = ""
)
