/*
 * Holds the routines screen's composable lambdas as fields of one object, so each is created once
 * when the object is initialised and then shared. getItemLambda, the only public member, hands
 * toggleRowLambda to toggleStateHost. The other private fields build preview content: a sample
 * routineCard and a sample routineRow, each wrapped in PreviewColumn with no-op click handlers.
 */
package reminders

import app.reminders.ui.FakeRoutineItem as toggleRow
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import components.toggleStateHost
import kotlin.Unit
import preview.PreviewColumn
import com.velmerel.vocabulary.R.string as Strings

object RoutinesScreenComposables {
    /**
     * The lambda reads toggleRowLambda only when it runs, after all of the object's initialisers
     * have finished, so referring to a property declared further down does not see null; the
     * preview lambdas rely on the same thing.
     */
    val getItemLambda: @Composable LazyItemScope.() -> Unit =
        @Composable {
            toggleStateHost(toggleRowLambda)
        }

    private val previewContentLambda: @Composable () -> Unit =
        @Composable {
            PreviewColumn(routineListPreviewLambda)
        }

    private val previewNoOpToggle: () -> Unit = { }

    private val previewNoOpClick: () -> Unit = { }

    /**
     * The title comes from the routinesToggleTitle string resource. The literal 1 and true are
     * passed to toggleRow as they stand, alongside the enabled flag and both callbacks that the
     * caller of this lambda supplies.
     */
    private val toggleRowLambda: @Composable (Boolean, () -> Unit, () -> Unit) -> Unit =
        @Composable { enabled, onToggle, onClick ->
            toggleRow(
                stringResource(Strings.routinesToggleTitle),
                1,
                enabled,
                true,
                onToggle,
                onClick
            )
        }

    /**
     * Sample card data with one flag per repeat-day entry, seven here.
     */
    private val routineListPreviewLambda: @Composable ColumnScope.() -> Unit =
        @Composable {
            routineCard(
                title = "General",
                count = 10,
                startDate = "09:00",
                endDate = "22:00",
                days = "Every day",
                dayOfWeeks = listOf(true, true, false, true, true, false, true),
                isActive = true,
                isEnabled = true,
                onToggleClick = previewNoOpToggle,
                onClick = previewNoOpClick
            )
        }

    private val previewNoOpToggleAlt: () -> Unit = { }

    private val previewNoOpClickAlt: () -> Unit = { }

    /**
     * Unlike the card sample, this row sample gives an empty endDate and omits dayOfWeeks.
     */
    private val previewColumnLambda: @Composable ColumnScope.() -> Unit =
        @Composable {
            routineRow(
                title = "General",
                count = 10,
                startDate = "09:00",
                endDate = "",
                days = "Every day",
                isActive = true,
                isEnabled = true,
                onToggleClick = previewNoOpToggleAlt,
                onClick = previewNoOpClickAlt
            )
        }

    private val previewContentLambdaAlt: @Composable () -> Unit =
        @Composable {
            PreviewColumn(previewColumnLambda)
        }
}
