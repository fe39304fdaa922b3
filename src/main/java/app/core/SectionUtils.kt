package app.core

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import utils.toArrayList as asArrayList

/** List helpers for the sections of the topics and feed screens. */
object SectionUtils {

    /**
     * [sections] with [section] inserted at [index]; past the end it is appended, so inserting at 1
     * into an empty list gives a list of one.
     */
    @JvmStatic
    fun <T> insertSection(sections: List<T>, index: Int, section: T): ArrayList<T> =
        ArrayList(sections).apply { add(index.coerceIn(0, size), section) }

    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = items.asArrayList()

    /** An immutable copy, which Compose treats as stable. */
    @JvmStatic
    fun <T> toStableList(items: Iterable<T>): ImmutableList<T> = items.toImmutableList()

    /** The first [count] items and the rest. */
    @JvmStatic
    fun <T> split(items: List<T>, count: Int): Pair<List<T>, List<T>> =
        items.take(count.coerceAtLeast(0)) to items.drop(count.coerceAtLeast(0))
}
