/*
 * Builds the gallery entries for the advent home-screen widgets. Each entry is a card with a
 * preview image, an installed flag and a button that logs an analytics event and asks the launcher
 * to pin the widget. adventWidgetItems adds one lazy-list item per entry when the gallery
 * preference is on. Each item then checks its own enabled preference and reads the installed state
 * from AppWidgetManager. It reads that state again on every resume, so a widget pinned while the
 * app was paused shows as installed on return.
 */
package advent.calendar

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope as LifecycleResumeEffectScope
import com.velmerel.vocabulary.R.string as Strings
import app.theme.WidgetCard
import com.velmerel.advent.AdventPrefs
import com.velmerel.managers.Analytics
import widgets.AdventCalendarWidgetProvider
import widgets.AdventVerseWidgetProvider

/**
 * List order sets the order of the gallery items, and preview is a drawable name that is resolved
 * at runtime.
 */
val widgets = listOf(
    PreviewInfo(
        provider = AdventCalendarWidgetProvider::class.java,
        variant = Strings.adventCalendarWidget,
        preview = "widget_advent_calendar_preview",
        analyticsType = "adventCalendar"
    ),
    PreviewInfo(
        provider = AdventVerseWidgetProvider::class.java,
        variant = Strings.adventVerseWidget,
        preview = "widget_advent_verse_preview",
        analyticsType = "adventVerse"
    )
)

@Composable
fun AdventWidgetGalleryItem(model: PreviewInfo) {

    val context = LocalContext.current
    // The preference is read once per composition, so a change is only seen when the item
    // re-enters composition.
    val enabled = remember { AdventPrefs.isWidgetEnabled() }

    if (!enabled) return

    val installed = remember { mutableStateOf(context hasWidgetInstances model) }

    // Refresh the installed state whenever the screen resumes
    LifecycleResumeEffect(model) {
        observeInstalledOnResume(context, model, installed)
    }

    val preview = remember {
        // getIdentifier returns 0 when no drawable has this name, and the lookup is not repeated
        // on recomposition.
        context.resources.getIdentifier(
            model.preview,
            "drawable",
            context.packageName
        )
    }

    WidgetCard(
        stringResource(model.variant),
        preview,
        installed.value,
        { trackAndPinWidget(model, context, installed) }
    )
}

private fun LifecycleResumeEffectScope.observeInstalledOnResume(
    context: Context,
    model: PreviewInfo,
    installed: MutableState<Boolean>
): LifecyclePauseOrDisposeEffectResult {
    installed.value = context hasWidgetInstances model
    // The returned result does nothing on pause or dispose, so the effect's only work is this
    // resume-time refresh.
    return WidgetResumeEffect(this)
}

private fun trackAndPinWidget(
    model: PreviewInfo,
    context: Context,
    installed: MutableState<Boolean>
) {

    // Status records the state before the tap, for example "Installed" when an instance is already
    // placed.
    val status = if (installed.value) "Installed" else "Install"

    Analytics.logEvent(
        "Widgets Screen - Widget Card Button Tapped",
        mapOf(
            "Type" to model.analyticsType,
            "Status" to status
        )
    )

    if (!installed.value) {

        val manager = AppWidgetManager.getInstance(context)

        // On launchers without pin support the tap only logs, and installed changes only at the
        // next resume check.
        if (manager.isRequestPinAppWidgetSupported) {
            manager.requestPinAppWidget(ComponentName(context, model.provider), null, null)
        }
    }
}

/**
 * True when the provider has at least one placed instance.
 */
private infix fun Context.hasWidgetInstances(model: PreviewInfo): Boolean = AppWidgetManager.getInstance(this)
    .getAppWidgetIds(ComponentName(this, model.provider))
    .isNotEmpty()

fun LazyListScope.adventWidgetItems() {
    if (AdventPrefs.isGalleryEnabled()) {
        items(widgets.size) {
            AdventWidgetGalleryItem(model = widgets[it])
        }
    }
}
