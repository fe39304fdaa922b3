/*
 * Assigns and tracks A/B test variants: remote test definitions are filtered and validated, and
 * depending on status a variant is drawn at random, taken from the winning variant, reset to "A",
 * or set from an index sent in a response header. Assigned variants are written to ABTestStore,
 * and in-memory overrides take precedence over them in resolveVariant and bump a Compose revision
 * counter. After each sync or assignment, the resolved variants are pushed as analytics user
 * properties. Separately, each test's first start date is saved as JSON in preferences, and
 * fireRetentionEvents later reads it to send one analytics event per reached day milestone.
 */
package com.velmerel.managers

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.MutableIntState
import android.content.Context
import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.velmerel.model.AbTest
import app.model.misc.TestStatus
import app.model.misc.TestType
import app.model.misc.TestVariantSelection
import app.model.misc.fromIndices
import app.model.misc.fromName
import app.model.misc.indexToLetter
import oj.ABTestStore
import com.velmerel.abtests.AbTestsStore as RemoteABTestDatasource
import okhttp3.Headers
import audience.validators.Validators
import app.screen.Logger
import app.screen.LoggerRegistry
import com.velmerel.managers.ServiceLocator.getPreferences
import app.screen.getTodayDateString
import app.screen.withoutNullValues
import java.util.concurrent.ConcurrentHashMap
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.screen.ActivityTransitionHelper
import app.screen.LoggerRegistry as LogDispatcher
import app.screen.getDaysSince
import java.lang.reflect.Type

/**
 * Process-wide singleton; overrides live only in memory and are gone after a process restart,
 * while assigned variants go through ABTestStore.
 */
object ABTestManager {

    /**
     * Built on first use, so ServiceLocator.context must be available by the time any method
     * touches the store.
     */
    private val abTestLocalStore: ABTestStore by lazy { ABTestStore(getPreferences(context)) }

    /**
     * Test name to variant letter set by hand through setOverride; resolveVariant and fetchVariant
     * check it before the stored assignment.
     */
    private val overrides: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    /**
     * Filled only by applyOverrides with names that were sent to analytics with a non-null
     * variant; nothing in this object removes entries, and setOverride or clearOverride leave it
     * unchanged.
     */
    private val overriddenKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // Bumped whenever an override is set or cleared.
    private val _revision: MutableIntState by lazy { mutableIntStateOf(0) }

    private val defaults: Map<String, String?> = mapOf(
        "AB_Skins_Onb_Mot_AND" to "B",
    )

    private val context: Context
        get() = ServiceLocator.context

    /**
     * Reading this inside a composable subscribes it to _revision, so setOverride and
     * clearOverride make that UI recompose.
     */
    val revision: Int
        get() = _revision.intValue

    /**
     * True for any name that applyOverrides has pushed, not only for names with an entry in
     * overrides.
     */
    fun isOverridden(key: String): Boolean = overriddenKeys.contains(key)


    /**
     * Handles remote tests of type parameters: each valid test is acted on by status, then all of
     * their resolved variants are sent as user properties in one call.
     */
    fun syncParameterTests(abTests: List<AbTest>) {
        val tests = abTests
            .filter { it.type == TestType.parameters }
            .filter { Validators.shared.default.validate(it) }
        tests.forEach { test ->
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Name ->  ${test.name}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Status ->  ${test.status}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Variants ->  ${test.variants}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "WinningVariant ->  ${test.winningVariant}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Language ->  ${test.language}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "ClosedVariants ->  ${test.closedVariants}") }
            // Paused and planned tests get no assignment here, so unless one was stored earlier
            // their resolveVariant is null and applyOverrides drops them.
            when (test.status) {
                TestStatus.paused -> {}
                TestStatus.planned -> {}
                TestStatus.running -> {
                    // Draws a variant only if the test has none yet, so repeated syncs keep a user
                    // in the same variant.
                    startExperiment(test.toExperiment())
                    Logger.log("ABTestManager", "Running Parameter ABTest ->  ${test.name} --> ${resolveVariant(test.name)}")
                }
                TestStatus.rolled_out -> {
                    // Replaces whatever was stored, including an earlier random draw, with the
                    // winning variant.
                    abTestLocalStore.setVariant(test.name, variant = test.winningVariant)
                    Logger.log("ABTestManager", "Rolled Out WinningVariant Parameter ABTest ->  ${test.name} - ${test.winningVariant}")
                }
                TestStatus.rolled_back -> {
                    abTestLocalStore.setVariant(test.name, "A")
                    Logger.log("ABTestManager", "Rolled Back Parameter ABTest ->  ${test.name} --> A")
                }
            }
        }
        // Resolved after the loop so the map reflects the assignments just made; an override, if
        // set, is what gets reported.
        val values = tests.associate { it.name to resolveVariant(it.name) }
        applyOverrides(values)
    }


    /**
     * Handles remote tests of type terms, which also carry copy texts to write into the local
     * store for the chosen variant.
     */
    fun syncTermsTests(abtests: List<AbTest>) {
        // Called before any test is processed, on every sync, so a maintainer must keep it ahead
        // of the loop that writes variants and copy values.
        abTestLocalStore.reset()
        val tests = abtests
            .filter { it.type == TestType.terms }
            .filter { Validators.shared.default.validate(it) }
        tests.forEach { test ->
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Name ->  ${test.name}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Status ->  ${test.status}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Variants ->  ${test.variants}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "WinningVariant ->  ${test.winningVariant}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "Language ->  ${test.language}") }
            LoggerRegistry.loggers.forEach { it.write("ABTestManager", "ClosedVariants ->  ${test.closedVariants}") }
            when (test.status) {
                TestStatus.paused -> {}
                TestStatus.planned -> {}
                TestStatus.running -> {
                    startExperiment(test.toExperiment())
                    (test.copies ?: emptyList()).forEach { copy ->
                        val text = copy.textFor(resolveVariant(test.name))
                        // Empty texts are skipped, so a copy with no text for a variant keeps any
                        // value already stored under its key.
                        if (text.isNotEmpty()) {
                            abTestLocalStore.putValue(key = copy.key, value = text)
                        }
                    }
                    Logger.log("ABTestManager", "Running Copy ABTest ->  ${test.name} --> ${resolveVariant(test.name)}")
                }
                TestStatus.rolled_out -> {
                    // Unlike the running branch, copy texts are picked by the winning variant
                    // directly, not through resolveVariant, so an override does not change which
                    // text is stored.
                    abTestLocalStore.setVariant(test.name, variant = test.winningVariant)
                    (test.copies ?: emptyList()).forEach { copy ->
                        val text = copy.textFor(test.winningVariant)
                        if (text.isNotEmpty()) {
                            abTestLocalStore.putValue(key = copy.key, value = text)
                        }
                    }
                    Logger.log("ABTestManager", "Rolled Out WinningVariant Copy ABTest ->  ${test.name} - ${test.winningVariant}")
                }
                // Only the variant is reset here; no copy texts are written for rolled-back tests.
                TestStatus.rolled_back -> {
                    abTestLocalStore.setVariant(test.name, "A")
                    Logger.log("ABTestManager", "Rolled Back Copy ABTest ->  ${test.name} --> A")
                }
            }
            // Unlike syncParameterTests, user properties are pushed once per test inside the loop.
            applyOverrides(mapOf(test.name to resolveVariant(test.name)))
        }
    }

    // Sort priority of a test status: running tests come first.
    private fun statusToIndex(status: TestStatus): Int = when (status) {
        // After running come paused, planned, rolled_out and rolled_back, in that order, as the
        // primary key in mergedTests.
        TestStatus.running     -> 0
        TestStatus.paused      -> 1
        TestStatus.planned     -> 2
        TestStatus.rolled_out  -> 3
        TestStatus.rolled_back -> 4
    }

    /**
     * Lowercased so ties in status sort case-insensitively, e.g. "ab_x" before "AB_Y".
     */
    private fun nameSortKey(test: AbTest): String = test.name.lowercase()

    private fun statusSortKey(test: AbTest): Int = statusToIndex(test.status)

    private const val TAG = "ABTestManager"

    /**
     * Reads assignments from response headers whose names start with "x-ab_" (a case-sensitive
     * check); the value must be a JSON object with an int "variant" and a string "id", and the
     * test name comes from "id", not from the header name.
     */
    fun parseHeaders(headers: Headers) {
        headers
            .filter { it.first.startsWith("x-ab_") }
            .forEach { (headerName, jsonString) ->
                val (variant, id) = try {
                    // asJsonObject and asInt throw on a non-object value, a non-numeric variant or
                    // an explicit JSON null; the catch-all below turns those into a null pair too.
                    JsonParser.parseString(jsonString).asJsonObject.let {
                        Pair(
                            it.get("variant")?.asInt,
                            it.get("id")?.asString
                        )
                    }
                } catch (e: JsonParseException) {
                    Logger.log(TAG, "Error parsing JSON for header $headerName: $jsonString")
                    Pair(null, null)
                } catch (e: Exception) {
                    Logger.log(TAG, "Unexpected error processing header $headerName: $jsonString")
                    Pair(null, null)
                }

                // A header missing either field is ignored without logging, e.g. {"variant":1}
                // alone starts nothing.
                if (variant != null && id != null) {
                    Logger.log(TAG, "Test = $id - Variant = $variant")
                    startTestWithIndex(id, variant)
                }
            }
    }

    /**
     * Never returns null: when neither lookup yields a variant the caller gets "A".
     */
    fun getVariant(abTestName: String): String = localVariant(abTestName) ?: fetchVariant(abTestName) ?: "A"

    fun localVariant(abTestName: String): String? = null

    /**
     * Override first, then the stored assignment; null means the test has no variant yet, which
     * startExperiment and startTestWithIndex use as their "not started" check.
     */
    fun resolveVariant(abTestName: String): String? {
        return overrides[abTestName] ?: abTestLocalStore.storedVariant(abTestName)
    }

    fun setOverride(testName: String, variant: String) {
        overrides[testName] = variant
        // Bumped even when the value is unchanged, which still triggers recomposition for readers
        // of revision.
        _revision.intValue += 1
    }

    fun clearOverride(testName: String) {
        overrides.remove(testName)
        // Bumped even if no override existed for the name.
        _revision.intValue += 1
    }

    /**
     * Only the manual override; the stored assignment is not consulted.
     */
    fun overrideFor(testName: String): String? = overrides[testName]

    /**
     * The three fixed names from defaultValues; the map's values are computed but ignored here.
     */
    fun allTestNames(): List<String> = defaultValues().keys.toList()

    fun variantNames(test: AbTest): List<String> = test.toExperiment().variants.map { it.name }

    /**
     * Lists remote tests plus placeholder entries for any fixed test name the remote store does
     * not know, sorted by status and then name.
     */
    fun mergedTests(): List<AbTest> {
        // A RemoteABTestDatasource must be registered with ServiceLocator; otherwise the cast of a
        // null value throws.
        val remoteStore = ServiceLocator.services[RemoteABTestDatasource::class]?.value as RemoteABTestDatasource
        val remoteTests = remoteStore.fetchAll()
        val remoteNames = remoteTests.map { it.name }.toSet()
        // Placeholders are marked running with priority 0, so they sort into the first status
        // group.
        val syntheticTests = allTestNames()
            .filter { it !in remoteNames }
            .map { name -> AbTest(name = name, status = TestStatus.running, priority = 0) }

        // distinctBy keeps the first occurrence, so a remote test wins over a placeholder and
        // duplicate remote names collapse to the first one.
        return (remoteTests + syntheticTests)
            .distinctBy { it.name }
            .sortedWith(compareBy({ statusSortKey(it) }, { nameSortKey(it) }))
    }

    /**
     * Drops null variants and sends the rest as user properties, e.g. {"T1" to "B", "T2" to null}
     * sets only T1=B and adds only T1 to overriddenKeys.
     */
    private fun applyOverrides(map: Map<String, String?>) {
        val propertiesMap = map.withoutNullValues()
        overriddenKeys.addAll(propertiesMap.keys)
        val properties = propertiesMap.toList().toTypedArray()
        Analytics.setUserProperties(*properties)
    }

    /**
     * A null closedVariants list becomes empty, so TestVariantSelection always gets a list.
     */
    private fun AbTest.toExperiment(): TestVariantSelection = TestVariantSelection(
        testName = this.name,
        variantCount = this.variants,
        closedVariants = this.closedVariants ?: emptyList()
    )

    /**
     * Returns an override immediately; otherwise it reads the stored variant and, if nothing is
     * stored yet, lets logTestState act on the remote definition before answering.
     */
    fun fetchVariant(abTestName: String): String? {
        val override = overrides[abTestName]
        if (override != null) return override
        val localVariant: String? = abTestLocalStore.storedVariant(abTestName)
        val remoteStore = ServiceLocator.services[RemoteABTestDatasource::class]?.value as RemoteABTestDatasource
        val abtest = remoteStore.findByName(abTestName)
        // Only a test with no stored variant is processed here, so a test that already has one is
        // not re-synced by this call.
        if (localVariant == null && abtest != null) {
            logTestState(abtest)
        }
        // A stored variant that has since been closed falls back to "A".
        val closedVariants = abtest?.closedVariants.fromIndices()
        return if (localVariant.fromName() in closedVariants) {
            Logger.log("ABTestManager", "${localVariant.fromName().name} Closed -> Returning A for $abTestName")
            "A"
        } else {
            // Read again because logTestState may just have stored a variant; the closed check
            // above still used the value read before that call, and the result can be null if
            // nothing was ever assigned.
            abTestLocalStore.storedVariant(abTestName).also {
                Logger.log("ABTestManager", "Returning $it for $abTestName")
            }
        }
    }

    /**
     * Logs a single remote test and applies its status the way the sync methods do, then pushes
     * user properties.
     */
    private fun logTestState(test: AbTest) {
        LoggerRegistry.loggers.forEach { it.write(TAG, "Name ->  ${test.name}") }
        LoggerRegistry.loggers.forEach { it.write(TAG, "Status ->  ${test.status}") }
        LoggerRegistry.loggers.forEach { it.write(TAG, "Variants ->  ${test.variants}") }
        LoggerRegistry.loggers.forEach { it.write(TAG, "WinningVariant ->  ${test.winningVariant}") }
        LoggerRegistry.loggers.forEach { it.write(TAG, "Language ->  ${test.language}") }
        LoggerRegistry.loggers.forEach { it.write(TAG, "ClosedVariants ->  ${test.closedVariants}") }
        // Validation gates only the status handling; the user properties below are pushed even for
        // a test that fails it.
        if (Validators.shared.default.validate(test)) {
            when (test.status) {
                TestStatus.running -> {
                    startExperiment(test.toExperiment())
                    LoggerRegistry.loggers.forEach { it.write(TAG, "Running ABTest ->  ${test.name} --> ${resolveVariant(test.name)}") }
                }
                TestStatus.rolled_out -> {
                    abTestLocalStore.setVariant(test.name, test.winningVariant)
                    LoggerRegistry.loggers.forEach { it.write(TAG, "Rolled Out WinningVariant ->  ${test.name} - ${test.winningVariant}") }
                }
                TestStatus.rolled_back -> {
                    abTestLocalStore.setVariant(test.name, "A")
                    LoggerRegistry.loggers.forEach { it.write(TAG, "Rolled Back ABTest ->  ${test.name} --> A") }
                }
                TestStatus.planned -> {
                    LoggerRegistry.loggers.forEach { it.write(TAG, "Planned ABTest ->  ${test.name}") }
                }
                TestStatus.paused -> {
                    LoggerRegistry.loggers.forEach { it.write(TAG, "Paused ABTest ->  ${test.name}") }
                }
            }
        }
        // The fixed tests are sent along with this one; when names collide, the pair on the right
        // replaces the map value.
        applyOverrides(defaultValues() + (test.name to resolveVariant(test.name)))
        Log.v(TAG, "------------------")
    }

    /**
     * Records a variant chosen by the server as an index; an existing stored assignment or an
     * override blocks it, so the first assignment sticks.
     */
    fun startTestWithIndex(abTestName: String, variant: Int) {
        if (resolveVariant(abTestName) == null) {
            // The index is converted by indexToLetter before storing, so the store always holds
            // letter names rather than indices.
            val variantName = variant.indexToLetter()
            LoggerRegistry.loggers.forEach { it.write(TAG, "Start ABTest ->  $abTestName --> $variantName") }
            abTestLocalStore.setVariant(abTestName, variant = variantName)
            ABTestManager.markTestStarted(abTestName)
            // The event is logged only on first assignment, in the same step that records the
            // start date for retention tracking.
            Analytics.logEvent(
                "Start test",
                mapOf(
                    abTestName to variantName,
                    "Experiment name" to abTestName,
                    "Experiment value" to variantName,
                    "Date" to getTodayDateString()
                )
            )
        }
        LoggerRegistry.loggers.forEach { it.write(TAG, "Running ABTest ->  $abTestName --> ${resolveVariant(abTestName)}") }
        // Runs whether or not a variant was just assigned, so each header re-sends the current
        // user properties.
        applyOverrides(defaultValues() + (abTestName to resolveVariant(abTestName)))
        Log.v(TAG, "------------------")
    }

    /**
     * Assigns a random variant to a test with none; it does not push user properties, which its
     * callers do afterwards.
     */
    private fun startExperiment(experiment: TestVariantSelection) {
        if (resolveVariant(experiment.testName) == null) {
            // Each variant has an equal chance; first() throws if the selection lists no variants.
            val variantName = experiment.variants.shuffled().first().name
            LoggerRegistry.loggers.forEach { it.write(TAG, "Start ABTest ->  ${experiment.testName} --> $variantName") }
            abTestLocalStore.setVariant(experiment.testName, variant = variantName)
            ABTestManager.markTestStarted(experiment.testName)
            Analytics.logEvent(
                "Start test",
                mapOf(
                    experiment.testName to variantName,
                    "Experiment name" to experiment.testName,
                    "Experiment value" to variantName,
                    "Date" to getTodayDateString()
                )
            )
        }
    }

    /**
     * Rebuilt on every call, so each value reflects the current override or stored variant and may
     * be null for a test never assigned.
     */
    private fun defaultValues(): Map<String, String?> = emptyMap<String, String?>()
        .plus(
            mapOf(
                "AB_WidgetOnbScreen_VOC_AND_V2" to resolveVariant("AB_WidgetOnbScreen_VOC_AND_V2"),
                "AB_LiveActivity_Onboarding_VOC_AND" to resolveVariant("AB_LiveActivity_Onboarding_VOC_AND"),
                "AB_ShareQuoteDrag_VOC_AN" to resolveVariant("AB_ShareQuoteDrag_VOC_AN")
            )
        )

    /**
     * Day milestones since a test's start date; fireRetentionEvents fires at most the highest one
     * reached per call.
     */
    private val retentionDays = listOf(1, 3, 7, 15, 30)
    /**
     * Gson needs this runtime type to deserialise the JSON into a Map<String, String>.
     */
    private val mapType: Type =
        TypeToken.getParameterized(Map::class.java, String::class.java, String::class.java).type

    /**
     * Only the first call per test saves a date; later calls leave the recorded start date alone.
     */
    fun markTestStarted(abTestName: String) {
        val dates = loadMap("abtest_start_dates_com.velmerel.vocabulary").toMutableMap()
        if (abTestName !in dates) {
            dates[abTestName] = getTodayDateString()
            saveMap("abtest_start_dates_com.velmerel.vocabulary", dates)
            for (logger in LogDispatcher.loggers) {
                logger.log("AbTestRetention", "Start test date $abTestName -> ${dates[abTestName]}")
            }
        }
    }

    /**
     * Sends one event per reached milestone, naming every test that reached it, and records each
     * test and milestone pair so it fires only once.
     */
    fun fireRetentionEvents() {
        val testStartDates = loadMap("abtest_start_dates_com.velmerel.vocabulary")
        if (testStartDates.isEmpty()) return

        val todayDateString = getTodayDateString()
        val fired = loadMap("abtest_retention_fired_com.velmerel.vocabulary").toMutableMap()
        val toFire = mutableMapOf<Int, MutableList<String>>()

        for ((testName, startDateString) in testStartDates) {
            val daysSince = getDaysSince(startDateString)

            // Latest retention milestone already reached
            val milestone = retentionDays
                .filter { it <= daysSince }
                .lastOrNull()
                ?: continue

            // A key such as "T1|7" marks the pair as sent; the stored value is just today's date
            // and only its presence is checked.
            val firedKey = "$testName|$milestone"
            if (fired[firedKey] != null) continue

            // Grouped by milestone, e.g. tests at 8 and 10 days both land under 7 and share one
            // event; a test opened first at day 9 never gets its day 3 event, since only the
            // highest milestone is checked.
            toFire.getOrPut(milestone) { mutableListOf() }.add(testName)
        }

        // Returns before saving, since nothing in fired changed.
        if (toFire.isEmpty()) return

        for ((day, tests) in toFire) {
            val eventParam = "Day $day After Test"
            Analytics.trackEvent(
                eventParam,
                mapOf("Test Origins" to tests)
            )
            // Marked as fired only in memory here; the saveMap call after the loop writes the
            // updated map once.
            tests.forEach { fired["$it|$day"] = todayDateString }
            for (logger in LogDispatcher.loggers) {
                logger.log("AbTestRetention", "$eventParam -> ${tests}")
            }
        }

        saveMap("abtest_retention_fired_com.velmerel.vocabulary", fired)
    }

    /**
     * A missing key yields an empty map, which makes fireRetentionEvents return early when no test
     * has started.
     */
    private fun loadMap(key: String): Map<String, String> {
        val json = prefs.getString(key, null) ?: return emptyMap()
        return Gson().fromJson(json, mapType)
    }

    /**
     * The whole map is replaced each time; the edit extension applies the write asynchronously by
     * default.
     */
    private fun saveMap(key: String, map: Map<String, String>) {
        prefs.edit {
            putString(key, Gson().toJson(map))
        }
    }

    /**
     * Looked up again on every access through ActivityTransitionHelper with the application
     * context, not cached in this object.
     */
    private val prefs: SharedPreferences
        get() = ActivityTransitionHelper.getSharedPreferences(AppDependencies.getAppContext())

    /** The preferences that validated purchase states are kept in (BackendValidator, through PremiumDataSupplier). */
    @JvmStatic
    fun provideStorage(): android.content.SharedPreferences = getPreferences(context)
}
