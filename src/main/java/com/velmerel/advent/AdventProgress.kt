package com.velmerel.advent

import android.content.Context
import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator

/**
 * The doors opened in one season of the calendar. The doors themselves are kept by
 * [AdventManager]; the season they belong to is kept beside them, so a new season starts with
 * every door closed.
 */
object AdventProgress {

    private const val KEY_SEASON = "opened_season"

    private val prefs
        get() = ServiceLocator.getContext().getSharedPreferences("advent", Context.MODE_PRIVATE)

    /**
     * Whether opened doors are still being written out. Progress is kept only on this device and
     * written at once, so no sync is ever under way.
     */
    val isSyncing: Boolean
        get() = false

    /** Marks door [day] of the season [month] as opened. */
    fun markOpened(day: Int, month: Int) {
        startSeason(month)
        AdventManager.markOpened(day)
        // The advent widgets show today's door and verse: they are redrawn with it open.
        widgets.AdventWidgets.refresh(ServiceLocator.getContext())
    }

    /** The doors opened in the season [month]. */
    fun openedDays(month: Int): Set<Int> {
        startSeason(month)
        return (1..AdventDateHelper.LAST_DAY).filter(AdventManager::isOpened).toSet()
    }

    // Forgets the doors of an earlier season once [month] begins.
    private fun startSeason(month: Int) {
        val stored = if (prefs.contains(KEY_SEASON)) prefs.getInt(KEY_SEASON, month) else null
        if (stored == month) return
        if (stored != null) AdventManager.reset()
        prefs.edit { putInt(KEY_SEASON, month) }
    }
}
