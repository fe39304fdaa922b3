package storage

/**
 * The lists of saved quotes whose store can be the app's preferences or the user database.
 */
enum class FavoriteSource {
    Favorite,
    Past,
    Own
}
