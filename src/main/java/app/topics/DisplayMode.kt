/*
 * A closed set of display modes: one sectioned grid plus list and search branches.
 */
package app.topics

/**
 * Sealed class representing the current display mode.
 */
sealed class DisplayMode {
    data object SectionedGrid : DisplayMode()

    sealed class DisplayModeList : DisplayMode()

    sealed class DisplayModeSearch : DisplayMode()
}
