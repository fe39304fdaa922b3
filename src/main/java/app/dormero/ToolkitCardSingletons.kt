/*
 * Keeps one shared composable lambda for a toolkit card body that only renders
 * updateGateOverrideRow.
 */
package app.dormero

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Holds the stable [ColumnScope] content of the Dormero card in the toolkit screen, so the
 * lambda is not allocated again on every recomposition.
 */
internal object ToolkitCardSingletons {
    val toolkitCardLambda: @Composable ColumnScope.() -> Unit = {
        DormeroUpdateGateOverrideRow()
    }
}
