package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app the way Android does and shows what it shows: `mvn -B -q test -Dtest=Start`
 * (README, "Starting the app"). It runs the process start (the manifest's FirebaseInitProvider and
 * InitializationProvider),
 * sends the MAIN/LAUNCHER intent (or `-Dstart.uri`, `-Dstart.action` with `-Dstart.extras`,
 * `-Dstart.component=<activity class>` for an explicit intent, or a
 * broadcast `-Dstart.broadcast`, or a service start `-Dstart.service`), taps the views whose texts `-Dstart.tap` names ("A|B|C"), and
 * prints the resumed activity, the texts it shows and the path of a PNG screenshot under target/.
 * `-Dstart.launches=2` launches again from the launcher in the same process afterwards, and
 * `-Dstart.prefs=file:key=type:value;...` writes SharedPreferences before the start (type is
 * string, int, long or boolean); `-Dstart.frames=paused` and `-Dstart.turns=N` are for animated and slow
 * screens (README). An extra `name:parcelable=fq.Class(a;b)` is a Parcelable made by its constructor,
 * `name:enum=fq.Enum.CONSTANT` an enum constant.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [LauncherPinDialog::class])
class Start {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val stack = mutableListOf<Activity>()
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()
    private var shots = 0

    @Test
    fun start() {
        // A crash on any thread is printed; Crashlytics' handler (installed by the process start) would end the JVM.
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> println("Crash on thread ${thread.name}:"); error.printStackTrace(System.out) }
        snapshotLayersAsOnADevice()
        option("start.prefs")?.let(::writePreferences)
        // As on a device, the process carries the package's name (WorkManager runs queued work only there).
        app.applicationInfo.processName = app.packageName
        // The device is online: its network reaches the internet and is validated (the account sync asks for both).
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)!!
        val online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        listOf(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET, android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED).forEach { shadowOf(online).addCapability(it) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The text-to-speech engine offers two voices of the device's language, as a device's engine does.
        listOf("en-us-x-a", "en-us-x-b").forEach {
            ShadowTextToSpeech.addVoice(android.speech.tts.Voice(it, java.util.Locale.US, android.speech.tts.Voice.QUALITY_NORMAL, android.speech.tts.Voice.LATENCY_NORMAL, false, emptySet()))
        }
        // Runtime permissions the user granted, e.g. android.permission.POST_NOTIFICATIONS.
        option("start.grant")?.split(',')?.filter { it.isNotBlank() }?.let { shadowOf(app).grantPermissions(*it.toTypedArray()) }
        // The manifest's providers in their init order: Firebase's (100), then androidx.startup's.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        val startup = { Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup") }
        // `start.config=key=value,...`: the Remote Config values the app's Firebase project serves (as fetched).
        option("start.config")?.let { spec ->
            val values = spec.split(',').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
            initializeRemoteConfigWith(values) { startup() }
        } ?: startup()
        idle()
        widgetUpdatesReachTheirProviderAlone(app)
        // `start.launcher=pin`: the launcher offers the app's widgets and can pin them, as a phone's launcher can.
        if (option("start.launcher") == "pin") {
            val launcher = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
            launcher.setRequestPinAppWidgetSupported(true)
            providers().forEach { launcher.addInstalledProvider(android.appwidget.AppWidgetProviderInfo().apply { provider = it; providerInfo = app.packageManager.getReceiverInfo(it, 0) }) }
        }
        val broadcast = option("start.broadcast")
        // start.receiver sends the broadcast to that receiver class, as an alarm's explicit intent does.
        val receiver = option("start.receiver")
        // start.service starts that service with start.action and start.extras, as its host does (a push).
        val service = option("start.service")
        // start.worker: first WorkManager runs that worker (start.extras as its input), as it does once the work is due.
        option("start.worker")?.let { worker ->
            val input = withExtras(Intent()).extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }.orEmpty()
            val request = androidx.work.OneTimeWorkRequest.Builder(Class.forName(worker).asSubclass(androidx.work.ListenableWorker::class.java))
                .setInputData(androidx.work.Data.Builder().putAll(input).build()).build()
            val workManager = androidx.work.WorkManager.getInstance(app)
            workManager.enqueue(request).result.get()
            repeat(100) { if (workManager.getWorkInfoById(request.id).get()?.state?.isFinished != true) { Thread.sleep(50); idle() } }
            println("Worker $worker: ${workManager.getWorkInfoById(request.id).get()?.state}")
        }
        if (broadcast != null || receiver != null || service != null) {
            // No screen is open: the process is in the background, as when an alarm arrives.
            shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setProcesses(listOf(
                android.app.ActivityManager.RunningAppProcessInfo().apply {
                    pid = android.os.Process.myPid(); processName = app.packageName
                    importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                }
            ))
            if (service != null) {
                val intent = withExtras(Intent(option("start.action")).setClassName(app.packageName, service))
                @Suppress("UNCHECKED_CAST")
                val started = Robolectric.buildService(Class.forName(service) as Class<out android.app.Service>, intent).create()
                // Firebase's messaging service takes the host's message from the SDK's own queue, which the
                // host's receiver fills: here the intent goes straight to its handler, as that queue hands it on.
                (started.get() as? com.google.firebase.messaging.EnhancedIntentService)?.handleIntent(intent) ?: started.startCommand(0, 1)
                // The service may handle the intent on its own thread.
                repeat(40) { if (notifications().isEmpty()) { Thread.sleep(50); idle() } }
                println("Service $service started")
            } else {
                val intent = Intent(broadcast).setPackage(app.packageName)
                receiver?.let { intent.setClassName(app.packageName, it) }
                app.sendBroadcast(withExtras(intent))
                idle()
                // The receiver may post from its own thread.
                repeat(40) { if (notifications().isEmpty()) { Thread.sleep(50); idle() } }
                println("Broadcast ${broadcast ?: receiver} sent")
            }
            notifications().forEach {
                println("Notification: ${it.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)} | ${it.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)}" +
                    it.actions.orEmpty().joinToString(", ", " | actions: ") { action -> action.title }.takeIf { _ -> !it.actions.isNullOrEmpty() }.orEmpty())
            }
            followStartedActivities()
        } else if (option("start.widget") != null) {
            placeWidget(option("start.widget")!!)
            // With start.component, that screen opens next (the widget list of the placed widget).
            if (option("start.component") != null) launch(firstIntent())
        } else {
            launch(firstIntent())
        }
        show()
        option("start.tap")?.split('|')?.filter { it.isNotBlank() }?.forEach { text ->
            val activity = stack.lastOrNull()
            if (text.trim().startsWith(NOTIFICATION_ACTION)) {
                // "(action:Title)": a tap on the first posted notification's action button with that title.
                val title = text.trim().removePrefix(NOTIFICATION_ACTION).removeSuffix(")")
                val action = notifications().firstOrNull()?.actions?.firstOrNull { it.title.toString().equals(title, ignoreCase = true) }
                (action?.actionIntent ?: error("No notification action \"$title\"")).send()
                // A service that the action starts runs, as the system starts it.
                generateSequence { shadowOf(app).nextStartedService }.forEach { started ->
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildService(Class.forName(started.component!!.className) as Class<out android.app.Service>, started).create().startCommand(0, 1)
                }
                println("Tapped the notification action \"$title\"")
            } else if (text.trim() == NOTIFICATION) {
                // A tap on the first posted notification sends its content intent.
                (notifications().firstOrNull()?.contentIntent ?: error("No notification to tap")).send()
                println("Tapped the notification")
            } else if (activity == null && widgetId != null) {
                // No screen is open: the tap is on the placed widget, as on the home screen.
                check(tapWidget(text.trim())) { "No view of the widget shows \"$text\"" }
                println("Tapped \"$text\" on the widget")
            } else if (activity == null) {
                error("No activity to tap \"$text\" on")
            } else if (":=" in text) {
                // "Label:=text" types text into the field that shows Label (its hint, label or text).
                val (label, value) = text.split(":=", limit = 2)
                check(type(activity, label.trim(), value)) { "No field shows \"$label\" on ${activity.javaClass.name}" }
                println("Typed \"$value\" into \"$label\"")
            } else {
                check(tap(activity, text.trim())) { "No view shows \"$text\" on ${activity.javaClass.name}" }
                println("Tapped \"$text\"")
            }
            // A tap's screen may start after work on another thread: give it a moment.
            repeat(5) { Thread.sleep(100); idle() }
            // A pin the tap asked for: the user confirms the launcher's dialog once the screen has drawn again.
            LauncherPinDialog.confirmPins()
            repeat(5) { Thread.sleep(100); idle() }
            followStartedActivities()
            show()
        }
        repeat((option("start.launches")?.toInt() ?: 1) - 1) {
            stack.asReversed().forEach { it.finish(); close(it) }
            stack.clear()
            // A second in the background, as a user's switch away: the process lifecycle's stop comes.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            println("Launching again")
            launch(launcherIntent())
            show()
        }
    }

    private fun firstIntent(): Intent {
        val uri = option("start.uri")
        val action = option("start.action")
        val component = option("start.component")
        return when {
            // An explicit intent, for a screen that the manifest declares without an intent filter.
            // (with start.action, the intent carries that action too, as a notification's intent does)
            component != null -> withExtras(Intent(action).setClassName(app.packageName, component))
            uri != null -> withExtras(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName))
            // `start.type`: the MIME type of the intent (e.g. text/plain for a SEND share).
            action != null -> withExtras(Intent(action).setPackage(app.packageName).apply { option("start.type")?.let { type = it } })
            else -> withExtras(launcherIntent())
        }
    }

    private fun launcherIntent(): Intent =
        app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("The manifest declares no MAIN/LAUNCHER activity")

    /** Resolves the intent against the manifest and starts that activity, as Android would. */
    private fun launch(sent: Intent) {
        // Android hands a started screen a copy of its intent: it crosses to the system and back as a Parcel.
        val parcel = android.os.Parcel.obtain().apply { writeParcelable(sent, 0); setDataPosition(0) }
        val intent = parcel.readParcelable(Intent::class.java.classLoader, Intent::class.java)!!.also { parcel.recycle() }
        val component = intent.component
            ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
                android.content.ComponentName(it.packageName, it.name)
            }
            ?: error("No activity handles $intent")
        intent.component = component
        val target = app.packageManager.getActivityInfo(component, 0).targetActivity ?: component.className
        // A launcher alias (the app icon's) starts its target activity.
        if (target != component.className) println("Launcher entry: ${component.className} (alias of $target)")
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(target) as Class<out Activity>
        // A single-top screen already on top takes the intent itself (onNewIntent), as Android hands it.
        val top = stack.lastOrNull()?.takeIf { it.javaClass == activityClass && !it.isFinishing }
        if (top != null && (intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
                app.packageManager.getActivityInfo(component, 0).launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP)) {
            controllers[top]?.newIntent(intent)
            idle()
            followStartedActivities()
            return
        }
        val controller = Robolectric.buildActivity(activityClass, intent).setup()
        val activity = controller.get()
        controllers[activity] = controller
        stack += activity
        idle()
        followStartedActivities()
    }

    /** Takes a finished activity through its pause, stop and destroy, as the system does. */
    private fun close(activity: Activity) {
        controllers.remove(activity)?.let { runCatching { it.pause().stop().destroy() } }
    }

    /** Starts what the shown activities started, and drops the ones that finished. */
    private fun followStartedActivities() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            // A runtime permission request goes to the system's dialog, which is not here: shown as refused.
            if (next.action == "android.content.pm.action.REQUEST_PERMISSIONS") { println("Permission request ${next.extras?.getStringArray("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.toList()} left unanswered"); continue }
            // An intent that no screen of the app takes (share sheet, store, browser) leaves the app: printed.
            if (next.component == null && app.packageManager.resolveActivity(next, 0) == null) {
                val inner = next.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                println("Handed to another app: $next${inner?.let { " with $it ${it.getStringExtra(Intent.EXTRA_TEXT) ?: ""}" } ?: ""}")
                continue
            }
            launch(next)
        }
        // A finished activity's result goes back to the one below it, where that one asked for it.
        stack.withIndex().filter { (i, it) -> i > 0 && it.isFinishing }.forEach { (i, done) ->
            val result = shadowOf(done)
            runCatching { shadowOf(stack[i - 1]).receiveResult(done.intent, result.resultCode, result.resultIntent) }
        }
        stack.filter { it.isFinishing }.forEach(::close)
        stack.removeAll { it.isFinishing || it.isDestroyed }
        idle()
        if (shadowOf(app).peekNextStartedActivity() != null) followStartedActivities()
    }

    /** Types [value] into the first field (an EditText or a Compose text field) showing [label]. */
    private fun type(activity: Activity, label: String, value: String): Boolean {
        val roots = dialogRoots().asReversed() + activity.window.decorView
        roots.forEach { root ->
            findView(root) { it is android.widget.EditText && listOf(it.hint, it.text).any { t -> t?.toString()?.trim().equals(label, true) } }
                ?.let { (it as TextView).text = value; return true }
            composeRoots(root).forEach { owner ->
                semanticsNodes(owner.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { node ->
                    generateSequence(node) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null }
                        ?.takeIf { texts(node).any { it.trim().equals(label, true) } }
                }.firstOrNull()?.let { field ->
                    field.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(value))
                    return true
                }
            }
        }
        return false
    }

    /** The dialogs (bottom sheets and alerts) showing over the activity, topmost last. */
    private fun dialogRoots(): List<View> =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    /** Taps [text] in the dialog on top, else on the activity. */
    private fun tap(activity: Activity, text: String): Boolean =
        dialogRoots().asReversed().any { tapIn(it, text) } || tapIn(activity.window.decorView, text)

    private fun tapIn(root: View, item: String): Boolean {
        // "Text#2": the second view or node showing Text (rows that share a button's label).
        val (text, nth) = Regex("(.+)#(\\d+)").matchEntire(item)?.destructured?.let { (label, n) -> label to n.toInt() } ?: (item to 1)
        allViews(root).filter {
            // A view of several lines matches by its whole text or its first line (a list row).
            it.isShown && ((it is TextView && it.text?.toString()?.trim()?.let { shown -> shown.equals(text, ignoreCase = true) || shown.lineSequence().first().trim().equals(text, ignoreCase = true) } == true) ||
                it.contentDescription?.toString()?.trim().equals(text, ignoreCase = true))
        }.getOrNull(nth - 1)?.let { view ->
            // A row of a list dialog (AlertDialog.setItems): its list takes the tap as an item click.
            generateSequence(view) { it.parent as? View }.zipWithNext().firstOrNull { it.second is android.widget.AbsListView }?.let { (row, list) ->
                list as android.widget.AbsListView
                val position = list.getPositionForView(row)
                if (position != android.widget.AdapterView.INVALID_POSITION) return list.performItemClick(row, position, list.getItemIdAtPosition(position))
            }
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            // A tap on a disabled view does nothing, as on a device.
            if (!(target ?: view).isEnabled) return true.also { println("\"$text\" is disabled") }
            return (target ?: view).performClick()
        }
        composeRoots(root).forEach { owner ->
            val node = semanticsNodes(owner.semanticsOwner.unmergedRootSemanticsNode).filter { node ->
                // "(icon)": the first button that shows no text or description (a paywall's close).
                if (text == ICON) node.config.getOrNull(SemanticsActions.OnClick) != null && semanticsNodes(node).all { texts(it).isEmpty() }
                else texts(node).any { it.trim().equals(text, ignoreCase = true) }
            }.getOrNull(nth - 1) ?: return@forEach
            var clickable: SemanticsNode? = node
            while (clickable != null && clickable.config.getOrNull(SemanticsActions.OnClick) == null) {
                clickable = clickable.parent
            }
            if (clickable != null && SemanticsProperties.Disabled in clickable.config) return true.also { println("\"$text\" is disabled") }
            clickable?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: return false
            return true
        }
        return false
    }

    private var toastsShown = 0

    /** The widget that `start.widget` placed. */
    private var widgetId: Int? = null

    /**
     * `start.widget=<provider class>`: a widget of that provider placed on the home screen and sent
     * its first update (APPWIDGET_UPDATE with its id), as a launcher does.
     */
    private fun placeWidget(provider: String) {
        val component = android.content.ComponentName(app.packageName, provider)
        val id = 1
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
            .addBoundWidget(id, android.appwidget.AppWidgetProviderInfo().apply { this.provider = component })
        widgetId = id
        println("Widget $provider placed as #$id")
        sendFirstUpdate(component, id)
    }

    private val updatedWidgets = mutableSetOf<Int>()

    /**
     * The update that Android sends a widget when it is added: delivered to its provider alone (Robolectric's
     * broadcast would reach every provider), with the pending result that goAsync() hands out.
     */
    private fun sendFirstUpdate(component: android.content.ComponentName, id: Int) {
        updatedWidgets += id
        val receiver = Class.forName(component.className).getDeclaredConstructor().newInstance() as android.content.BroadcastReceiver
        val pending = Class.forName("org.robolectric.shadows.ShadowBroadcastPendingResult")
            .getDeclaredMethod("create", Int::class.java, String::class.java, android.os.Bundle::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(null, 0, null, null, false) as android.content.BroadcastReceiver.PendingResult
        receiver.pendingResult = pending
        receiver.onReceive(app, Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
            .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        idle()
    }

    /** The manifest's widget providers. */
    private fun providers(): List<android.content.ComponentName> =
        app.packageManager.queryBroadcastReceivers(Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName), 0)
            .map { android.content.ComponentName(it.activityInfo.packageName, it.activityInfo.name) }

    /** The views of widget [id] that show (as it draws them now). */
    private fun widgetViews(id: Int = widgetId!!): List<View> =
        (shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).getViewFor(id)?.let(::allViews).orEmpty())
            .filter { view -> generateSequence(view) { it.parent as? View }.all { it.visibility == View.VISIBLE } }

    private fun widgetTexts(id: Int): String = widgetViews(id).flatMap { view -> listOfNotNull((view as? TextView)?.text, view.contentDescription) }
        .map { it.toString().trim() }.filter { it.isNotEmpty() }.joinToString(" | ")

    /** Each widget on the home screen (placed, or pinned from the app) as it draws now; a new one gets its first update. */
    private fun showWidgets() {
        val manager = android.appwidget.AppWidgetManager.getInstance(app)
        val widgets = providers().flatMap { provider -> manager.getAppWidgetIds(provider).map { it to provider } }.distinctBy { it.first }
        widgets.filter { it.first !in updatedWidgets }.forEach { (id, provider) ->
            sendFirstUpdate(provider, id)
            repeat(5) { Thread.sleep(200); idle() }
        }
        widgets.forEach { (id, provider) -> println("Widget #$id (${provider.className}): ${widgetTexts(id)}") }
    }

    /** Taps the widget's view that shows [text] (or the widget itself: "(widget)"); its intent goes out. */
    private fun tapWidget(text: String): Boolean {
        val views = widgetViews()
        val view = if (text == "(widget)") views.firstOrNull() else views.firstOrNull {
            (it as? TextView)?.text?.toString()?.trim().equals(text, true) || it.contentDescription?.toString()?.trim().equals(text, true)
        }
        view ?: return false
        return (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
    }

    private fun show() {
        // Work the screen started on background dispatchers (the feed's load) posts its results to
        // the main thread; a short wait lets those arrive before the screen is read.
        // `start.turns=N`: more turns for a screen that goes to other threads and back many times.
        repeat(option("start.turns")?.toInt() ?: 10) {
            Thread.sleep(200)
            idle()
        }
        // A timed screen may have moved on by itself meanwhile (the onboarding loader), or a screen closed
        // by itself (the login once signed in): it is followed.
        if (shadowOf(app).peekNextStartedActivity() != null || stack.any { it.isFinishing }) {
            followStartedActivities()
            return show()
        }
        val activity = stack.lastOrNull()
        if (activity == null) {
            println("Resumed activity: none")
            // A toast shown as the last screen closed (a step that ends its screen).
            if (ShadowToast.shownToastCount() > toastsShown) println("Toast: ${ShadowToast.getTextOfLatestToast()}")
            toastsShown = ShadowToast.shownToastCount()
            showWidgets()
            return
        }
        val root = activity.window.decorView
        val shown = mutableListOf<String>()
        allViews(root).filter { it is TextView && it.isShown }.forEach { view ->
            (view as TextView).text?.toString()?.takeIf { it.isNotBlank() }?.let(shown::add)
        }
        composeRoots(root).forEach { owner ->
            semanticsNodes(owner.semanticsOwner.unmergedRootSemanticsNode).forEach { shown += texts(it) }
        }
        println("Resumed activity: ${activity.javaClass.name}")
        // A toast shown since the last read.
        if (ShadowToast.shownToastCount() > toastsShown) println("Toast: ${ShadowToast.getTextOfLatestToast()}")
        toastsShown = ShadowToast.shownToastCount()
        // The device wallpaper, once the app has set one (the wallpaper's update worker).
        val wallpaper = shadowOf(android.app.WallpaperManager.getInstance(app))
        listOf("home" to android.app.WallpaperManager.FLAG_SYSTEM, "lock" to android.app.WallpaperManager.FLAG_LOCK)
            .mapNotNull { (screen, flag) -> wallpaper.getBitmap(flag)?.let { "$screen ${it.width}x${it.height}" } }
            .takeIf { it.isNotEmpty() }?.let { println("Device wallpaper: ${it.joinToString()}") }
        // The alarms the app has set, when they changed (a saved routine sets its reminders' alarms).
        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
            .map { java.text.SimpleDateFormat("EEE HH:mm", java.util.Locale.US).format(java.util.Date(it.triggerAtMs)) + " " + (it.operation?.let { op -> shadowOf(op).savedIntent.component?.shortClassName } ?: "") }
        if (alarms != alarmsShown) println("Alarms: ${alarms.size} set: ${alarms.joinToString()}")
        alarmsShown = alarms
        // What the app reads aloud: its text-to-speech engine reports that it started, as a device's does, and
        // the last text spoken is shown when it changed (the page's sound button, the pronunciation action).
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it) }?.let { tts ->
            if (ttsStarted.add(tts)) {
                tts.onInitListener?.onInit(TextToSpeech.SUCCESS)
                shadowOf(Looper.getMainLooper()).idle()
            }
            tts.lastSpokenText?.takeIf { it != spokenShown }?.let { println("Spoken: $it") }
            spokenShown = tts.lastSpokenText
        }
        println("Texts: ${shown.joinToString(" | ")}")
        dialogRoots().forEach { dialog ->
            val dialogTexts = mutableListOf<String>()
            allViews(dialog).filter { it is TextView && it.isShown }.forEach { view ->
                (view as TextView).text?.toString()?.takeIf { it.isNotBlank() }?.let(dialogTexts::add)
            }
            composeRoots(dialog).forEach { owner ->
                semanticsNodes(owner.semanticsOwner.unmergedRootSemanticsNode).forEach { dialogTexts += texts(it) }
            }
            println("Dialog texts: ${dialogTexts.joinToString(" | ")}")
        }
        // Robolectric's software drawing lacks some effects (RuntimeShader): then there is no picture.
        println("Screenshot: ${runCatching { screenshot(root) }.getOrElse { "not drawn (${it.message})" }}")
        showWidgets()
    }

    private var alarmsShown: List<String> = emptyList()
    private val ttsStarted = mutableSetOf<ShadowTextToSpeech>()
    private var spokenShown: String? = null

    private fun screenshot(root: View): String {
        val width = root.width.takeIf { it > 0 } ?: 1080
        val height = root.height.takeIf { it > 0 } ?: 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/screen-${++shots}.png").absoluteFile
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun writePreferences(spec: String) {
        spec.split(';').filter { it.isNotBlank() }.forEach { entry ->
            val (file, assignment) = entry.split(':', limit = 2)
            val (key, typed) = assignment.split('=', limit = 2)
            val (type, value) = if (':' in typed) typed.split(':', limit = 2) else listOf("string", typed)
            val editor = app.getSharedPreferences(file, 0).edit()
            when (type) {
                "int" -> editor.putInt(key, value.toInt())
                "long" -> editor.putLong(key, value.toLong())
                "boolean" -> editor.putBoolean(key, value.toBoolean())
                else -> editor.putString(key, value)
            }
            editor.commit()
        }
    }

    private fun withExtras(intent: Intent): Intent {
        option("start.extras")?.split(',')?.filter { it.isNotBlank() }?.forEach { extra ->
            val (name, value) = extra.split('=', limit = 2)
            when (name.substringAfter(':', "string")) {
                "int" -> intent.putExtra(name.substringBefore(':'), value.toInt())
                "long" -> intent.putExtra(name.substringBefore(':'), value.toLong())
                "boolean" -> intent.putExtra(name.substringBefore(':'), value.toBoolean())
                "parcelable" -> intent.putExtra(name.substringBefore(':'), parcelable(value))
                // `fq.Enum.CONSTANT`: an enum constant, handed over as a Serializable.
                "enum" -> intent.putExtra(name.substringBefore(':'), Class.forName(value.substringBeforeLast('.')).enumConstants
                    .first { (it as Enum<*>).name == value.substringAfterLast('.') } as java.io.Serializable)
                else -> intent.putExtra(name.substringBefore(':'), value)
            }
        }
        return intent
    }

    /**
     * `fq.Class(a;b)`: that Parcelable class made by its constructor of as many parameters, each
     * argument converted to the parameter's type (an enum constant by name, an int, a boolean or a string).
     */
    private fun parcelable(spec: String): android.os.Parcelable {
        val type = Class.forName(spec.substringBefore('('))
        val args = spec.substringAfter('(', "").removeSuffix(")").split(';').filter { it.isNotEmpty() }
        val constructor = type.constructors.first { it.parameterCount == args.size }
        val values = constructor.parameterTypes.zip(args).map { (parameter, arg) ->
            when {
                parameter.isEnum -> parameter.enumConstants.first { (it as Enum<*>).name == arg }
                parameter == Int::class.javaPrimitiveType -> arg.toInt()
                parameter == Boolean::class.javaPrimitiveType -> arg.toBoolean()
                else -> arg
            }
        }
        return constructor.newInstance(*values.toTypedArray()) as android.os.Parcelable
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun findView(root: View, predicate: (View) -> Boolean): View? =
        allViews(root).firstOrNull { it.isShown && predicate(it) }

    // `start.frames=paused`: drawing runs only as the clock moves (50 ms each turn), so an endless
    // animation (the advent board's lights) lets the screen settle, as the tests pause it.
    private val framesPaused = (option("start.frames") == "paused").also { if (it) ShadowChoreographer.setPaused(true) }

    private fun idle() {
        if (framesPaused) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        else shadowOf(Looper.getMainLooper()).idle()
        // As a device's frame would, what changed is laid out (Robolectric draws no frame).
        (stack.map { it.window.decorView } + dialogRoots()).forEach(::layOut)
    }

    private fun notifications() = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications

    private companion object {
        const val NOTIFICATION = "(notification)"
        const val NOTIFICATION_ACTION = "(action:"
        const val ICON = "(icon)"
    }

    private fun option(name: String): String? = System.getProperty(name)?.takeIf { it.isNotBlank() }
}
