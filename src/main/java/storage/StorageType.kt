package storage

/**
 * The quote actions whose records can be kept in the app's preferences or the user database.
 */
enum class StorageType {
    Read
}
