package advent.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.SubscriptionProducts
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventDoor
import com.velmerel.advent.AdventPrefs
import com.velmerel.advent.AdventProgress
import com.velmerel.advent.AdventScene
import com.velmerel.advent.DayStatus
import com.velmerel.advent.DoorController
import com.velmerel.advent.SceneAnimator
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import java.time.Duration
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdventCalendarViewModel : ViewModel() {

    private val state = MutableStateFlow(ScreenState())
    val uiState = state.asStateFlow()

    // Scene events such as the door latch, the flight and the reveal.
    private val scene = SceneAnimator()
    private var ambienceMuted = false

    /** Feedback for opening, reopening, locked and closing doors. */
    private val slot = DoorController()

    // Origin of the screen view, reported once.
    private var source: String? = null
    private var reported = false
    private var showedPremium = false

    private var pendingOpen: Int? = null
    private var lockedFlash: Job? = null
    private var pendingDoor: Job? = null
    private var dayWatch: Job? = null
    private var reveals = 0L
    private var active = false

    init {
        // Weekday labels start at the locale's first day of the week; the offset
        // places day 1 under its own weekday.
        val locale = Locale.getDefault()
        val firstDay = WeekFields.of(locale).firstDayOfWeek
        val firstWeekday = AdventDateHelper.dateOf(1, AdventDateHelper.currentMonth()).dayOfWeek
        state.update {
            it.copy(
                weekdays = List(7) { offset ->
                    firstDay.plus(offset.toLong()).getDisplayName(TextStyle.NARROW_STANDALONE, locale).uppercase(locale)
                },
                startOffset = (firstWeekday.value - firstDay.value + 7) % 7
            )
        }
        refresh()
        scheduleMidnight()
        watchEntitlement()
    }

    /** Reports the screen view once, with its origin. */
    fun trackViewed(origin: String?) {
        if (reported) return
        reported = true
        source = origin
        Analytics.logEvent(
            eventName = "Advent Calendar Screen - Viewed",
            params = mapOf(
                "day" to state.value.today,
                "Origin" to (origin ?: "Reminder")
            )
        )
    }

    /** Rebuilds the calendar unless a door is opening or a verse is shown. */
    fun refreshIfIdle() {
        if (resetIfPurchased()) return
        val current = state.value
        if (current.openingDay != null || current.presented != null) return
        refresh()
    }

    /** Marks the calendar as closed. */
    fun clearTransient() = state.update { it.copy(closed = true) }

    /** Stops the scene's sounds. */
    fun silence() = scene.stop()

    /** Plays the closing feedback for the shown verse. */
    fun onClosing() {
        active = false
        slot.play(DoorController.Event.Closing)
        scene.silence()
        scene.event(SceneAnimator.Event.Closing, after = 0.8)
    }

    /** Closes the verse and rebuilds the calendar. */
    fun onBack() {
        active = false
        scene.silence()
        val current = state.value
        if (current.presented == null && current.openingDay == null) return
        val opened = current.presented?.content?.number
        // The pending day is read before it is cleared. After the refresh it is compared with the
        // new today, so a day change while the verse was shown gives no preview.
        val pending = pendingOpen
        pendingOpen = null
        state.update {
            it.copy(
                openingDay = null,
                presented = null,
                reveals = if (opened == null) it.reveals else it.reveals.merging(opened)
            )
        }
        // The state is cleared before this check, so a purchase still leaves no verse shown.
        if (resetIfPurchased()) return
        refresh()
        if (pending != null && pending == state.value.today) watchToday(pending)
    }

    /** Resumes the scene when the screen is in front again. */
    fun onFront() {
        active = true
        if (!ambienceMuted) scene.unmute()
    }

    /** Handles a tap on a calendar door. */
    fun onDoorTapped(day: Int) {
        val current = state.value
        if (current.openingDay != null || current.presented != null) return
        if (resetIfPurchased()) return
        // Rebuild if the premium state or the day changed since the last build.
        if (SettingsManager.alwaysTrue != showedPremium || AdventDateHelper.todayOrNull() != current.today) refresh()

        val door = state.value.days.firstOrNull { it.day == day } ?: return
        // Locked is checked first, then missed, then opened. A missed door that can still be
        // opened falls through and opens like today's door.
        if (door.status == DayStatus.Locked) return lockedTap(day)
        // A missed door that can't be opened shows the paywall.
        if (door.missed) return missedTap(day)
        if (door.status == DayStatus.Opened) return reopen(day)

        pendingDoor?.cancel()
        Analytics.logEvent(
            "Advent Calendar - Door Opened",
            mapOf(
                "day" to day,
                "state" to (if (door.status == DayStatus.Today) "today" else "missed")
            )
        )
        slot.play(DoorController.Event.DoorOpening)
        scene.event(SceneAnimator.Event.Latch)
        scene.event(SceneAnimator.Event.Door, after = 0.05)
        // Only today's door below the last day can lead to a preview of the next door, which stays
        // within 1..LAST_DAY.
        if (door.status == DayStatus.Today && day < LAST_DAY) pendingOpen = day
        state.update { it.copy(openingDay = day) }
    }

    /** Shows the verse of a door that was already opened. */
    private fun reopen(day: Int) {
        pendingDoor?.cancel()
        Analytics.logEvent("Advent Calendar - Door Reopened", mapOf("day" to day))
        slot.play(DoorController.Event.Reopening)
        flyToNature(after = 0.0)
        openVerse(day, fresh = false)
    }

    /** Requests the paywall for a missed door. */
    private fun missedTap(day: Int) {
        Analytics.logEvent("Advent Calendar - Missed Door Paywall Shown", mapOf("day" to day))
        slot.play(DoorController.Event.Locked)
        // A fresh timestamp on each tap makes repeated taps unequal, so the StateFlow emits every
        // paywall request.
        state.update { it.copy(paywallShownAt = System.nanoTime()) }
    }

    /** Counts taps on a locked door and briefly shows how far ahead it is. */
    private fun lockedTap(day: Int) {
        state.update {
            it.copy(
                lockedAhead = day - it.today,
                lockedTaps = it.lockedTaps.increment(day)
            )
        }
        slot.play(DoorController.Event.Locked)
        scene.event(SceneAnimator.Event.Locked)
        Analytics.logEvent("Advent Calendar - Locked Door Tapped", mapOf("day" to day))
        // Only the latest timer may clear the hint. Otherwise an earlier tap would hide a later
        // tap's hint before its 2.4 seconds are up.
        lockedFlash?.cancel()
        lockedFlash = viewModelScope.launch {
            delay(2_400)
            state.update { it.copy(lockedAhead = null) }
        }
    }

    /** Continues into the verse once the door's opening animation has finished. */
    fun onRevealFinished(day: Int) {
        // A finish callback for another day, or one arriving after the door was cleared, is
        // ignored.
        if (state.value.openingDay != day) return
        flyToNature(after = 0.45)
        openVerse(day, fresh = true)
    }

    /** Schedules the flight, arrival and whoosh events, offset by [after]. */
    private fun flyToNature(after: Double) {
        if (ambienceMuted) return
        scene.event(SceneAnimator.Event.Flight, after)
        scene.event(SceneAnimator.Event.Arrival, after + 0.9)
        scene.event(SceneAnimator.Event.Whoosh, after + 1.35)
    }

    private fun openVerse(day: Int, fresh: Boolean) {
        val verse = AdventPrefs.day(day)
        // Clearing both fields keeps the calendar from staying stuck on a door that has no verse.
        if (verse == null) {
            state.update { it.copy(openingDay = null, presented = null) }
            return
        }
        val month = state.value.month
        if (AdventPrefs.isOpenable(day, month)) AdventProgress.markOpened(day, month)
        AdventPrefs.acknowledge()
        state.update {
            it.copy(
                presented = AdventPresentedDay(
                    content = verse,
                    celebratesOpening = fresh,
                    token = ++reveals
                )
            )
        }
    }

    /** Plays the reveal event unless sounds are muted. */
    fun playReveal() {
        if (!ambienceMuted) scene.event(SceneAnimator.Event.Reveal)
    }

    /** Mutes the scene and stops the door feedback. */
    fun mute() {
        ambienceMuted = true
        scene.halt()
        slot.reset()
    }

    /** Unmutes the scene, resuming it if a verse is shown. */
    fun unmute() {
        ambienceMuted = false
        // The scene resumes only when the screen is in front and a verse is shown.
        if (active && state.value.presented != null) scene.unmute()
    }

    /** Clears the missed-door paywall request. */
    fun onMissedReleased() = state.update { it.copy(paywallShownAt = null) }

    /** Marks a door as opened in the current state. */
    fun markOpened(day: Int) {
        state.update { current ->
            current.copy(
                days = current.days.map {
                    if (it.day == day) it.copy(status = DayStatus.Opened, missed = false) else it
                },
                todayDoor = current.todayDoor.takeUnless { open -> open == day }
            )
        }
        showToday()
    }

    /** Clears the preview door and refreshes. */
    fun onComebackReleased() {
        state.update { it.copy(previewDay = null) }
        refreshIfIdle()
    }

    /** Returns false after resetting the calendar once it has been purchased. */
    fun isCalendarAvailable(): Boolean = !resetIfPurchased()

    private fun refresh() {
        val today = AdventDateHelper.todayOrNull() ?: return
        val month = AdventDateHelper.currentMonth()
        showedPremium = SettingsManager.alwaysTrue

        val opened = AdventPrefs.openedDays(month)
        val days = AdventPrefs.allDays().associate { it.number to AdventScene.from(it.scene) }.let { sceneByDay ->
            (1..LAST_DAY).map { day ->
                val status = AdventPrefs.statusOf(day, today, opened)
                AdventDoor(
                    day = day,
                    status = status,
                    date = AdventDateHelper.dateLabel(day, month),
                    dayOfMonth = AdventDateHelper.dayOfMonth(day, month),
                    scene = if (status != DayStatus.Locked) sceneByDay[day]?.assetName else null,
                    missed = status == DayStatus.Missed &&
                        !AdventPrefs.canOpenMissed(day, today, showedPremium)
                )
            }
        }

        state.update {
            it.copy(
                today = today,
                month = month,
                days = days,
                progress = opened.count { day -> day in 1..LAST_DAY } / LAST_DAY.toFloat(),
                daysToGo = LAST_DAY - today,
                todayDoor = today.takeIf { days[today - 1].status == DayStatus.Today }
            )
        }
        showToday()
    }

    // Once the calendar is purchased, stops all pending work and clears the transient state.
    private fun resetIfPurchased(): Boolean {
        if (!AdventPrefs.isPurchased) return false
        // This also stops the midnight loop, so no refresh runs after a purchase.
        cancelWork()
        pendingOpen = null
        active = false
        scene.halt()
        slot.reset()
        state.update {
            it.copy(
                openingDay = null,
                presented = null,
                lockedAhead = null,
                paywallShownAt = null,
                previewDay = null,
                closed = true
            )
        }
        return true
    }

    // Builds today's card from the door's state; the verse is included only once the door is opened.
    private fun showToday() {
        val current = state.value
        // getOrNull yields no card when today falls outside the calendar.
        val day = current.days.getOrNull(current.today - 1)
        if (day == null || day.status != DayStatus.Today && day.status != DayStatus.Opened) {
            state.update { it.copy(card = null) }
            return
        }

        val weekday = AdventDateHelper
            .dateOf(current.today, current.month)
            .dayOfWeek
            .getDisplayName(TextStyle.FULL, Locale.getDefault())
            .uppercase(Locale.getDefault())
        val verse = AdventPrefs.day(current.today).takeIf { day.status == DayStatus.Opened }
        state.update {
            it.copy(
                card = TodayCard(
                    day = current.today,
                    weekday = weekday,
                    dayOfMonth = day.dayOfMonth,
                    title = verse?.verse.orEmpty(),
                    reference = verse?.reference.orEmpty(),
                    scene = if (verse != null) day.scene else null,
                    tapped = verse == null
                )
            )
        }
    }

    /**
     * After a short delay, shows the following day's door as a preview,
     * as long as the day has not changed in the meantime.
     */
    private fun watchToday(day: Int) {
        val month = state.value.month
        if (AdventProgress.isSyncing || AdventPrefs.isMonthComplete(month)) return

        val next = day + 1
        val preview = AdventDoor(
            day = next, status = DayStatus.Today, date = AdventDateHelper.dateLabel(next, month),
            dayOfMonth = AdventDateHelper.dayOfMonth(next, month), scene = null
        )
        pendingDoor?.cancel()
        pendingDoor = viewModelScope.launch {
            delay(650)
            // The date is checked again after the delay, so a day that changed in between shows no
            // preview.
            if (AdventDateHelper.todayOrNull() == day) state.update { it.copy(previewDay = preview) }
        }
    }

    /** Refreshes the calendar shortly after each midnight. */
    private fun scheduleMidnight() {
        dayWatch?.cancel()
        dayWatch = viewModelScope.launch {
            while (true) {
                val now = LocalDateTime.now()
                val nextDawn = now.toLocalDate().plusDays(1).atStartOfDay()
                // One second past midnight, so the new day has begun.
                delay(Duration.between(now, nextDawn).toMillis() + 1_000)
                refreshIfIdle()
            }
        }
    }

    private fun cancelWork() {
        pendingDoor?.cancel()
        lockedFlash?.cancel()
        dayWatch?.cancel()
    }

    override fun onCleared() {
        scene.release()
        slot.reset()
    }

    // Checks for a purchase on every update after the first emission.
    private fun watchEntitlement() {
        viewModelScope.launch {
            SubscriptionProducts.purchaseUpdates().drop(1).collect { resetIfPurchased() }
        }
    }

    /**
     * These return a new map with the day's count raised by one, e.g. {3=1} becomes {3=2}, so the
     * state copy differs from the old one.
     */
    private fun Map<Int, Int>.merging(day: Int) = this + (day to (this[day] ?: 0) + 1)
    private fun Map<Int, Int>.increment(day: Int) = this + (day to (this[day] ?: 0) + 1)

    companion object {
        private const val LAST_DAY = 27
    }
}
