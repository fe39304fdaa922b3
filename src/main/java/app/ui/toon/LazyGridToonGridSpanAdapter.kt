/*
 * Resolves a cell's span by index: fetches items[index], then runs the span lambda with the
 * supplied scope as receiver.
 */
package app.ui.toon

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class LazyGridToonGridSpanAdapter<T>(
    private val span: LazyGridItemSpanScope.(T) -> GridItemSpan,
    private val items: List<T>
) {
    fun itemSpan(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span.invoke(scope, items[index])
    }
}
