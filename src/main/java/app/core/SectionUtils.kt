package app.core

import app.model.misc.Section

/** List helpers for the category sections of the browse screen. */
object SectionUtils {

    /** A new ArrayList with the items in their order. */
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = ArrayList<T>().apply { addAll(items) }

    /** A read-only copy, so later changes to the source list don't reach the section. */
    fun <T> toStableList(items: Iterable<T>): List<T> = items.toList()

    /** [sections] with [section] put at [index] (kept within 0..size). */
    fun insertSection(sections: List<Section>, index: Int, section: Section): List<Section> =
        sections.toMutableList().apply { add(index.coerceIn(0, size), section) }
}
