package stats

/** Destinations inside the stats graph: the sections sheet and the streaks screen. */
enum class MainRoute(val route: String) {
    Main("stats_main"),
    Streaks("stats_streaks")
}

/** The stats graph itself, the host's start destination. */
enum class StatsRoute(val route: String) {
    Stats("stats")
}
