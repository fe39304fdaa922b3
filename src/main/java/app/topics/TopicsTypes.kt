package app.topics

import com.velmerel.model.Category
import com.velmerel.model.UserQuote
import em.OpenKind as OpenKindType
import sp.ScreenSource
import java.util.concurrent.atomic.AtomicInteger

/** A topic of the user's own list on the topics screen (the categories in their saved order). */
typealias UserCategory = Category

/** What the topics screen shows: the sections, the search field with results, or suggestions. */
enum class ScreenState { Default, Search, Suggestions }

/**
 * One search on the topics screen: the [query] typed, the [categories] and [quotes] it found and
 * whether the search has finished ([done]); a fresh query starts with no results and not done.
 */
data class SearchResult(
    val query: String = "",
    val categories: List<Category> = emptyList(),
    val quotes: List<UserQuote> = emptyList(),
    val done: Boolean = false,
) {
    companion object {
        fun empty(): SearchResult = SearchResult()
    }
}

/** The one-shot events of the topics screen that its host turns into navigation. */
sealed class CategoryEvent {
    /** A second reset on the default screen: the host scrolls back to the top. */
    data object Reset : CategoryEvent()

    /** Open the paywall, with where it was opened from. */
    data class Analytics(val source: ScreenSource) : CategoryEvent()

    /** Open the quote search with the typed text. */
    data class Text(val query: String) : CategoryEvent()

    /** The own mix's categories were loaded: open the mix editor. */
    data class MixLoaded(val categories: List<Category>) : CategoryEvent()

    /** Show this category in the feed. */
    data class OpenCategory(val category: Category) : CategoryEvent()

    /** Open one of the user's own lists (favorites, own quotes, collections, history). */
    data class OpenKind(val kind: OpenKindType) : CategoryEvent()

    /** The category is a paid one: open the paywall. */
    class Paywall : CategoryEvent()

    /** The category needs the subscription: open the subscription offer. */
    class Subscription : CategoryEvent()

    /** Go to the paywall for a category chosen without access, with its source. */
    data class Navigate(val source: ScreenSource) : CategoryEvent()

    /** Offer another app of the publisher (its package name). */
    data class OpenApp(val packageName: String) : CategoryEvent()
}

/**
 * Counts the search sessions: each reset starts a new one, and a search's result is shown only
 * while the session it started in is still the current one.
 */
class SessionTracker {
    private val session = AtomicInteger(0)

    fun reset() {
        session.incrementAndGet()
    }

    fun count(): Int = session.get()

    fun isCurrent(count: Int): Boolean = session.get() == count
}
