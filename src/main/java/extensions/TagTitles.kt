package extensions

import com.velmerel.model.Tag

/** The slugs of the chosen tags, in list order (what "Follow Tags" reports). */
fun List<Tag>.toTitles(): List<String> = filter { it.isSelected }.mapNotNull { it.name }
