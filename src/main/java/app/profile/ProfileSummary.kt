/*
 * Builds the analytics summary of a profile, with an entry only for each non-null field.
 */
package app.profile

import utils.withLocale
import com.velmerel.managers.AppDependencies

fun UserProfile.toSummaryMap(): Map<String, String> {
    val items = buildMap {
        religious?.let { put("Religious", it.summaryKey) }
        religion?.let { put("Religion", it.summaryKey) }
        relationship?.let { put("Relationship", it.summaryKey) }
        commitment?.let { put("Commitment", it.summaryKey) }
        intention?.let { intentions ->
            // Intention labels are always reported in English
            val context = AppDependencies.getContext().withLocale("en")
            // Each intention's title resource is resolved and the titles are joined with "+", so
            // two intentions titled "A" and "B" give "A+B".
            val intentionText = intentions.joinToString("+") { intention ->
                context.getString(intention.titleRes)
            }
            put("Intention", intentionText)
        }
        moodDetails?.let { put("Mood details", it) }
        age?.let { put("Age", it.summaryKey) }
        denomination?.let { put("Denomination", it.key) }
        // Only the first character is uppercased, so "advanced" becomes "Advanced".
        vocabularyLevel?.let { put("Vocabulary Level", it.replaceFirstChar { char -> char.uppercase() }) }
    }

    return items
}
