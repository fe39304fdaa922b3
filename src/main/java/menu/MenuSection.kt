package menu

/** The tabs of the main menu, each with the [id] sent as the menu tab extra. */
enum class MenuSection(val id: String) {
    More("more"),
    Settings("settings"),
}
