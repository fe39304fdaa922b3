package com.velmerel.managers

import com.velmerel.model.UserQuote
import com.velmerel.managers.muted.MutedManager
import quotes.CategoryDefaults
import words.GAP

/** The quotes the user muted, which quizzes leave out. */
object ExcludedQuotesManager {
    fun getExcludedQuotes(): List<UserQuote> = MutedManager.mutedQuotes
}

/** The quotes the user has already met in the feed (the past quotes). */
object ReadQuotesManager {
    fun getReadQuotes(): List<UserQuote> = PastQuotesManager.getPastQuotes()
}

/**
 * The categories a quiz draws its questions from: the content categories among the user's
 * selected topics, else the default category.
 */
object QuizCategoryManager {
    fun getQuizCategoryIds(): List<String> =
        CategoryManager.getSelectedCategoryIds()
            .filter { it.isNotBlank() && !CategoryManager.isPersonalCategory(it) }
            .distinct()
            .ifEmpty { listOf(CategoryDefaults.getDefaultCategory()) }
}

/**
 * The sentence a gap-fill question shows: the entry's example with its word blanked out (GAP);
 * the example as it is when the word doesn't appear in it, empty when the content has none.
 */
fun UserQuote.textForQuiz(): String {
    val word = toQuote().word
    val repository = ServiceLocator.getServices()[app.quotes.ContentRepository::class]?.value as? app.quotes.ContentRepository
    val example = repository?.getQuoteDetail(word)?.examples.orEmpty()
    if (word.isBlank() || example.isBlank()) return example
    return example.replace(Regex("\\b${Regex.escape(word)}\\b", RegexOption.IGNORE_CASE), GAP)
}
