package app.extensions

import com.velmerel.model.Tag

/** The tags as one analytics value: their slugs, comma-separated, in list order. */
fun List<Tag>.toAnalyticsValue(): String = mapNotNull { it.name }.joinToString(",")
