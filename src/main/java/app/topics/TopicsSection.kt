/*
 * Sealed hierarchy: two nested sealed branches and one singleton case.
 */
package app.topics

sealed class TopicsSection {

    sealed class LinearSection : TopicsSection()

    sealed class GroupedSection : TopicsSection()

    data object SectionedGrid : TopicsSection()
}
