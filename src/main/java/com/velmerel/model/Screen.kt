package com.velmerel.model

import androidx.annotation.Keep
import app.model.misc.ScreenTypeSerializer
import kotlinx.serialization.Serializable
import onboarding.ScreenType

/**
 * One screen of the onboarding configuration: its id (which also names it in analytics), its type
 * (an unknown type reads as [ScreenType.unknown] and is filtered out) and its content (texts,
 * image, options and where the answer is kept).
 */
@Keep
@Serializable
data class Screen(
    val id: String = "",
    @Serializable(with = ScreenTypeSerializer::class)
    val screenType: ScreenType = ScreenType.unknown,
    val content: ScreenContent? = null,
) {

    /** The start of this screen's analytics events: "ageRange" gives "Onboarding Age Range Screen". */
    fun eventsPrefix(): String {
        val words = id.replace(Regex("([a-z0-9])([A-Z])"), "$1 $2")
            .split(' ', '_', '-')
            .filter { it.isNotEmpty() }
            .joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }
        return "Onboarding $words Screen"
    }

    /** The image the screen shows, or null when it has none. */
    fun resolvedImage(): String? = content?.image?.takeIf { it.isNotBlank() }

    companion object {
        /** An empty screen (no id, unknown type, no content). */
        @JvmStatic
        fun getDefault(): Screen = Screen()
    }
}
