package onboarding

import com.velmerel.managers.CategoryManager
import language.LanguageConfig
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * Picks the words an onboarding quiz screen asks about from the quote cards of a level.
 *
 * A card has the word before ` @ ` and its usage after it; a `(phrase)` in the usage marks
 * a phrase. The pick prefers simple words, then fills up to the requested count, and is
 * cached per level and language pair.
 */
object QuizWordPicker {

    /** The words for [level] WITHOUT picking — null when [cardsForLevel] hasn't picked them yet for the active pair. */
    fun getCached(level: String): List<String>? = cache[cacheKey(level)]

    /** The words for [level]: up to [count], picked once per level and language pair. */
    fun cardsForLevel(level: String, count: Int): List<String> {
        val quotes = CategoryManager.getQuotesForLevel(level)
        // The list is picked only on the first call for a level and language pair. Later calls
        // return it unchanged, even with a different count.
        return cache.getOrPut(cacheKey(level)) { pickWords(quotes, count) }
    }

    /**
     * Pure pick — [quotes] → up to [count] distinct words in random order, simple words first.
     * Cards sharing a word collapse into one entry, which is a phrase only if all of them are.
     */
    fun pickWords(quotes: List<String>, count: Int, random: Random = Random.Default): List<String> {
        val entries = quotes.map { parseCard(it) }
            .filter { it.word.isNotEmpty() && !it.word.contains(',') }
        val collapsed = entries.groupBy { it.word }
            .map { (word, sameWord) -> Entry(word, sameWord.all { it.isPhrase }) }
        // Shuffling first and then partitioning keeps both groups in random order. Example: 3
        // simple and 5 other words with count 5 give all 3 simple words followed by 2 others.
        val (simple, others) = collapsed.shuffled(random).partition { isSimpleWord(it) }
        return (simple + others).take(count).map { it.word }
    }

    private data class Entry(val word: String, val isPhrase: Boolean)

    /** Quote card → word + phrase flag: the part before ` @ `, and the parenthetical inside the part after it. */
    private fun parseCard(quote: String): Entry {
        /**
         * A card without " @ " is all word and no usage, so it is never a phrase. Example: "la
         * casa @ the house (phrase)" gives the word "la casa" with the phrase flag set.
         */
        val first = quote.substringBefore(" @ ").trim()
        val usage = quote.substringAfter(" @ ", "").trim()
        /**
         * Without a closing ')' the style runs to the end of the usage and never equals "phrase".
         */
        val style = if (usage.contains("(")) usage.substringAfter('(').substringBefore(')') else ""
        return Entry(first, style == "phrase")
    }

    private val STOP_WORDS = setOf(
        "el", "la", "los", "las", "un", "una",   // Spanish
        "the", "a", "an", "to",                  // English
        "le", "les", "une", "des",               // French
        "der", "die", "das", "ein", "eine",      // German
        "il", "lo", "i", "gli", "uno",           // Italian
        "o", "os", "as", "um", "uma"             // Portuguese
    )

    private val PUNCTUATION = "¿?¡!,.。、？！…\"“”:;〜".toSet()

    /** Good word shape: single token (a trailing parenthetical aside), or a 2-token stop-word phrase. */
    private fun isSimpleWord(parsed: Entry): Boolean {
        if (parsed.isPhrase || parsed.word.any { it in PUNCTUATION }) return false
        val tokens = parsed.word
            .replace(Regex("\\s*\\(.*\\)$"), "") // a trailing parenthetical is not a token
            .split(" ")
            .filter { it.isNotEmpty() }
        return when (tokens.size) {
            1 -> true
            // Only the first token is lowercased, so STOP_WORDS must stay lowercase.
            2 -> tokens[0].lowercase() in STOP_WORDS
            else -> false
        }
    }

    // Picked words per level and language pair.
    private val cache = ConcurrentHashMap<String, List<String>>()

    /**
     * Changing the language pair gives a fresh pick. Entries for the old pair stay in the map.
     */
    private fun cacheKey(level: String) = "$level-${LanguageConfig.getCurrentPair()}"
}
