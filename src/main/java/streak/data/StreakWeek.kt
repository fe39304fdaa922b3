package streak.data

import app.util.toLocalDate
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/** The week (Monday to Sunday) of the streak's last completed day: [firstDay] and its seven [days]. */
class StreakWeek(streak: StreakData) {
    val firstDay: LocalDate =
        (if (streak.lastDate.time != 0L) streak.lastDate.toLocalDate() else LocalDate.now())
            .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))

    val days: List<LocalDate> = (0L until 7L).map { firstDay.plusDays(it) }
}
