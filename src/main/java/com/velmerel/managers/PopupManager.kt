/*
 * Picks the first popup that may be shown now and remembers which ones were shown. getNextPopup
 * reads popups from the remote datasource, or from the local one when the remote list is empty. It
 * returns the first popup that is inside its date window, meets the minimum app version, fits both
 * day limits, and whose id is not yet in the shown-id set kept in preferences. Call markPopupShown
 * after a popup is displayed so it is not returned again.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.velmerel.model.Popup
import com.velmerel.popups.LocalPopupsDatasource
import com.velmerel.popups.RemotePopupsDatasource
import prefs.PreferencesFactory
import utils.DateUtils
import version.VersionChecker
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date

object PopupManager {
    private val preferences: SharedPreferences = PreferencesFactory.create(context)

    private fun isVersionSupported(appVersion: String, minAppVersion: String): Boolean {
        return VersionChecker.isVersionSupported(appVersion, minAppVersion)
    }

    /**
     * The window is exclusive: the current UTC time must be strictly after startDate and strictly
     * before endDate. A date string that does not parse throws.
     */
    private fun isWithinDateRange(popup: Popup): Boolean {
        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        val startDate = LocalDateTime.parse(popup.startDate, formatter)
        val endDate = LocalDateTime.parse(popup.endDate, formatter)
        val currentDate = LocalDateTime.now(ZoneOffset.UTC)
        return currentDate.isAfter(startDate) && currentDate.isBefore(endDate)
    }

    private val context: Context get() = AppContextHolder.getContext()

    /**
     * A missing set, or a null result, becomes an empty set, so no popup counts as shown before
     * the first markPopupShown.
     */
    private fun getShownPopupIds(): Set<String> {
        return preferences.getStringSet("pref_shown_popups_idscom.hrd.vocabulary", emptySet()) ?: emptySet()
    }

    private fun isShown(popup: Popup): Boolean {
        val shownPopupIds = getShownPopupIds()
        return shownPopupIds.contains(popup.id)
    }

    private fun isWithinDaysSinceFirstRegistration(popup: Popup): Boolean {
        val maxDaysSinceFirstRegistration = popup.maxDaysSinceFirstRegistration ?: return true // Если поле не заполнено, разрешаем показ

        val daysSinceFirstRegistration = SettingsManager.daysSinceAppAccess()

        // A negative day count is treated as having no limit, so the popup passes.
        if (daysSinceFirstRegistration < 0) return true

        // The limit is inclusive: with a limit of 7, day 7 passes and day 8 fails.
        return daysSinceFirstRegistration <= maxDaysSinceFirstRegistration
    }

    private fun isWithinDaysSinceLastActive(popup: Popup): Boolean {
        val maxDaysSinceLastActive = popup.maxDaysSinceLastActive ?: return true // Если поле не заполнено, разрешаем показ
        val openDateString = SettingsManager.getOpenDate() ?: return true // Если даты открытия нет, разрешаем показ
        // Парсинг строки с датой открытия
        val openDate = DateUtils.parse(openDateString, "yyyyMMdd") ?: return true

        // This counts days from the stored open date to now, not from registration.
        val daysSinceFirstRegistration = DateUtils.daysBetween(openDate, Date())

        return daysSinceFirstRegistration <= maxDaysSinceLastActive
    }


    private fun saveShownPopupIds(ids: Set<String>) {
        preferences.edit {
            putStringSet("pref_shown_popups_idscom.hrd.vocabulary", ids)
        }
    }

    fun getNextPopup(): Popup? {
        val remotePopups = AppContextHolder.getServices()[RemotePopupsDatasource::class]?.value as RemotePopupsDatasource
        // The local datasource is used only when the remote one returns no popups at all.
        val rawPopups = remotePopups.getPopups().ifEmpty {
            LocalPopupsDatasource(context).getPopups()
        }
        rawPopups
            .map { popup ->
                val dateRange = isWithinDateRange(popup)
                // The app version is passed here as a fixed string and checked against each
                // popup's minimum.
                val minVersion = isVersionSupported("5.15.1", popup.minAppVersion)
                val registration =
                    isWithinDaysSinceLastActive(popup) && isWithinDaysSinceFirstRegistration(popup)
                val isShown = isShown(popup)
                // This return exits getNextPopup from inside the inline map, so the first eligible
                // popup in list order wins and later popups are not checked.
                if (dateRange && minVersion && registration && !isShown) return popup
            }
        return null
    }

    fun markPopupShown(popup: Popup) {
        // The set read from preferences is copied before it is changed, and a new set is written
        // back, so the stored set is never changed in place.
        val shownPopupIds = getShownPopupIds().toMutableSet()
        shownPopupIds.add(popup.id)
        saveShownPopupIds(shownPopupIds)
    }
}
