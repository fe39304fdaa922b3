package sections

/** The main menu's two navigation graphs; a section's route starts with its graph's route. */
enum class Route(private val path: String) {
    More("more"),
    Settings("settings");

    fun route(): String = path
}
