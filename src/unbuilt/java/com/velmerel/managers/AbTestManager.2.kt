package com.velmerel.managers

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.screen.ActivityTransitionHelper
import utils.LogDispatcher
import utils.getDaysSince
import utils.getTodayDateString
import java.lang.reflect.Type

object AbTestManager {

    private val retentionDays = listOf(1, 3, 7, 15, 30)
    private val mapType: Type =
        TypeToken.getParameterized(Map::class.java, String::class.java, String::class.java).type

    fun markTestStarted(abTestName: String) {
        val dates = loadMap("abtest_start_dates_com.velmerel.vocabulary").toMutableMap()
        // Only the first call for a test records a date, so later calls keep the original start.
        if (abTestName !in dates) {
            dates[abTestName] = getTodayDateString()
            saveMap("abtest_start_dates_com.velmerel.vocabulary", dates)
            for (logger in LogDispatcher.loggers) {
                logger.log("AbTestRetention", "Start test date $abTestName -> ${dates[abTestName]}")
            }
        }
    }

    fun fireRetentionEvents() {
        val testStartDates = loadMap("abtest_start_dates_com.velmerel.vocabulary")
        if (testStartDates.isEmpty()) return

        val todayDateString = getTodayDateString()
        val fired = loadMap("abtest_retention_fired_com.velmerel.vocabulary").toMutableMap()
        val toFire = mutableMapOf<Int, MutableList<String>>()

        for ((testName, startDateString) in testStartDates) {
            // Tests under one day old reach no milestone and are skipped. Only the highest
            // milestone reached counts, so 8 days gives 7; a lower milestone not fired in time is
            // never sent later.
            val daysSince = getDaysSince(startDateString)

            // Latest retention milestone already reached
            val milestone = retentionDays
                .filter { it <= daysSince }
                .lastOrNull()
                ?: continue

            // Keys are "test|day", so each milestone fires at most once per test.
            val firedKey = "$testName|$milestone"
            if (fired[firedKey] != null) continue

            toFire.getOrPut(milestone) { mutableListOf() }.add(testName)
        }

        if (toFire.isEmpty()) return

        // One event per milestone, listing every test that reached it on this run.
        for ((day, tests) in toFire) {
            val eventParam = "Day $day After Test"
            Analytics.trackEvent(
                eventParam,
                mapOf("Test Origins" to tests)
            )
            tests.forEach { fired["$it|$day"] = todayDateString }
            for (logger in LogDispatcher.loggers) {
                logger.log("AbTestRetention", "$eventParam -> ${tests}")
            }
        }

        // Fired markers are saved once, after all events have been sent.
        saveMap("abtest_retention_fired_com.velmerel.vocabulary", fired)
    }

    private fun loadMap(key: String): Map<String, String> {
        val json = prefs.getString(key, null) ?: return emptyMap()
        return Gson().fromJson(json, mapType)
    }

    private fun saveMap(key: String, map: Map<String, String>) {
        prefs.edit {
            putString(key, Gson().toJson(map))
        }
    }

    private val prefs: SharedPreferences
        get() = ActivityTransitionHelper.getSharedPreferences(AppDependencies.getAppContext())
}
