package pm

import com.velmerel.managers.SettingsManager
import com.velmerel.model.Routine
import com.velmerel.model.UserQuote
import utils.DateUtils
import java.util.Date

/**
 * The word of the day goes out with the first quote reminder posted on a day: [shouldDeliver]
 * tells whether this reminder carries it (the home then opens the quote as the word of the day),
 * [clear] marks the day's word as delivered once that reminder is posted. The day is kept in the
 * settings' verse_of_the_day_shown_day (yyyyMMdd).
 */
object QuoteDeliveryHelper {

    private const val DAY_PATTERN = "yyyyMMdd"

    private fun today(): String = DateUtils.format(Date(), DAY_PATTERN)

    /** True for an active routine's quote when today's word has not gone out yet. */
    fun shouldDeliver(routine: Routine, quote: UserQuote): Boolean =
        routine.isActive && quote.quote.isNotBlank() && SettingsManager.getVerseOfTheDayShownDay() != today()

    /** Marks today's word as delivered. */
    fun clear() {
        SettingsManager.setVerseOfTheDayShownDay(today())
    }
}
