package app.flashcards

import android.content.Context
import app.quotes.ContentRepository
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

    companion object {
        /** A repository over the installed content database, for [context]'s application. */
        fun create(context: Context): FlashcardsDeckRepository =
            FlashcardsDeckRepository(
                ContentRepository(context.applicationContext, ContentDatabaseProvider.getContentDatabase())
            )
    }
}
