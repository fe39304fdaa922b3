/*
 * Lists the home-screen widget kinds a user can add, asks the launcher to pin a chosen widget, and
 * opens the configuration activity for widgets that are already installed. WidgetsScreen keeps its
 * state in remembered MutableStates, and a one-time LaunchedEffect fills screenState from
 * PurchaseManager and ConfigManager. onSelect and onAdd store pendingWidget, send a pin request
 * and set isPinRequested. That flag drives a DisposableEffect that registers a receiver for the
 * pin broadcast; the receiver records new widget ids, rebuilds the state and may open
 * configuration. A lifecycle observer drops a pending request when the user returns without
 * pinning, and WidgetScreenContent only renders the state and forwards clicks.
 */
package app.widget.screens

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.velmerel.managers.Analytics
import com.velmerel.managers.WidgetManager as PurchaseManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemeManager
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.DorreVan
import com.velmerel.view.widget.QuotesWidget
import com.velmerel.view.widget.StreaksWidget
import com.velmerel.view.widget.WidgetConfigurationActivity
import com.velmerel.view.widget.WordOfDayWidget
import kotlinx.coroutines.runBlocking
import app.screen.BaseActivity
import app.common.bottomSpacer
import config.ConfigManager
import app.screen.PendingIntentFlags
import helpers.launchIntent
import app.feed.BackButton
import app.feed.AppTopBar as TopBar
import app.feed.TrackedBackHandler
import app.theme.WidgetCard
import fortune.FortuneCookieWidget
import app.model.misc.WidgetType
import themes.ThemeSource
import app.theme.toFontNames
import app.theme.FontSettings
import themes.ThemesRepository
import app.icons.ThemeTokens
import app.widget.WidgetQuoteHelper
import com.velmerel.vocabulary.R.string as StringRes

/**
 * Must be composed under a BaseActivity. Every refresh of screenState reads PurchaseManager again
 * instead of patching the old state.
 */
@Composable
fun WidgetsScreen(
    onBackClicked: () -> Unit
) {
    val context = LocalContext.current

    // Busca la actividad recorriendo la cadena de ContextWrapper
    val activity: BaseActivity = run {
        var currentContext = context
        // Unwraps ContextWrapper layers until a BaseActivity appears. If the chain ends without
        // one, composition fails with IllegalStateException.
        while (currentContext is ContextWrapper) {
            if (currentContext is BaseActivity) return@run currentContext
            currentContext = currentContext.baseContext
        }
        throw IllegalStateException("No activity found")
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Holds the default WidgetScreenState() until the LaunchedEffect below replaces it.
    val screenState = remember { mutableStateOf(WidgetScreenState()) }

    // isPinRequested keys the receiver effect, isPinComplete stops the resume observer from
    // discarding a pin that succeeded, and pendingWidget holds the definition waiting for the
    // launcher's callback.
    val isPinRequested = remember { mutableStateOf(false) }
    val isPinComplete = remember { mutableStateOf(false) }
    val pendingWidget = remember { mutableStateOf<WidgetDefinition?>(null) }

    val appWidgetManager = remember { AppWidgetManager.getInstance(context) }

    // The activity result is ignored. Returning from configuration refreshes purchases and
    // rebuilds active types and previews, since the user may have changed the widget's font.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        PurchaseManager.refresh()
        screenState.value = screenState.value.copy(
            activeTypes = PurchaseManager.widgets().map { it.type }.toSet(),
            previews = buildWidgetPreviews(),
            isLoading = false
        )
    }

    // Registers the receiver only while a pin is requested. When the receiver or the resume
    // timeout sets isPinRequested back to false, the key changes and onDispose unregisters it.
    DisposableEffect(isPinRequested.value, activity) {
        if (!isPinRequested.value) {
            onDispose { }
        } else {
            val pinReceiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context, intent: Intent) {
                    // Ignores any intent whose action is not the pin callback action that onSelect
                    // and onAdd build.
                    if (intent.action != "com.velmerel.action.WIDGET_PINNED_GALLERY") return

                    // A broadcast that arrives after the resume timeout cleared pendingWidget is
                    // dropped.
                    val definition = pendingWidget.value ?: return

                    // Gets every instance id of this widget's provider class, not only the new
                    // one.
                    val allIds = appWidgetManager.getAppWidgetIds(
                        ComponentName(ctx, definition.widgetClass)
                    )

                    val updatedWidgets = ArrayList(PurchaseManager.widgets())

                    // Unsaved ids are those PurchaseManager does not know yet. For example, allIds
                    // [5, 9] with 5 already saved gives unsaved [9] and selectedId 9.
                    val unsaved = allIds.filter {
                        PurchaseManager.widgetFor(it) == null
                    }

                    val enabled = WidgetQuoteHelper.isWidgetTypeEnabled(ctx, definition.type)

                    var selectedId: Int? = null

                    if (unsaved.isNotEmpty()) {
                        val newWidgets = unsaved.map {
                            PurchaseManager.ensureWidget(ctx, appWidgetManager, it)
                        }

                        updatedWidgets.addAll(newWidgets)
                        // When several ids are unsaved, the last one in getAppWidgetIds order is
                        // the one offered for configuration.
                        selectedId = unsaved.last()
                        // Saves the full list, existing widgets plus the new ones, not only the
                        // additions.
                        PurchaseManager.saveWidgets(updatedWidgets)

                        // sanitize runs on the new widgets only when WidgetQuoteHelper reports the
                        // type as enabled.
                        if (enabled) newWidgets.forEach {
                            PurchaseManager.sanitize(ctx, it)
                        }
                    }

                    // Marks completion before clearing the request, so the delayed resume check
                    // sees isPinComplete and keeps its hands off.
                    isPinComplete.value = true
                    isPinRequested.value = false

                    Analytics.track(
                        "Widgets Screen - Pin Completed",
                        mapOf("Type" to definition.type.name)
                    )

                    pendingWidget.value = null

                    // Rebuilds the state from PurchaseManager so the card shows as installed.
                    screenState.value = screenState.value.copy(
                        activeTypes = PurchaseManager.widgets().map { it.type }.toSet(),
                        previews = buildWidgetPreviews(),
                        isLoading = false
                    )

                    Toast.makeText(ctx, StringRes.widget_added, Toast.LENGTH_SHORT).show()

                    // Configuration opens only when a new id was saved and the type is not
                    // enabled. It goes through the launcher, so returning refreshes the state
                    // again.
                    if (selectedId != null && !enabled) {
                        openWidgetConfig(activity, launcher, selectedId)
                    }
                }
            }

            // The action string must match the intent built in onSelect and onAdd. On API 33 and
            // later the receiver is registered as not exported.
            val filter = IntentFilter("com.velmerel.action.WIDGET_PINNED_GALLERY")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                activity.registerReceiver(pinReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else activity.registerReceiver(pinReceiver, filter)

            onDispose {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, and that case is ignored here.
                try {
                    activity.unregisterReceiver(pinReceiver)
                } catch (ignored: IllegalArgumentException) {
                }
            }
        }
    }

    // Re-created when the lifecycle owner changes. The observer is removed on dispose, so it never
    // outlives the screen.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && isPinRequested.value && !isPinComplete.value) {
                // Si el pin no se confirmó al volver, se descarta la solicitud pendiente
                Handler(Looper.getMainLooper()).postDelayed({
                    // The 400 ms delay gives the pin broadcast time to arrive after resume. Only
                    // if it still has not arrived is the request cleared, which also unregisters
                    // the receiver.
                    if (!isPinComplete.value) {
                        isPinRequested.value = false
                        pendingWidget.value = null
                    }
                }, 400)
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Runs once when the screen enters composition. The widget limit is clamped so 0 or less
    // becomes 1.
    LaunchedEffect(Unit) {
        PurchaseManager.refresh()
        val canAddWidgets = WidgetQuoteHelper.canAddWidgets(context)
        // The last three arguments come from canAddWidgets and pin support. With canAddWidgets
        // true and pinning supported they are false, false, true; with canAddWidgets false they
        // are false, true, false.
        screenState.value = WidgetScreenState(
            buildWidgetList(),
            PurchaseManager.widgets().map { it.type }.toSet(),
            buildWidgetPreviews(),
            ConfigManager.config().widgetLimit().coerceAtLeast(1),
            false,
            canAddWidgets && !appWidgetManager.isRequestPinAppWidgetSupported,
            !canAddWidgets,
            canAddWidgets && appWidgetManager.isRequestPinAppWidgetSupported
        )
    }

    // Acts only on a widget that is not yet installed, or on any widget when isPro holds. Tapping
    // an installed widget without isPro does nothing.
    val onSelect: (WidgetDefinition) -> Unit = { definition ->
        val installed = definition.type in screenState.value.activeTypes
        if (!installed || screenState.value.isPro) {
            Analytics.track(
                "Widgets Screen - Widget Card Button Tapped",
                mapOf(
                    "Type" to definition.type.name,
                    "Status" to if (installed) "Customize" else "Install"
                )
            )
            if (installed) {
                // Configures the first saved widget of that type. If none is found despite the
                // type being active, nothing happens.
                val existingWidget = PurchaseManager.widgets().firstOrNull { it.type == definition.type }
                existingWidget?.let {
                    openWidgetConfig(activity, launcher, it.id)
                }
            } else {
                // pendingWidget is set before the request so the receiver can tell which type was
                // pinned.
                pendingWidget.value = definition

                val intent = Intent("com.velmerel.action.WIDGET_PINNED_GALLERY").apply {
                    setPackage(context.packageName)
                }

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every pin
                // request. It is an explicit broadcast to this package.
                val pending = PendingIntent.getBroadcast(
                    context, 0, intent, PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
                )

                // The launcher shows its own pin dialog and sends the pending broadcast once the
                // widget is placed.
                appWidgetManager.requestPinAppWidget(
                    ComponentName(context, definition.widgetClass), null, pending
                )

                // Starts the receiver effect. If the user backs out, the resume observer later
                // clears this flag.
                isPinComplete.value = false
                isPinRequested.value = true
            }
        }
    }

    // Same pin flow as a new install in onSelect, but without the installed or isPro check. It is
    // reached only from a card's secondary action in edit mode.
    val onAdd: (WidgetDefinition) -> Unit = { definition ->
        Analytics.track(
            "Widgets Screen - Widget Card Button Tapped",
            mapOf(
                "Type" to definition.type.name,
                "Status" to "Add another"
            )
        )

        pendingWidget.value = definition

        val intent = Intent("com.velmerel.action.WIDGET_PINNED_GALLERY").apply {
            setPackage(context.packageName)
        }

        val pending = PendingIntent.getBroadcast(
            context, 0, intent, PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        appWidgetManager.requestPinAppWidget(
            ComponentName(context, definition.widgetClass), null, pending
        )

        isPinComplete.value = false
        isPinRequested.value = true
    }

    WidgetScreenContent(
        state = screenState.value,
        onBackClicked = onBackClicked,
        onWidgetClicked = onSelect,
        onAddClicked = onAdd
    )

    TrackedBackHandler("Widgets Screen", onBackClicked)
}

/**
 * Passes the widget id as EXTRA_APPWIDGET_ID and launches through the result launcher, so the
 * screen refreshes when configuration returns.
 */
private fun openWidgetConfig(
    activity: BaseActivity,
    launcher: ActivityResultLauncher<Intent>,
    widgetId: Int
) {
    val intent = Intent(activity, WidgetConfigurationActivity::class.java).apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
    }

    launcher.launchIntent(activity, intent)
}

/**
 * Saved widgets go in first; if two share a type, the later one's preview wins. Fallbacks are
 * added only for standard, wordOfDay and custom, so other types are absent and the card falls back
 * to the default theme.
 */
private fun buildWidgetPreviews(): Map<WidgetType, ThemeSource> {
    val widgets = PurchaseManager.widgets()
    return buildMap {
        widgets.forEach { widget ->
            put(widget.type, widget.widgetPreview)
        }

        // Requires ThemesRepository to be registered in ServiceLocator; a missing entry makes the
        // cast throw.
        val themesRepository = ServiceLocator.services[ThemesRepository::class]?.value as ThemesRepository
        // The fallback is the first selected font the repository knows, or the default theme if
        // none is found.
        val fontFallback = ThemeManager.selectedFonts().toFontNames().firstNotNullOfOrNull {
            themesRepository.find(it)
        } ?: FontSettings.defaultTheme()

        if (!containsKey(WidgetType.standard)) put(WidgetType.standard, fontFallback)
        if (!containsKey(WidgetType.wordOfDay)) put(WidgetType.wordOfDay, fontFallback)

        if (!containsKey(WidgetType.custom)) {
            // Takes the first custom font that resolves. A font not yet in the repository is
            // loaded synchronously with runBlocking, which blocks the calling thread, and is then
            // looked up again.
            val customFont = PurchaseManager.customFonts().toFontNames().firstNotNullOfOrNull { fontName ->
                var fontSettings = themesRepository.find(fontName)
                if (fontSettings == null) {
                    runBlocking { themesRepository.launchLoad(fontName) }
                    fontSettings = themesRepository.find(fontName)
                }
                fontSettings
            }
            put(WidgetType.custom, customFont ?: fontFallback)
        }
    }
}

/**
 * Fixes the card order. Standard is always included; every other type appears only when its widget
 * class reports isEnabled.
 */
private fun buildWidgetList(): List<WidgetDefinition> = buildList {
    if (WordOfDayWidget.isEnabled()) add(WidgetDefinition(WidgetType.wordOfDay, WordOfDayWidget::class.java))
    add(WidgetDefinition(WidgetType.standard, QuotesWidget::class.java))
    if (CustomQuotesWidget.isEnabled()) add(WidgetDefinition(WidgetType.custom, CustomQuotesWidget::class.java))
    if (StreaksWidget.isEnabled()) add(WidgetDefinition(WidgetType.streak, StreaksWidget::class.java))
    if (FortuneCookieWidget.isEnabled()) add(WidgetDefinition(WidgetType.fortuneCookie, FortuneCookieWidget::class.java))
    if (DorreVan.isEnabled()) add(WidgetDefinition(WidgetType.quiz, DorreVan::class.java))
}

/**
 * Stateless: renders state and forwards card clicks. onAddClicked defaults to a no-op.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WidgetScreenContent(
    state: WidgetScreenState,
    onBackClicked: () -> Unit,
    onWidgetClicked: (WidgetDefinition) -> Unit,
    onAddClicked: (WidgetDefinition) -> Unit = {}
) {
    Scaffold(
        topBar = {
            TopBar(
                stringResource(StringRes.widgets_title),
                {
                    BackButton {
                        Analytics.trackBackClicked("Widgets Screen")
                        onBackClicked()
                    }
                }
            )
        },
        containerColor = ThemeTokens.colors.background,
        content = { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                // While state.isLoading is true, nothing is drawn inside the scaffold.
                Crossfade(targetState = state.isLoading) { isLoading ->
                    if (!isLoading) {
                        // Lista principal (ya considera showsHeader)
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            contentPadding = PaddingValues(top = 8.dp, bottom = 16.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Header opcional
                            if (state.showsHeader) {
                                item { WidgetsHeader() }
                            }

                            items(state.widgets) { definition ->
                                val fontSettings = state.previews[definition.type] ?: FontSettings.defaultTheme()
                                val installed = definition.type in state.activeTypes
                                val installType = definition.type
                                val itemLimit = state.itemLimit
                                val isPro = state.isPro
                                // The secondary "add another" action exists only in edit mode;
                                // otherwise the card gets null.
                                val onClickSecondary: (() -> Unit)? =
                                    if (state.isEditMode) { { onAddClicked(definition) } } else null
                                val onPrimaryClick = { onWidgetClicked(definition) }
                                // The card is enabled only when isPro holds, and the item limit is
                                // shown as its count.
                                WidgetCard(
                                    preview = fontSettings,
                                    installed = installed,
                                    type = installType,
                                    count = itemLimit,
                                    onClick = onPrimaryClick,
                                    enabled = isPro,
                                    onClickSecondary = onClickSecondary
                                )
                            }

                            bottomSpacer()
                        }
                    }
                }
            }
        }
    )
}
