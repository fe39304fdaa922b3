package app.main

/**
 * The home's tab state: the selected tab, whether the user has swiped the feed once, whether the
 * Journey prompt is up, how often the selected tab was tapped again (screens scroll back to their
 * top when it grows) and whether the explore-tabs overlay is shown.
 */
data class MainUiState(
    val selectedTab: MainTab = MainTab.Words,
    val seen: Boolean = false,
    val journeyPrompt: Boolean = false,
    val reselected: Int = 0,
    val exploreTabsOverlayVisible: Boolean = false,
)
