package feed

/**
 * The feed's page store is the FeedCoordinator: it keeps the pages, re-themes them and publishes
 * them through observePages.
 */
typealias FeedStore = FeedCoordinator

/**
 * Starts the store over with [items]' quotes under [selection]; the coordinator builds and themes
 * their pages anew.
 */
fun FeedCoordinator.setItems(selection: catalog.ThemeSelection, items: List<FeedItem>) =
    initialize(selection, items.map { it.quote })
