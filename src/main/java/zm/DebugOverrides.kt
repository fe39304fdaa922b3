package zm

import java.time.LocalDate

/**
 * Values the QA links force for this process (RevylQaManager replays them from its own store at
 * start): the date taken as today, and whether the Black Friday offer is on.
 */
object DebugOverrides {

    /** The forced "today"; null when the real date applies. */
    @Volatile
    var today: LocalDate? = null
        private set

    @Volatile
    var isBlackFriday: Boolean = false
        private set

    fun setToday(date: LocalDate?) {
        today = date
    }

    fun setBlackFriday(enabled: Boolean) {
        isBlackFriday = enabled
    }
}
