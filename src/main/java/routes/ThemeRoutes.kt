package routes

import kotlinx.serialization.Serializable

/*
 * The destinations of the themes screen's navigation graph. [context] is the place the themes are
 * chosen for (the app, a widget, a practice, a wallpaper), as the home screen's view model names it;
 * a [selection] is the ids of the themes already chosen when the screen opens.
 */

/** The themes home: sections, the user's mixes and every theme. */
@Serializable
object ThemesHomeRoute

/** The themes of one section. */
@Serializable
data class ThemeSectionRoute(val context: String, val section: String)

/** The mix editor, making a new mix that starts from [selection]. */
@Serializable
data class CreateMixRoute(val context: String, val selection: List<String>)

/** The mix editor, changing the mix [mixId] named [mixName] with the themes [mixThemeIds]. */
@Serializable
data class EditMixRoute(
    val context: String,
    val mixId: String,
    val mixName: String,
    val mixThemeIds: List<String>,
    val selection: List<String>,
)

/** The list of the user's theme mixes; [section] is the home section it was opened from. */
@Serializable
data class ThemeMixesRoute(val section: String)
