package words

import com.velmerel.managers.toQuote
import com.velmerel.model.UserQuote

/** The blank a gap-fill sentence shows where its word stood. */
const val GAP = "_____"

/** Whether [text] (a quote's textForQuiz) is a sentence with a gap to fill. */
fun isGapFillable(text: String): Boolean = text.contains(GAP)

/** The entry's part of speech ("verb" in "borrow @ verb"), the group its wrong options share; null when none. */
fun UserQuote.vocabularyGroup(): String? = toQuote().text.trim().lowercase().ifEmpty { null }

/** How many words the entry's word or phrase has. */
fun UserQuote.wordCount(): Int = toQuote().word.split(Regex("\\s+")).count { it.isNotBlank() }
