package model

import androidx.annotation.Keep
import java.util.UUID

/**
 * A prompt for the assistant's reframe thoughts: the text offered to the user ([content]), under
 * its own [id] (a new random one for each prompt made).
 */
@Keep
data class ReframePrompt(
    val content: String = "",
    val id: String = UUID.randomUUID().toString(),
)
