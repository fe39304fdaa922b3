package time

import java.time.Clock
import java.time.LocalDateTime

/** The current date and time, read from [clock] so that tests can fix it. */
class DateProvider(private val clock: Clock) {

    fun now(): LocalDateTime = LocalDateTime.now(clock)

    fun current(): LocalDateTime = now()

    companion object {
        fun create(): DateProvider = DateProvider(Clock.systemDefaultZone())
    }
}
