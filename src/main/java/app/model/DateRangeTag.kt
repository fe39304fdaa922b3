package app.model

import app.catalog.ContentSelector
import java.util.Calendar

/**
 * A category that is shown between two days of the year: [tag] is its slug, [start] and [end] are
 * "day-month" ("20-12" to "05-01" spans the new year; both bounds are included).
 */
data class DateRangeTag(
    val tag: String,
    val start: String,
    val end: String,
) {
    val slug: String?
        get() = tag

    /** Whether today lies in the range (ContentSelector.isCategoryActive). */
    val isActive: Boolean?
        get() = ContentSelector.isCategoryActive(this, Calendar.getInstance())
}
