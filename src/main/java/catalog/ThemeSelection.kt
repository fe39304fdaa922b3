package catalog

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The themes the quotes are shown with: those of a theme section ([Theme], its own [Theme.themeIds]
 * or, when empty, the section's), a random pick among [Random.themeIds], or one theme the user
 * chose or made ([Custom]).
 */
@Serializable
sealed class ThemeSelection {

    @Serializable
    @SerialName("theme")
    data class Theme(
        val sectionId: String? = null,
        val themeIds: List<String> = emptyList(),
    ) : ThemeSelection()

    @Serializable
    @SerialName("random")
    data class Random(val themeIds: List<String>) : ThemeSelection()

    @Serializable
    @SerialName("custom")
    data class Custom(val themeId: String) : ThemeSelection()
}

/**
 * The ids of the themes a selection names itself, in its order.
 */
fun ThemeSelection.collectThemeIds(): List<String> = when (this) {
    is ThemeSelection.Theme -> themeIds
    is ThemeSelection.Random -> themeIds
    is ThemeSelection.Custom -> listOf(themeId)
}
