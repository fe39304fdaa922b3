package app.model.misc

import utils.DateRange
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.velmerel.model.SeasonalCategory")
data class SeasonalCategory(
    val id: String,
    @SerialName("start_date") val startDate: String = "31-01",
    @SerialName("end_date") val endDate: String = "31-01"
) {
    /** The category the season suggests: its id. */
    val name: String?
        get() = id

    /** A seasonal category is suggested while it is in season. */
    val isEnabled: Boolean
        get() = isInSeason

    /** Whether today falls within the [startDate]..[endDate] window of the current year. */
    val isInSeason: Boolean
        @Throws(ParseException::class)
        get() {
            // Locale.ROOT keeps the parsing independent of the device locale.
            val year = SimpleDateFormat("yyyy", Locale.ROOT).format(Date())
            val format = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT)
            // A stored "31-01" is parsed as day 31, month 01 of the current year.
            val start = format.parse("$startDate-$year")!!
            val end = format.parse("$endDate-$year")!!
            return DateRange(start, end).contains(Date())
        }
}
