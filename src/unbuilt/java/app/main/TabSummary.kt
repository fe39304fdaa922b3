package app.main

import ui.components.TabState

/**
 * What is needed to render a tab: the tab, its [TabState], a title and a description.
 */
class TabSummary(
    val tab: MainTab,
    val state: TabState,
    val title: String,
    val description: String,
)
