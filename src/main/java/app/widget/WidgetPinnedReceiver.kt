/*
 * Handles the widget-pinned broadcast. It creates and saves records for app widget ids of the
 * current type's provider that the manager does not yet know, and marks the pin flow complete. It
 * then updates the Compose state and refreshes typeWidgets for that type, and scrolls the pager to
 * the last widget added.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.model.misc.WidgetType
import com.velmerel.vocabulary.R
import com.velmerel.managers.WidgetManager as WidgetsManager
import com.velmerel.model.Widget
import com.velmerel.widgets.usecases.PinToWidgetUseCase
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WidgetPinnedReceiver internal constructor(
    private val appWidgetManager: AppWidgetManager,
    private val callback: MutableState<Boolean>,
    private val activity: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val widget: MutableState<WidgetType?>,
    private val context: Context,
    private val typeWidgets: MutableState<List<Widget>>,
    private val pagerState: PagerState
) : BroadcastReceiver() {
    override fun onReceive(ctx: Context, intent: Intent) {
        if (intent.action != "com.velmerel.action.WIDGET_PINNED_CONFIG") return

        // Without a selected widget type there is no provider to query, so the broadcast is
        // ignored.
        val type = widget.value ?: return
        val provider = widgetProviderClass(type)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(ctx, provider))
        val widgets = WidgetsManager.getWidgets().toMutableList()
        // Only unknown ids count as new. For example, if the provider reports ids 5 and 7 and only
        // 5 is stored, just 7 gets created.
        val newIds = ids.filter { WidgetsManager.getWidget(it) == null }
        var lastAddedId: Int? = null
        if (newIds.isNotEmpty()) {
            for (element in newIds) {
                widgets.add(WidgetsManager.createWidget(context, appWidgetManager, element))
                lastAddedId = element
            }
            // The list is written back only when something was added.
            WidgetsManager.saveWidgets(widgets)
        }
        PinToWidgetUseCase.complete(ctx)
        callback.value = true
        activity.value = false
        typeWidgets.value = WidgetsManager.getWidgets().filter { it.type == type }
        Toast.makeText(ctx, R.string.widget_added, Toast.LENGTH_SHORT).show()
        val listWidgets = typeWidgets.value
        // Scroll to the most recently added widget, if any
        val idx = listWidgets.indexOfFirst { it.id == lastAddedId }
        if (idx >= 0) {
            scope.launch {
                pagerState.animateScrollToPage(idx)
            }
        }
    }
}
