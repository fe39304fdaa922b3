package streak

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/**
 * The words of the streak status: what a streak day is made of (the words learned) and what the
 * streak counts (days), each in its singular or plural form.
 */
object StreakStatus {
    /** The unit the streak is built from: "words", or "word" when not [plural]. */
    @StringRes
    fun resId(plural: Boolean): Int = if (plural) R.string.streak_status_words else R.string.word

    /** The unit the streak counts: "days", or "day" when not [plural]. */
    @StringRes
    fun labelResId(plural: Boolean): Int = if (plural) R.string.streak_days else R.string.streak_day
}
