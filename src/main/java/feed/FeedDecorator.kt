package feed

import app.theme.FontSettings
import sections.FeedSection

/** Places the feed's sections on its items. */
object FeedDecorator {

    /**
     * A [FeedSection.Quote] with a quote puts that quote first (moving its item when the page holds
     * it, else a new item with the first item's theme) and attaches the section to it; a quote
     * section without a quote changes nothing. A header goes on the first item and a footer on the
     * last, applied in [sections]' order after the quote is placed.
     */
    fun decorate(items: List<FeedItem>, sections: List<FeedSection>): List<FeedItem> {
        var result = items
        sections.filterIsInstance<FeedSection.Quote>().forEach { section ->
            val quote = section.quote ?: return@forEach
            val existing = result.firstOrNull { it.quote.id == quote.id && (quote.id.isNotEmpty() || it.quote == quote) }
            val item = existing
                ?: FeedItem(quote = quote, theme = result.firstOrNull()?.theme ?: FontSettings.defaultTheme())
            result = listOf(item.copy(sections = item.sections + section)) + result.filter { it !== existing }
        }
        sections.forEach { section ->
            when (section) {
                is FeedSection.Header -> result = result.attach(0, section)
                is FeedSection.Footer -> result = result.attach(result.lastIndex, section)
                is FeedSection.Quote -> Unit
            }
        }
        return result
    }

    private fun List<FeedItem>.attach(index: Int, section: FeedSection): List<FeedItem> =
        if (index !in indices) this
        else toMutableList().also { it[index] = it[index].copy(sections = it[index].sections + section) }
}
