/*
 * The kinds of feed: a main feed built from its given categories, and onboarding with no
 * categories.
 */
package app.feed

sealed class FeedType(
    val name: String,
    val categories: List<String>
) {
    class MainFeed(categories: List<String>) : FeedType(
        name = "mainFeed",
        categories = categories
    )

    data object Onboarding : FeedType(
        name = "onboarding",
        categories =  listOf()
    )
}
