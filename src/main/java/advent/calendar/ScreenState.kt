package advent.calendar

import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventDoor
import com.velmerel.advent.DayStatus

/**
 * What the advent calendar screen shows: the weekday header ([weekdays], day 1 placed after
 * [startOffset] blank cells), the doors of the season [month] with [today]'s door, the share of
 * doors opened ([progress]) and the days left ([daysToGo]); a door in the middle of opening
 * ([openingDay]) or a day presented over the grid ([presented]); a locked door's distance
 * ([lockedAhead]) and tap counts; a missed door's paywall request ([paywallShownAt]); tomorrow's
 * door offered as a return prompt ([previewDay]); today's card ([card]); [closed] once the
 * screen is to close.
 */
data class ScreenState(
    val weekdays: List<String> = emptyList(),
    val startOffset: Int = 0,
    val today: Int = 0,
    val month: Int = 0,
    val days: List<AdventDoor> = emptyList(),
    val progress: Float = 0f,
    val daysToGo: Int = 0,
    val todayDoor: Int? = null,
    val openingDay: Int? = null,
    val presented: AdventPresentedDay? = null,
    val reveals: Map<Int, Int> = emptyMap(),
    val lockedAhead: Int? = null,
    val lockedTaps: Map<Int, Int> = emptyMap(),
    val paywallShownAt: Long? = null,
    val previewDay: AdventDoor? = null,
    val closed: Boolean = false,
    val card: TodayCard? = null,
) {
    /** The screen is to close. */
    val shouldFinish: Boolean
        get() = closed

    /** The pending missed-door paywall request (its time stamp), or null. */
    val missedDoor: Long?
        get() = paywallShownAt

    /** The day presented over the grid, or null. */
    val presentedDay: AdventPresentedDay?
        get() = presented

    /** Tomorrow's door offered as a prompt to come back, as the day its tile shows, or null. */
    val returnPrompt: AdventDay?
        get() = previewDay?.let { AdventDay(number = it.day, day = it.dayOfMonth, scene = it.scene, status = it.status) }

    /** The door whose opening the board follows, or null when none is opening. */
    fun pendingDay(): Int? = openingDay

    /** Today's door still to open, which the board's start sequence points at, or null. */
    fun revealTarget(): Int? = todayDoor

    /**
     * The board's view of this state: the doors as days, today's unopened door celebrated, a
     * locked door's distance as the toast, locked taps shaking a door and closed verses bouncing it.
     */
    fun calendarState(): AdventCalendarState = AdventCalendarState(
        weekdayLabels = weekdays,
        leadingBlanks = startOffset,
        days = days.map { AdventDay(number = it.day, day = it.dayOfMonth, scene = it.scene, status = it.status) },
        progress = progress,
        openedCount = days.count { it.status == DayStatus.Opened },
        openingDay = openingDay,
        celebratedDay = todayDoor,
        todayCard = card?.let {
            AdventTodayCardState(
                day = it.day,
                weekday = it.weekday,
                dayOfMonth = it.dayOfMonth,
                verse = it.title,
                reference = it.reference,
                thumbnail = it.scene,
                isCallToAction = it.tapped,
            )
        },
        toastCount = lockedAhead,
        primaryCounts = lockedTaps,
        secondaryCounts = reveals,
    )
}
