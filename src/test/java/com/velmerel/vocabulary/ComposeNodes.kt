package com.velmerel.vocabulary

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.SettingsManager
import org.robolectric.shadows.ShadowLooper
import utils.sharedPreferences

// Reading and tapping Compose screens in the Robolectric tests, through their semantics.

/** [view] and every view under it. */
internal fun allViews(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { allViews(group.getChildAt(it)) } }
        ?: emptyList())

internal fun composeRoots(root: View): List<ViewRootForTest> = allViews(root).filterIsInstance<ViewRootForTest>()

/**
 * Lays out the Compose content under [root] that waits for it. Robolectric draws no frame, and Compose
 * lays out changed content when its view draws, as a device's next frame would (a Scaffold's body is
 * composed only then).
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
internal fun layOut(root: View) =
    composeRoots(root).filter { it.hasPendingMeasureOrLayout }.forEach { it.measureAndLayoutForTest() }

/** [node] and every node under it, unmerged. */
internal fun semanticsNodes(node: SemanticsNode): List<SemanticsNode> =
    listOf(node) + node.children.flatMap { semanticsNodes(it) }

/** The semantics nodes of the Compose content in the activity's window. */
internal fun nodes(activity: Activity): List<SemanticsNode> =
    composeRoots(activity.window.decorView).flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }

internal fun texts(activity: Activity): List<String> =
    nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Clicks the first node that shows [text] (or the nearest clickable node above it), then runs [after]. */
internal fun tap(activity: Activity, text: String, after: () -> Unit = { settle() }) {
    var node: SemanticsNode? = nodes(activity).first { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
    after()
}

/** Runs the main looper [rounds] times, [pauseMs] apart, so that work posted from other threads arrives. */
internal fun settle(rounds: Int = 10, pauseMs: Long = 50) {
    reviveComposeDispatch()
    repeat(rounds) {
        Thread.sleep(pauseMs)
        ShadowLooper.idleMainLooper()
    }
}

/**
 * Compose runs its effects and recompositions through one process-wide main-thread dispatcher, which posts
 * its next turn to the main looper only when none is pending. Robolectric empties the looper at each test's
 * end, so a turn pending then is lost and the dispatcher waits for it for the rest of the run. This posts
 * the turn again (an extra turn with nothing to run is harmless).
 */
internal fun reviveComposeDispatch() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun <T> field(name: String): T = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher) as T
    val turn = field<Any>("dispatchCallback")
    field<Handler>("handler").post(turn as Runnable)
    field<Choreographer>("choreographer").postFrameCallback(turn as Choreographer.FrameCallback)
}

/**
 * Runs one request on the process-wide WorkManager, alone, as the startup provider binds it on a
 * device. There the app's process carries its package's name; Robolectric leaves
 * ApplicationInfo.processName unset, and WorkManager's greedy scheduler, which decides once per JVM
 * whether it runs in the default process, may then take the tests for a secondary process and
 * start no worker at all.
 */
internal fun runWork(app: android.app.Application, request: androidx.work.WorkRequest, rounds: Int = 50): androidx.work.WorkInfo.State? {
    androidx.startup.AppInitializer.getInstance(app).initializeComponent(androidx.work.WorkManagerInitializer::class.java)
    val workManager = androidx.work.WorkManager.getInstance(app) as androidx.work.impl.WorkManagerImpl
    workManager.applicationContext.applicationInfo.processName = workManager.applicationContext.packageName
    workManager.schedulers.filterIsInstance<androidx.work.impl.background.greedy.GreedyScheduler>().forEach {
        it.javaClass.getDeclaredField("mInDefaultProcess").apply { isAccessible = true }.set(it, null)
    }
    // Work that earlier tests' app starts left queued would run beside this request.
    workManager.cancelAllWork().result.get()
    workManager.enqueue(request).result.get()
    repeat(rounds) {
        settle(rounds = 1, pauseMs = 100)
        val state = workManager.getWorkInfoById(request.id).get()?.state
        if (state?.isFinished == true) return state
    }
    return workManager.getWorkInfoById(request.id).get()?.state
}

/**
 * Runs [initialize], which writes the app's in-app Remote Config defaults, then sets the defaults to [values].
 * Firebase writes each defaults map on a pool thread, so two writes in a row may land in either order; this
 * waits for each to land, and a marker default set first tells the app's write apart from what stood before.
 */
internal fun initializeRemoteConfigWith(values: Map<String, String>, initialize: () -> Unit) {
    val config = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
    fun await(done: () -> Boolean) {
        repeat(500) { if (done()) return; Thread.sleep(20); ShadowLooper.idleMainLooper() }
        check(done()) { "the Remote Config defaults were not written" }
    }
    config.setDefaultsAsync(mapOf("test_defaults_marker" to "set"))
    await { config.getString("test_defaults_marker") == "set" }
    initialize()
    await { config.getString("test_defaults_marker").isEmpty() }
    config.setDefaultsAsync(values)
    await { values.all { (key, value) -> config.getString(key) == value } }
}

/** Puts [prefs] back to [values], read from `prefs.all` before a test: the app's singletons outlive a test here. */
internal fun restorePreferences(prefs: android.content.SharedPreferences, values: Map<String, Any?>) {
    val editor = prefs.edit().clear()
    values.forEach { (key, value) ->
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
        }
    }
    editor.commit()
}

/**
 * Robolectric hands an explicit broadcast to every receiver whose filter has its action too, so a widget's own update
 * would redraw it with each provider in turn: the providers' filters drop that action, and an update reaches its
 * provider alone, as on a device.
 */
internal fun widgetUpdatesReachTheirProviderAlone(app: android.app.Application) {
    org.robolectric.Shadows.shadowOf(app).registeredReceivers.filter { it.broadcastReceiver is android.appwidget.AppWidgetProvider }.forEach {
        (android.content.IntentFilter::class.java.getDeclaredField("mActions").apply { isAccessible = true }.get(it.intentFilter) as MutableCollection<*>)
            .remove(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
    }
}

/**
 * Compose takes a graphics layer's image (GraphicsLayer.toImageBitmap) as on a device: a hardware bitmap that
 * Robolectric's native graphics renders. Under Robolectric's fingerprint it draws the layer into a software
 * canvas instead, which can't draw the layer's RenderNode. Compose reads the fingerprint once, when its layer
 * classes first load in the sandbox, so this is called before any Compose screen opens there.
 */
internal fun snapshotLayersAsOnADevice() = org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk_phone64/emu64:15/AP3A/1:user/release-keys")

/**
 * The preferences a test changes, given back after it: this app's, those the managers keep (the preferences of the
 * context the process bound first) and [more].
 */
internal class KeptPreferences(private val app: android.app.Application, private val more: () -> List<SharedPreferences> = { emptyList() }) {
    private var saved: List<Pair<SharedPreferences, Map<String, *>>> = emptyList()

    fun keep() {
        val stores = listOf(app, SettingsManager.context, AppDependencies.getContext()).map { it.sharedPreferences() } + more()
        saved = stores.distinct().map { it to HashMap(it.all) }
    }

    fun restore() = saved.forEach { (prefs, values) -> restorePreferences(prefs, values) }
}

/**
 * The app as a menu screen's test starts it, Firebase's provider and then androidx.startup's, and what the test
 * changed given back after it: the preferences, the own words, the Firebase apps and the crash handler. Crashlytics'
 * crash handler ends the process (System.exit) when it has no handler to pass a crash on to; on a device the
 * platform's is there, and later test classes run in this same JVM.
 */
internal class StartedApp(private val app: android.app.Application) {
    private val preferences = KeptPreferences(app)
    private var ownBefore: List<com.velmerel.model.UserQuote> = emptyList()
    private val uncaughtHandler = Thread.getDefaultUncaughtExceptionHandler()

    fun start() {
        org.robolectric.Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        preferences.keep()
        ownBefore = com.velmerel.managers.OwnQuotesManager.all
    }

    fun stop() {
        com.google.firebase.FirebaseApp.getApps(app).forEach { it.delete() }
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler)
        (com.velmerel.managers.OwnQuotesManager.all - ownBefore.toSet()).forEach { com.velmerel.managers.OwnQuotesManager.remove(it) }
        preferences.restore()
    }
}
