package app.screen

import app.collections.CollectionRepository

/**
 * Categories that stand for one of the user's own collections: they are kept with the collections
 * rather than the content's categories.
 */
object LockedCategories {
    fun isLocked(id: String): Boolean = CollectionRepository.findCollection(id) != null
}
