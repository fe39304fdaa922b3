package helpers

import com.velmerel.model.Tag
import extensions.toTitles

/** The slugs of the selected tags, as the tag events report them. */
fun List<Tag>.toResults(): List<String> = toTitles()
