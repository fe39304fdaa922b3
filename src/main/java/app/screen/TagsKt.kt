/*
 * Joins tag names with "+", either for all tags or only for selected ones; an empty list gives "".
 */
package app.screen

import com.velmerel.model.Tag

val List<Tag>.joinTagNames: String
    get() = joinToString("+") {
        "${it.name}"
    }

val List<Tag>.joinSelectedTags: String
    get() = filter { it.isSelected }
        .joinToString("+") { "${it.name}" }
