package app.core

/** Content tags: ids of tag-based topics start with "tag-". */
object ContentTags {
    private const val TAG_PREFIX = "tag-"

    /**
     * Whether [id] is a tag; an owned tag marks every tag-based category as locked
     * (CategoryLockMarker).
     */
    fun isLockingTag(id: String): Boolean = id.startsWith(TAG_PREFIX)
}
