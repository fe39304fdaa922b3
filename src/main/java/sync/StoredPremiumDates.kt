package sync

import com.velmerel.managers.SettingsManager
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

/**
 * The subscription store's premium dates as the billing code last saved them in the settings
 * (the purchase date and the expiry date; the store keeps no separate trial end here). The sync
 * worker merges them with the account's dates.
 */
object StoredPremiumDates {

    /** (premium start, premium end, trial end); a date that was never saved is null. */
    fun fetchPremiumDates(): Triple<LocalDate?, LocalDate?, LocalDate?> = Triple(
        parseDate(SettingsManager.getPremiumPurchasedDate()),
        parseDate(SettingsManager.getPremiumExpiresDate()),
        null
    )

    /** A saved date, either a plain date or a date-time with its offset; null when none was saved. */
    private fun parseDate(value: String): LocalDate? {
        if (value.isBlank()) return null
        return try {
            LocalDate.parse(value.take(10))
        } catch (e: DateTimeParseException) {
            OffsetDateTime.parse(value).toLocalDate()
        }
    }
}
