package managers

import com.velmerel.model.Tag

/** The order the tag settings list their tags in. */
object TagsHelper {

    /**
     * Sorts [tags] in place by slug (case-insensitive; a tag with no slug last) and returns the
     * same list, so a chip's position still indexes the caller's list.
     */
    fun sortTags(tags: MutableList<Tag>): List<Tag> {
        tags.sortWith(compareBy<Tag> { it.name == null }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.name.orEmpty() })
        return tags
    }
}
