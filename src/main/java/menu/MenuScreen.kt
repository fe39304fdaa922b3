package menu

import sections.Section

/**
 * The menu screens a link can open directly. Each [id] is the screen's navigation route, which the
 * menu host takes as its start route (and [MenuSection.id] as the graph that holds it).
 */
enum class MenuScreen(private val section: Section) {
    Main(Section.Main),
    Widget(Section.Widget),
    Reminders(Section.Reminders),
    Favorites(Section.Favorites),
    History(Section.History),
    AddOwn(Section.AddOwn),
    Wallpapers(Section.Wallpapers),
    Settings(Section.Settings),
    Mute(Section.Mute),
    Sounds(Section.Sounds);

    val id: String
        get() = section.route()
}
