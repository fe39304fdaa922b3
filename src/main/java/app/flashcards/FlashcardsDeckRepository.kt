package app.flashcards

import android.content.Context
import app.quotes.ContentRepository
import com.velmerel.managers.toQuote
import com.velmerel.model.UserQuote
import com.velmerel.ContentDatabaseProvider

/**
 * The words a flashcards deck is dealt from: the shipped content's entries of the chosen topics
 * (every topic of the current language when none is chosen), read from the content database.
 * ServiceLocator keeps one, built on first use (lazyDeckRepository).
 */
class FlashcardsDeckRepository private constructor(private val content: ContentRepository) {

    /** The entries of the topics [categoryIds] (all topics when empty), each once, in content order. */
    fun words(categoryIds: List<String>): List<UserQuote> {
        val ids = categoryIds.ifEmpty { content.getAllQuotes().map { it.id } }
        if (ids.isEmpty()) return emptyList()
        return content.getQuotesInCategories(*ids.toTypedArray()).distinctBy { it.id }
    }

    /**
     * The cards of the topics [categoryIds]: each entry's word, its IPA, its definition (the
     * entry's text when the content has no definition for the word) and its example.
     */
    fun cards(categoryIds: List<String>): List<FlashcardsWord> = words(categoryIds).map { entry ->
        val quote = entry.toQuote()
        FlashcardsWord(
            id = entry.id,
            word = quote.word,
            pronunciation = content.getQuoteTranscription(entry.id),
            definition = content.getWordSummary(quote.word)?.definition?.takeIf { it.isNotBlank() } ?: quote.text,
            example = content.getQuoteSummary(entry.id)?.examples.orEmpty(),
        )
    }

    companion object {
        /** A repository over the installed content database, for [context]'s application. */
        fun create(context: Context): FlashcardsDeckRepository =
            FlashcardsDeckRepository(
                ContentRepository(context.applicationContext, ContentDatabaseProvider.getContentDatabase())
            )
    }
}
