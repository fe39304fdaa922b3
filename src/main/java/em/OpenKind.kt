package em

/** The user's own lists that a topic tile opens instead of a feed. */
enum class OpenKind { Collections, Favorites, Own, PastQuotes }
