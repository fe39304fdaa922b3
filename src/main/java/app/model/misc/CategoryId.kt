package app.model.misc

/**
 * The ids of the categories the app makes itself rather than reading from the content: the
 * default one (its language variants are "general-…"), the user's lists and the special screens.
 * The spelling of ReframeThougts is the one its callers use.
 */
enum class CategoryId(val id: String) {
    Default("general"),
    Favorites("favorites"),
    Own("own"),
    PastQuotes("past_quotes"),
    Collections("collections"),
    Mood("mood"),
    ReframeThougts("reframe_thoughts"),
    Search("search")
}
