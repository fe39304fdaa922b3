/*
 * Builds multiple-choice quizzes from the content repository and the user's read, favourite and
 * memorise lists. generateQuizSet picks question quotes per quiz category, or takes seed quotes,
 * and turns them into questions through buildQuestions. findAlternatives then adds two wrong
 * options to each question, drawing on the quote's own categories. A growing usedQuotes set is
 * threaded through these calls so that no quote appears twice in one quiz. Quotes that the user
 * excluded, and quotes in the language categories, are removed from every pool before any picking
 * starts.
 */
package quiz

import com.velmerel.managers.CategoryManager
import com.velmerel.managers.ExcludedQuotesManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuizCategoryManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ReadQuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.textForQuiz
import com.velmerel.model.Category
import com.velmerel.model.UserQuote

import content.ContentFlavor
import app.quotes.ContentRepository
import content.RestrictedCategories

import game.GameType as GameModes
import games.Quiz
import games.QuizConfig
import games.QuizQuestion
import games.QuizSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import utils.logDebug

import memo.WantMemoManager

import picker.QuotePicker

import words.isGapFillable
import words.vocabularyGroup
import words.wordCount

import java.util.UUID

import kotlin.math.roundToInt

/**
 * The default constructor argument casts the service locator entry unchecked, so construction
 * throws if no ContentRepository is registered.
 */
class GenerateQuizUseCase(
    private val contentRepository: ContentRepository =
        ServiceLocator.getServices()[ContentRepository::class]?.value as ContentRepository
) {

    /**
     * Read once per instance, so a language change takes effect only in a new use case.
     */
    private val languageCode by lazy { SettingsManager.getLanguage() }

    /**
     * Computed on first use and cached for the instance. A selected category that is missing or
     * has a non-numeric realmId yields an empty list.
     */
    private val currentCategoryQuotes by lazy {
        val quotes = CategoryManager.getSelectedCategory()?.realmId?.toIntOrNull()?.let { categoryId ->
            contentRepository.getQuotes(listOf(categoryId), 1)
        }
        (quotes ?: emptyList()).distinct()
    }

    /**
     * Keeps only quotes the repository lists under categoryId. Callers pass the language code
     * here, which limits pools to the current language.
     */
    private fun filterByCategory(quotes: Collection<UserQuote>, categoryId: String): Collection<UserQuote> =
        quotes.filter { quote ->
            contentRepository.hasQuote(quote.id, categoryId)
        }

    private fun isFillInTheGapEligible(quote: UserQuote): Boolean = isGapFillable(quote.textForQuiz())

    /**
     * Drops excluded quotes after shuffling and tags every result as an alternative. Any category
     * with a null realmId is skipped.
     */
    private fun alternativesFromCategories(categories: List<Category>, excluded: Set<UserQuote>): List<UserQuote> {
        val categoryIds = categories.mapNotNull { it.realmId?.toIntOrNull() }
        return (contentRepository.getQuotesFromCategories(categoryIds, categories.size, 300).shuffled() - excluded)
            .map { it.copy(alternativeSource = QuizSource.Alternative.key) }
    }

    /**
     * In the vocabulary flavour, a prefix matches itself or a dashed suffix. For example,
     * "beginner-2" counts as a level category but "beginners" does not.
     */
    private fun isLevelCategory(category: Category): Boolean {
        if (ContentFlavor.isVocabulary()) {
            return LEVEL_CATEGORY_PREFIXES.any { category.id == it || category.id.startsWith("$it-") }
        }
        return LEVEL_CATEGORY_IDS.contains(category.id)
    }

    private fun findLevelCategory(categories: List<Category>): Category? =
        categories.firstOrNull { isLevelCategory(it) }

    private fun findWordTypeCategory(categories: List<Category>): Category? =
        categories.firstOrNull { WORD_TYPE_CATEGORY_IDS.contains(it.id) }

    /**
     * Returns a random category that is not a word-type, language, level or restricted category,
     * or null if none is left.
     */
    private fun findOtherCategory(categories: List<Category>): Category? =
        categories.filter {
            !(WORD_TYPE_CATEGORY_IDS + LANGUAGE_CATEGORY_IDS).contains(it.id) && !isLevelCategory(it) &&
                !RestrictedCategories.isRestricted(it.id)
        }.shuffled().firstOrNull()

    /**
     * Returns at most three shuffled quotes, usually two. The roll is drawn up front and decides
     * the favourites step near the end.
     */
    private suspend fun findAlternatives(
        quote: UserQuote,
        excluded: Set<UserQuote>,
        candidates: Set<UserQuote>
    ): List<UserQuote> = withContext(Dispatchers.IO) {
        // A value from 1 to 10, so the range 1..3 checked below gives a three-in-ten chance.
        val roll = (1..10).random()
        val quoteCategories = contentRepository.getCategoriesForQuote(quote.id)
        // The insertion order runs selected, level, word type, then other. The drop(n) widening
        // below removes entries from the front of this order.
        val categories = buildSet {
            CategoryManager.getSelectedCategory()?.let { add(it) }
            findLevelCategory(quoteCategories)?.let { add(it) }
            findWordTypeCategory(quoteCategories)?.let { add(it) }
            findOtherCategory(quoteCategories)?.let { add(it) }
        }
        val vocabularyGroup = if (ContentFlavor.isVocabulary()) quote.vocabularyGroup() else null
        // In vocabulary mode, alternatives must share the quote's vocabulary group; a null group
        // accepts anything. Otherwise they must have the same word count.
        val matches: (UserQuote) -> Boolean = if (ContentFlavor.isVocabulary()) {
            { vocabularyGroup == null || it.vocabularyGroup() == vocabularyGroup }
        } else {
            { it.wordCount() == quote.wordCount() }
        }
        // Only a vocabulary quote with a group uses rotation with the matches filter. The other
        // branch does not apply matches to its category results.
        val alternatives = if (vocabularyGroup != null) {
            alternativesByCategoryRotation(categories.toList(), excluded, matches)
        } else {
            // Widen the search by dropping the most specific categories one at a time
            alternativesFromCategories(categories.toList(), excluded)
                .ifEmpty { alternativesFromCategories(categories.toList().drop(1), excluded) }
                .ifEmpty { alternativesFromCategories(categories.toList().drop(2), excluded) }
                .ifEmpty { alternativesFromCategories(categories.toList().drop(3), excluded) }
        }
        // A shortfall is topped up from the selected category's quotes. Matching quotes come
        // first, then any quote. For example, with one option found, one more is taken.
        val options = alternatives.take(2).toMutableList()
        if (options.size < 2) {
            val fallback = currentCategoryQuotes.shuffled().asSequence()
                .filter { it != quote && !excluded.contains(it) && !options.contains(it) }
            options.addAll(
                fallback.filter(matches).plus(fallback).distinct().take(2 - options.size)
                    .map { it.copy(alternativeSource = QuizSource.Alternative.key) }.toList()
            )
        }
        // Three times in ten, bring in an alternative from favourites or the memorise list
        if (listOf(1, 2, 3).contains(roll)) {
            // Candidates are favourites and memorise quotes. They are filtered by excluded,
            // matches and language before one is drawn at random.
            val memoCandidate = filterByCategory((candidates - excluded).filter(matches), languageCode)
                .shuffled().take(1)
                .map { it.copy(alternativeSource = QuizSource.AlternativeFavWantMemo.key) }
                .firstOrNull()
            // A candidate already among the options is ignored. Otherwise it fills a free slot, or
            // replaces the first option so the count stays at two.
            if (memoCandidate != null && !options.contains(memoCandidate)) {
                if (options.size < 2) {
                    options.add(memoCandidate)
                } else {
                    options[0] = memoCandidate
                }
            }
        }
        // The question quote is not in this list. Callers append it and shuffle again.
        options.shuffled()
    }

    /**
     * Gathers matching alternatives from ever shorter tails of the category list. If that finds
     * fewer than two, it accepts unfiltered quotes from the first category alone.
     */
    private fun alternativesByCategoryRotation(
        categories: List<Category>,
        excluded: Set<UserQuote>,
        matches: (UserQuote) -> Boolean
    ): List<UserQuote> {
        val result = LinkedHashSet<UserQuote>()
        // For [A, B, C], this yields [A, B, C], [B, C] and [C].
        val categoryTails = (0 until categories.size).map { categories.drop(it) }
        for (tail in categoryTails) {
            if (result.size >= 2) break
            // Adding result to excluded keeps later tails from returning quotes already collected.
            result.addAll(alternativesFromCategories(tail, excluded + result).filter(matches))
        }
        if (result.size < 2) {
            result.addAll(alternativesFromCategories(categories.take(1), excluded + result))
        }
        return result.toList()
    }

    private fun toQuestions(quotes: List<UserQuote>, source: QuizSource): List<QuizQuestion> =
        quotes.map { QuizQuestion(it.copy(alternativeSource = source.key), source) }

    private fun questionQuotes(questions: List<QuizQuestion>): List<UserQuote> =
        questions.flatMap { it.allQuotes }

    /**
     * Gap-fill selection runs when any index below count maps to FillInTheGap. Otherwise the first
     * count quotes are used in their given order.
     */
    private fun buildQuestions(
        quotes: List<UserQuote>,
        count: Int,
        gameModeForIndex: ((Int) -> GameModes)?
    ): List<QuizQuestion> {
        // The selector receives the eligibility check and the configured gap-fill options, and
        // pairs each chosen quote with its game mode.
        if (gameModeForIndex != null && (0 until count).any { gameModeForIndex(it) == GameModes.FillInTheGap }) {
            val source = QuizSource.Alternative
            return FillInTheGapSelector.select(
                quotes,
                count,
                gameModeForIndex,
                { isFillInTheGapEligible(it) },
                QuizConfig.fillInTheGapOptions()
            ).map { (quote, gameMode) ->
                QuizQuestion(quote.copy(alternativeSource = source.key), source, gameMode = gameMode)
            }
        }
        return toQuestions(quotes.take(count), QuizSource.Alternative)
    }

    /**
     * Builds a one-question quiz around the given quote, using the same exclusion and candidate
     * rules as generateQuizSet.
     */
    suspend fun generateQuizForQuote(quote: UserQuote): Quiz {
        val excluded = buildSet {
            addAll(ExcludedQuotesManager.getExcludedQuotes())
            addAll(contentRepository.getQuotesInCategories(*LANGUAGE_CATEGORY_IDS.toTypedArray()))
        }
        val favorites = withContext(Dispatchers.IO) {
            filterByCategory(FavoritesManager.getFavorites() - excluded, languageCode).toList()
        }
        val memorized = withContext(Dispatchers.IO) {
            filterByCategory(WantMemoManager.getWantMemoCollection().quotes() - excluded, languageCode).toList()
        }
        val candidates = (favorites + memorized).toSet()
        val question = quote.copy(alternativeSource = QuizSource.Alternative.key)
        // Seeding with the question keeps the quote from being picked as its own alternative.
        val usedQuotes = hashSetOf(question)
        usedQuotes.addAll(excluded)
        val options = findAlternatives(question, usedQuotes, candidates).plus(question).shuffled()
        val quizQuestion = QuizQuestion(question, QuizSource.Alternative, options)
        val quizId = UUID.randomUUID().toString()
        return Quiz(quizId, listOf(quizQuestion))
    }

    /**
     * Produces the same favourite and memorise pool that the quiz builders compute, so callers can
     * reuse it with generateAlternatives.
     */
    suspend fun loadAlternativeCandidates(): Set<UserQuote> {
        val excluded = buildSet {
            addAll(ExcludedQuotesManager.getExcludedQuotes())
            addAll(contentRepository.getQuotesInCategories(*LANGUAGE_CATEGORY_IDS.toTypedArray()))
        }
        return withContext(Dispatchers.IO) {
            filterByCategory(
                (FavoritesManager.getFavorites() + WantMemoManager.getWantMemoCollection().quotes()) - excluded,
                languageCode
            ).toSet()
        }
    }

    suspend fun generateAlternatives(
        quote: UserQuote,
        excluded: Set<UserQuote>,
        candidates: Set<UserQuote>
    ): List<UserQuote> = findAlternatives(quote, excluded, candidates)

    /**
     * Throws IllegalArgumentException when roundSize is smaller than questionCount.
     */
    suspend fun generateQuizSet(
        roundSize: Int = 20,
        questionCount: Int = 10,
        seedQuotes: List<UserQuote>? = null,
        gameModeForIndex: ((Int) -> GameModes)? = null
    ): Quiz {
        require(roundSize >= questionCount)
        // The gap-fill filter applies to read and unread picks only when every question is
        // gap-fill; mixed quizzes pick from all quotes.
        val onlyFillInTheGap = gameModeForIndex != null &&
            (0 until questionCount).all { gameModeForIndex(it) == GameModes.FillInTheGap }
        val quoteFilter: (UserQuote) -> Boolean =
            if (onlyFillInTheGap) { word -> isFillInTheGapEligible(word) } else { _ -> true }
        val excluded = buildSet {
            addAll(ExcludedQuotesManager.getExcludedQuotes())
            addAll(contentRepository.getQuotesInCategories(*LANGUAGE_CATEGORY_IDS.toTypedArray()))
        }
        val favorites = withContext(Dispatchers.IO) {
            filterByCategory(FavoritesManager.getFavorites() - excluded, languageCode).toList()
        }
        val memorized = withContext(Dispatchers.IO) {
            filterByCategory(WantMemoManager.getWantMemoCollection().quotes() - excluded, languageCode).toList()
        }
        val candidates = (favorites + memorized).toSet()
        if (seedQuotes == null) {
            val categoryIds = QuizCategoryManager.getQuizCategoryIds()
            val readQuotes = ReadQuotesManager.getReadQuotes()
            val readInLanguage = filterByCategory((readQuotes - excluded).toSet(), languageCode).toList()
            logDebug("GenerateQuizUseCase", "generate2: $categoryIds")
            // For example, 20 over 3 categories gives 6 each, while 30 categories are capped at 20
            // and give 1 each.
            val perCategory = roundSize / minOf(categoryIds.size, roundSize)
            val selected = LinkedHashSet<UserQuote>()
            // The general picker is built only if some category runs short.
            val generalPicker by lazy { QuotePicker((QuotesManager.getAllQuotes() - excluded).toList()) }
            for (categoryId in categoryIds) {
                // Subtracting selected keeps a quote shared by two categories from being picked
                // twice.
                val available = QuotesManager.getQuotesForCategory(categoryId).toSet() - excluded - selected
                val (read, unread) = available.partition { readInLanguage.contains(it) }
                val fetching = "Fetching $perCategory from $categoryId"
                val reads = "Reads from $categoryId: ${read.size}"
                val unreads = "Unreads from $categoryId: ${unread.size}"
                logDebug("GenerateQuizUseCase", "$fetching\n$reads\n$unreads\n")
                // Up to half from already read quotes, then unread ones, then the general pool
                val picked = buildSet {
                    // roundToInt rounds half up. So 6 per category allows 3 read quotes, and 1 per
                    // category allows 1.
                    addAll(
                        read.shuffled().asSequence().filter(quoteFilter).take((perCategory / 2.0f).roundToInt())
                            .map { it.copy(questionSource = QuizSource.Read.key) }.toList()
                    )
                    if (size < perCategory) {
                        addAll(
                            unread.shuffled().asSequence().filter(quoteFilter).take(perCategory - size).toList()
                                .map { it.copy(questionSource = QuizSource.Unread.key) }
                        )
                    }
                    if (size < perCategory) {
                        logDebug("GenerateQuizUseCase", "Fetching from general as fallback")
                        // General-pool quotes are tagged read or unread by whether they appear in
                        // the read list for this language.
                        addAll(generalPicker.pick(perCategory - size).filter { !selected.contains(it) }.map {
                            it.copy(
                                questionSource = if (readInLanguage.contains(it)) QuizSource.Read.key
                                else QuizSource.Unread.key
                            )
                        })
                    }
                }
                // Because selected keeps insertion order across categories, the shuffle when
                // building questions decides which quotes survive the cut to questionCount.
                selected.addAll(picked)
            }
            val questions = buildQuestions(selected.shuffled(), questionCount, gameModeForIndex)
            // Starts with every question quote, so no question's text appears as another
            // question's wrong option.
            val usedQuotes = (questionQuotes(questions) + excluded).toHashSet()
            val quizId = UUID.randomUUID().toString()
            return Quiz(quizId, questions.map { question ->
                val options = findAlternatives(question.quote, usedQuotes, candidates).plus(question.quote).shuffled()
                // Added after each question so that later questions cannot reuse earlier options.
                usedQuotes.addAll(options)
                question.copy(options = options)
            })
        }
        // Seed quotes skip category picking but go through the same question and option steps.
        val questions = buildQuestions(seedQuotes, questionCount, gameModeForIndex)
        val usedQuotes = (questionQuotes(questions) + excluded).toHashSet()
        val quizId = UUID.randomUUID().toString()
        return Quiz(quizId, questions.map { question ->
            val options = findAlternatives(question.quote, usedQuotes, candidates).plus(question.quote).shuffled()
            usedQuotes.addAll(options)
            question.copy(options = options)
        })
    }

    companion object {
        /**
         * Used for level matching outside the vocabulary flavour.
         */
        private val LEVEL_CATEGORY_IDS = listOf("beginner", "intermediate", "advanced")
        /**
         * Used for prefix matching in the vocabulary flavour.
         */
        private val LEVEL_CATEGORY_PREFIXES = listOf("beginner", "intermediate", "advanced")
        private val WORD_TYPE_CATEGORY_IDS = listOf("noun", "verb", "adjective")
        /**
         * Quotes in these categories are always excluded from every pool, and these categories are
         * never chosen as the "other" category.
         */
        private val LANGUAGE_CATEGORY_IDS = listOf("spanish", "french-words", "german-words")
    }
}
