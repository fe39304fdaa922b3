package routes

/** The screens of the topic hub (SpecialTopicActivity), by their navigation routes. */
enum class TopicRoute(val route: String) {
    Favorites("topics/favorites"),
    Own("topics/own"),
    OwnAdd("topics/own/add"),
    Collections("topics/collections"),
    PastQuotes("topics/past-quotes"),
}
