/*
 * Immutable widgets-screen snapshot whose defaults describe the initial loading state, with
 * nothing available or installed and a streak of one.
 */
package app.widget

import app.model.misc.WidgetType
import com.velmerel.model.Widget

public data class WidgetsScreenState(
    val availableWidgets: List<Widget> = emptyList(),
    val installedWidgetTypes: Set<WidgetType> = emptySet(),
    val widgetThemes: Map<WidgetType, Any> = emptyMap(),
    val streakCount: Int = 1,
    val isLoading: Boolean = true,
    val showInstallSteps: Boolean = false
)
