package category

/**
 * The ids of the categories the app builds itself rather than reading from the content catalog:
 * the user's own lists (favorites, own quotes, past quotes), the assistant and mood categories,
 * the collections and search entries, and the general category that is the default mix.
 * Category ids use "-" between words, as the catalog's slugs do.
 */
enum class CategoryId(val id: String) {
    Default("general"),
    Favorites("favorites"),
    Own("own"),
    PastQuotes("past-quotes"),
    ReframeThougts("reframe-thoughts"),
    Mood("mood"),
    Collections("collections"),
    Search("search"),
    ;

    companion object {
        fun fromId(id: String?): CategoryId? = entries.firstOrNull { it.id == id }
    }
}
