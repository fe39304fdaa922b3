package core

import utils.isCollectionId

/** What a content slug names. */
object Slugs {
    /** Whether [slug] is a user's collection (a UUID) rather than a category's word slug. */
    fun isCollection(slug: String): Boolean = isCollectionId(slug)
}
